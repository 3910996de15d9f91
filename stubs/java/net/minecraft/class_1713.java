// Stand-in for Minecraft's class_1713 (kind of inventory slot click), for building and running this mod without the game.
package net.minecraft;

public enum class_1713 {
    field_7790 // pick up / put down
}
