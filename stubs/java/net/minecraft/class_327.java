// Stand-in for Minecraft's class_327 (the text renderer / font), for building and running this mod without the game.
package net.minecraft;

/** A fixed-advance font: every character is 6 pixels wide, lines are 9 pixels tall. */
public class class_327 {
    public static final int CHAR_WIDTH = 6;
    public static final int LINE_HEIGHT = 9;

    /** Width of a string in GUI pixels. */
    public int method_1727(String text) {
        if (text == null) {
            return 0;
        }
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }
}
