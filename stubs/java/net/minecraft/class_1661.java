// Stand-in for Minecraft's class_1661 (the player inventory), for building and running this mod without the game.
package net.minecraft;

public class class_1661 {
    /** Selected hotbar slot, 0..8. */
    public int field_7545;

    /** Scroll the hotbar: a positive amount moves the selection left, wrapping around. */
    public void method_7373(double scrollAmount) {
        int direction = (int) Math.signum(scrollAmount);
        field_7545 -= direction;
        while (field_7545 < 0) {
            field_7545 += 9;
        }
        while (field_7545 >= 9) {
            field_7545 -= 9;
        }
    }
}
