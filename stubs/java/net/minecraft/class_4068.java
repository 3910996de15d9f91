// Stand-in for Minecraft's class_4068 (something drawable), for building and running this mod without the game.
package net.minecraft;

public interface class_4068 {
    /** Render. */
    void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
