/*
 * Drives a PC screen opened with PasturePCGUIConfiguration from a raw 17-button stick. The tests
 * check the Pasture, Unpasture and UnpastureAll packets in CobblemonNetwork.SERVER_INBOX, the
 * preview and the pasture list's scroll. start fills box 0 with 30 Pokemon named box0 to box29.
 * open(n) adds n pastured entries and then builds the screen, so it must follow any storage change
 * a test makes. Right of the box grid, the pad reaches the pastured entries and, after the last
 * one, the recall-all entry.
 */
package com.example.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.pasture.PasturePCGUIConfiguration;
import com.cobblemon.mod.common.client.gui.pasture.PasturePokemonData;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;
import com.cobblemon.mod.common.net.messages.server.pasture.PasturePokemonPacket;
import com.cobblemon.mod.common.net.messages.server.pasture.UnpastureAllPokemonPacket;
import com.cobblemon.mod.common.net.messages.server.pasture.UnpasturePokemonPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.example.Game;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Pasture navigation (a PC screen opened at a pasture) driven by a raw joystick: A 0, D-pad
 * 10-13.
 */
class PastureNavigationTest {
    static final int A = 0, UP = 10, RIGHT = 11, DOWN = 12, LEFT = 13;

    /**
     * JUnit builds a new instance for each test, so each test gets its own pasture id and an empty
     * pastured list.
     */
    private final UUID pastureId = UUID.randomUUID();
    private final List<PasturePokemonData> pastured = new ArrayList<>();
    private Game game;
    private ClientStorageManager storage;
    private PCGUI pc;

    @BeforeEach
    void start() {
        game = Game.start();
        game.plugInRaw(17, 6);
        storage = CobblemonClient.storage;
        for (int i = 0; i < 30; i++) storage.getPc().set(new PCPosition(0, i), new Pokemon(new Species("box" + i), 10));
    }

    @AfterEach
    void stop() {
        game.client.method_1507(null);
        game.tick();
        game.close();
    }

    private void open(int pasturedCount) {
        // Entries get new random ids, and the tests pick the expected ids back out of pastured by
        // index.
        for (int i = 0; i < pasturedCount; i++) pastured.add(new PasturePokemonData(UUID.randomUUID(), "pa" + i, 5));
        pc = new PCGUI(storage.getPc(), storage.getParty(), new PasturePCGUIConfiguration(pastureId, pastured));
        game.client.method_1507(pc);
        game.tick();
    }

    private String cursor() {
        Pokemon p = pc.getPreviewPokemon();
        return p == null ? "-" : p.getDisplayName().getString();
    }

    private static String inbox() {
        return CobblemonNetwork.SERVER_INBOX.toString();
    }

    @Test
    void padPasturesUnpasturesAndRecallsAll() {
        Pokemon box6 = storage.getPc().get(new PCPosition(0, 6));
        open(3);

        // DOWN puts the cursor on slot 6, where A pastures box6 into this pasture.
        game.tapRaw(DOWN, 1);
        game.tapRaw(A, 1);
        // RIGHT 6 from slot 6 walks to slot 11 and then into the list at its second entry, so A
        // unpastures pastured.get(1).
        game.tapRaw(RIGHT, 6);
        game.tapRaw(A, 1);
        // Two DOWNs pass the third and last entry to reach recall-all, which sends one
        // UnpastureAll.
        game.tapRaw(DOWN, 2);
        game.tapRaw(A, 1);

        assertEquals(List.of(
                new PasturePokemonPacket(box6.getUuid(), pastureId),
                new UnpasturePokemonPacket(pastureId, pastured.get(1).getPokemonId()),
                new UnpastureAllPokemonPacket(pastureId)).toString(), inbox());
    }

    @Test
    void faintedOrEmptySlotIsNotPastured() {
        // Slot 0 is fainted at zero health and slot 1 is empty, so A on either must send nothing.
        storage.getPc().get(new PCPosition(0, 0)).setCurrentHealth(0);
        storage.getPc().set(new PCPosition(0, 1), null);
        open(1);

        game.tapRaw(A, 1);
        game.tapRaw(RIGHT, 1);
        game.tapRaw(A, 1);

        assertEquals("[]", inbox());
    }

    @Test
    void emptyPastureSkipsToRecallAllAndLeavesIt() {
        open(0);
        // The cursor drops to row 2, then passes slot 17 into the pasture column; with no entries
        // it lands directly on recall-all, so nothing is previewed.
        game.tapRaw(DOWN, 2);
        game.tapRaw(RIGHT, 6);
        assertNull(pc.getPreviewPokemon());
        game.tapRaw(A, 1);
        assertEquals(List.of(new UnpastureAllPokemonPacket(pastureId)).toString(), inbox());

        // UP from recall-all lands on box17, while LEFT from it lands on box29.
        game.tapRaw(UP, 1);
        assertEquals("box17", cursor());
        game.tapRaw(RIGHT, 1);
        game.tapRaw(LEFT, 1);
        assertEquals("box29", cursor());
    }

    @Test
    void listScrollsToTheCursorComingUpFromRecallAll() {
        open(6);
        // RIGHT 6 enters the list at entry 0, DOWN 6 passes entry 5 to reach recall-all, and UP
        // brings the cursor back to entry 5.
        game.tapRaw(RIGHT, 6);
        game.tapRaw(DOWN, 6);
        game.tapRaw(UP, 1);

        var frame = game.frame();

        // Entries are 32 pixels apart, so entry 5 starts 160 below the list top. The scroll of 76
        // puts the 62-wide, 29-high highlight at x 312, y 52 + 4 + 160 - 76 + 2 = 142.
        assertEquals(76.0, pc.getStorageWidget().getPastureWidget().getPastureScrollList().getScrollAmount());
        assertTrue(frame.drawn.stream().anyMatch(c -> c.kind.equals("fill") && c.color == 0x30FFFFFF
                && c.x == 312 && c.y == 52 + 4 + 5 * 32 - 76 + 2 && c.x2 == 312 + 62 && c.y2 == c.y + 29), frame.drawn.toString());
        // A on the scrolled-to entry unpastures pastured.get(5).
        game.tapRaw(A, 1);
        assertEquals(List.of(new UnpasturePokemonPacket(pastureId, pastured.get(5).getPokemonId())).toString(), inbox());
    }
}
