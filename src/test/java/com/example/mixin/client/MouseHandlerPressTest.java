/*
 * Opens a PC holding Bulbasaur and Ivysaur in box 0, slots 0 and 1, and sends raw press and
 * release calls to the mouse handler. The previewed Pokemon shows whether a click reached the
 * screen. A click over slot 1 that still leaves Bulbasaur previewed means the press was dropped.
 * Rendering frames at new cursor positions first lets the press through. With the PC closed, a
 * click in the Summary screen switches its tab.
 */
package com.example.mixin.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.PCGUIConfiguration;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.example.Game;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * MouseHandlerMixin.onPress, as GLFW's mouse button callback reaches the game's mouse handler:
 * presses are dropped while the controller navigates the PC, and pass otherwise.
 */
class MouseHandlerPressTest {
    private Game game;
    private PCGUI pc;

    @BeforeEach
    void openPc() {
        game = Game.start();
        ClientStorageManager storage = CobblemonClient.storage;
        storage.getPc().set(new PCPosition(0, 0), new Pokemon(new Species("Bulbasaur"), 5));
        storage.getPc().set(new PCPosition(0, 1), new Pokemon(new Species("Ivysaur"), 5));
        pc = new PCGUI(storage.getPc(), storage.getParty(), new PCGUIConfiguration());
        game.client.method_1507(pc);
        game.tick();
    }

    @AfterEach
    void stop() {
        game.client.method_1507(null);
        game.tick();
        game.close();
    }

    /** A left click at a GUI position (the window is at GUI scale 2). */
    private void click(int x, int y) {
        long window = game.client.method_22683().method_4490();
        // GUI coordinates are doubled to window pixels: (170, 67) becomes (340, 134).
        game.client.mouseHandler.moveCursor(x * 2, y * 2);
        // Action 1 and then action 0 on button 0 are a GLFW press and release, which together make
        // one left click.
        game.client.mouseHandler.onPress(window, 0, 1, 0);
        game.client.mouseHandler.onPress(window, 0, 0, 0);
    }

    @Test
    void pressIsDroppedWhileThePadNavigatesThePc() {
        click(170, 67);

        assertEquals("Bulbasaur", pc.getPreviewPokemon().getDisplayName().getString());
    }

    @Test
    void pressPassesOnceTheMouseHasMoved() {
        // Two frames at different cursor positions count as the mouse having moved, which ends the
        // controller's hold over presses in the PC.
        game.client.renderFrame(100, 100, 0);
        game.client.renderFrame(170, 67, 0);

        click(170, 67);

        assertEquals("Ivysaur", pc.getPreviewPokemon().getDisplayName().getString());
    }

    @Test
    void pressPassesInOtherScreensOnceThePcIsClosed() {
        game.client.method_1507(null);
        game.tick();
        Summary summary = new Summary(List.of(new Pokemon(new Species("Pikachu"), 5)), 0);
        game.client.method_1507(summary);
        game.tick();

        click(171, 44);

        assertEquals(Summary.MOVES, summary.getMainScreenIndex());
    }
}
