// Stand-in for Minecraft's class_364 (a GUI element receiving input), for building and running this mod without the game.
package net.minecraft;

public interface class_364 {
    /** Mouse clicked. */
    default boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    /** Mouse released. */
    default boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    /** Mouse dragged. */
    default boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    /** Mouse scrolled. */
    default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /** Key pressed. */
    default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** Is the mouse over this element. */
    default boolean method_25405(double mouseX, double mouseY) {
        return false;
    }
}
