// Stand-in for Minecraft's class_312 (the mouse handler), for building and running this mod without the game.
package net.minecraft;

/**
 * Tracks the cursor, accumulates movement while the mouse is grabbed, turns the player by it, and
 * passes clicks on to the open screen.
 */
public class class_312 {
    private final class_310 field_1779;
    /** Accumulated cursor movement, x. */
    private double field_1789;
    /** Accumulated cursor movement, y. */
    private double field_1787;
    private double cursorX;
    private double cursorY;
    private boolean grabbed;

    public class_312(class_310 client) {
        this.field_1779 = client;
    }

    /**
     * A mouse button event from GLFW. With a screen open, a press (action 1) becomes the screen's
     * mouse click and a release (action 0) its mouse release, at the cursor's GUI position. With no
     * screen, a press grabs the mouse.
     */
    public void onPress(long window, int button, int action, int mods) {
        if (window != field_1779.method_22683().method_4490()) {
            return;
        }
        class_437 screen = field_1779.field_1755;
        if (screen == null) {
            if (action == 1 && !grabbed) {
                grabMouse();
            }
            return;
        }
        double x = guiX();
        double y = guiY();
        if (action == 1) {
            screen.method_25402(x, y, button);
        } else if (action == 0) {
            screen.method_25406(x, y, button);
        }
    }

    /**
     * Turns the player by the movement accumulated since the last call (only while the mouse is
     * grabbed), then clears it.
     */
    public void handleAccumulatedMovement() {
        if (grabbed && field_1779.field_1724 != null) {
            field_1779.field_1724.turn(field_1789, field_1787);
        }
        field_1789 = 0.0;
        field_1787 = 0.0;
    }

    /** Grabs the mouse for playing, but only while the window is active. */
    public void grabMouse() {
        if (!this.field_1779.method_1569()) {
            return;
        }
        if (grabbed) {
            return;
        }
        grabbed = true;
        cursorX = field_1779.method_22683().method_4489() / 2.0;
        cursorY = field_1779.method_22683().method_4506() / 2.0;
    }

    /** Stand-in host helper: let the mouse go (a screen opened). */
    public void releaseMouse() {
        grabbed = false;
    }

    /** Stand-in host helper: whether the mouse is grabbed. */
    public boolean isGrabbed() {
        return grabbed;
    }

    /**
     * Stand-in host helper: the cursor moved to (x, y) in window pixels. While grabbed the
     * movement is accumulated for handleAccumulatedMovement().
     */
    public void moveCursor(double x, double y) {
        if (grabbed) {
            field_1789 += x - cursorX;
            field_1787 += y - cursorY;
        }
        cursorX = x;
        cursorY = y;
    }

    /** Stand-in host helper: cursor x in GUI (scaled) pixels. */
    public double guiX() {
        return cursorX * field_1779.method_22683().method_4486() / field_1779.method_22683().method_4489();
    }

    /** Stand-in host helper: cursor y in GUI (scaled) pixels. */
    public double guiY() {
        return cursorY * field_1779.method_22683().method_4502() / field_1779.method_22683().method_4506();
    }
}
