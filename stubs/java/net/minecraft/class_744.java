// Stand-in for Minecraft's class_744 (the player's movement input), for building and running this mod without the game.
package net.minecraft;

public class class_744 {
    /** Forward input (-1..1). */
    public float field_3905;
    /** Sideways input (-1..1, positive is left). */
    public float field_3907;
    /** Jumping. */
    public boolean field_3904;
    /** Sneaking. */
    public boolean field_3903;

    /**
     * Stand-in host helper: read the keys, as the keyboard input does each tick: forward from the
     * forward key, jumping from the jump key, sneaking from the sneak key. The options have no
     * back/left/right keys, so the sideways input is left as it is.
     */
    public void readKeys(class_315 options) {
        field_3905 = options.field_1894.method_1434() ? 1.0f : 0.0f;
        field_3904 = options.field_1903.method_1434();
        field_3903 = options.field_1832.method_1434();
    }
}
