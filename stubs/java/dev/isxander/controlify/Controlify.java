// Stand-in for Controlify's main class, for building and running this mod without the game.
package dev.isxander.controlify;

import dev.isxander.controlify.virtualmouse.VirtualMouseHandler;

/** Controlify: one instance holding the virtual mouse. */
public class Controlify {
    private static final Controlify INSTANCE = new Controlify();

    private final VirtualMouseHandler virtualMouseHandler = new VirtualMouseHandler();

    public static Controlify instance() {
        return INSTANCE;
    }

    public VirtualMouseHandler virtualMouseHandler() {
        return virtualMouseHandler;
    }
}
