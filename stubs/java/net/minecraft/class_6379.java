// Stand-in for Minecraft's class_6379 (a selectable, narratable GUI element), for building and running this mod without the game.
package net.minecraft;

public interface class_6379 {
}
