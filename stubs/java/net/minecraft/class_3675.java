// Stand-in for Minecraft's class_3675 (input utilities), for building and running this mod without the game.
package net.minecraft;

public final class class_3675 {
    private class_3675() {
    }

    /** Kind of key code. */
    public enum class_307 {
        field_1668 // a GLFW key code (keysym)
    }
}
