// Stand-in for Controlify's ScreenProcessor, for building and running this mod without the game.
package dev.isxander.controlify.screenop;

import net.minecraft.class_437;

/**
 * Controlify's controller handling for one screen. Each controller update that gets through is
 * counted in {@link #getUpdates()}.
 */
public class ScreenProcessor<T extends class_437> {
    protected final T screen;
    private int updates;

    public ScreenProcessor(T screen) {
        this.screen = screen;
    }

    public void onControllerUpdate() {
        updates++;
    }

    public int getUpdates() {
        return updates;
    }
}
