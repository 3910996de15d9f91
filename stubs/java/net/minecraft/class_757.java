// Stand-in for Minecraft's class_757 (the game renderer), for building and running this mod without the game.
package net.minecraft;

public class class_757 {
    private final class_4184 camera = new class_4184();

    /** Camera. */
    public class_4184 method_19418() {
        return camera;
    }
}
