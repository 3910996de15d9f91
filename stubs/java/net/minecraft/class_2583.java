// Stand-in for Minecraft's class_2583 (text style), for building and running this mod without the game.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 EMPTY = new class_2583(null);

    private final Integer color;

    private class_2583(Integer color) {
        this.color = color;
    }

    /** With an RGB colour. */
    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb);
    }

}
