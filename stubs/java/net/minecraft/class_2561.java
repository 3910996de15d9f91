// Stand-in for Minecraft's class_2561 (a chat/GUI text), for building and running this mod without the game.
package net.minecraft;

public interface class_2561 {
    /** A literal text. */
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    /** The plain string of this text and its appended parts. */
    String getString();
}
