// Stand-in for Minecraft's class_6382 (a narration message builder), for building and running this mod without the game.
package net.minecraft;

public interface class_6382 {
}
