// Stand-in for Controlify's VirtualMouseHandler, for building and running this mod without the game.
package dev.isxander.controlify.virtualmouse;

/** Controlify's virtual mouse: off until enabled, toggled like Controlify's own key does. */
public class VirtualMouseHandler {
    private boolean virtualMouseEnabled;

    public boolean isVirtualMouseEnabled() {
        return virtualMouseEnabled;
    }

    public void enableVirtualMouse() {
        virtualMouseEnabled = true;
    }

    public void disableVirtualMouse() {
        virtualMouseEnabled = false;
    }

}
