/*
 * Drives Cobblemon's Summary screen with a gamepad and checks the tab index, the selected Pokemon,
 * and where the ">>" and "<<" arrows and the move tooltip land in rendered frames. openSummary
 * builds a party of a two-move Bulbasaur and a Pidgey and opens the Summary on slot 0. Every
 * expected position is an offset from BASE_X and BASE_Y. Other test classes reuse RB, BASE_X,
 * BASE_Y, arrowAt and textAt from here.
 */
package com.example.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.example.Game;

import net.minecraft.class_332;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Summary navigation: the pad drives Cobblemon's summary screen (tabs, party grid, back button,
 * move mode) and PartyController draws its arrows there, with Party Extras' move tooltip.
 */
class PartyControllerTest {
    static final int A = 0, B = 1, LB = 4, RB = 5;
    /**
     * Centres a 331 by 161 summary in a 427 by 240 frame: BASE_X = 96 / 2 = 48, and BASE_Y = 79 /
     * 2 = 39 with integer division.
     */
    static final int BASE_X = (427 - 331) / 2, BASE_Y = (240 - 161) / 2;

    private Game game;
    private Summary summary;
    private Pokemon pidgey;

    @BeforeEach
    void openSummary() {
        game = Game.start();
        game.plugIn();
        game.tick();
        Pokemon bulbasaur = new Pokemon(new Species("Bulbasaur"), 5);
        bulbasaur.addMove(new Move(new MoveTemplate("Tackle", new ElementalType("Normal", 0xA8A878), 40, 100, 35)));
        bulbasaur.addMove(new Move(new MoveTemplate("Vine Whip", new ElementalType("Grass", 0x78C850), 45, 100, 25)));
        pidgey = new Pokemon(new Species("Pidgey"), 3);
        CobblemonClient.storage.getParty().add(bulbasaur);
        CobblemonClient.storage.getParty().add(pidgey);
        summary = new Summary(CobblemonClient.storage.getParty().getSlots(), 0);
        game.client.method_1507(summary);
        game.tick();
    }

    @AfterEach
    void close() {
        game.close();
    }

    /** The main arrow of the highlight sits at the target's vertical centre: y + (height - 9) / 2. */
    static boolean arrowAt(class_332 g, String arrow, int y) {
        // Only y is compared, so an arrow at any x matches.
        return g.ofKind("text").stream().anyMatch(c -> arrow.equals(c.text) && c.y == y);
    }

    static String textAt(class_332 g, int x, int y) {
        // Returns null when no text starts exactly at (x, y); the tooltip tests read that as no
        // tooltip drawn.
        return g.ofKind("text").stream().filter(c -> c.x == x && c.y == y).map(c -> c.text).findFirst().orElse(null);
    }

    @Test
    void padSwitchesTabsWalksTheGridAndPressesBack() {
        // The arrow starts on the first party entry, at y = 39 + 31 + 9 = 79.
        assertTrue(arrowAt(game.frame(), ">>", BASE_Y + 31 + 9));
        game.tap(RB);
        assertEquals(Summary.MOVES, summary.getMainScreenIndex());
        game.tap(LB);
        game.tap(LB); // already on the first tab
        assertEquals(Summary.INFO, summary.getMainScreenIndex());

        // The right flick moves to Pidgey, whose "<<" arrow sits 8 pixels lower at y 87, and A
        // then selects Pidgey.
        game.flick(1, 0);
        assertTrue(arrowAt(game.frame(), "<<", BASE_Y + 31 + 8 + 9));
        game.tap(A);
        assertSame(pidgey, summary.getSelectedPokemon());

        game.flick(0, 1);
        game.flick(0, 1);
        game.flick(0, 1); // past the bottom row: the back button
        // The back button's arrow is at 39 + 147 = 186, and A there ends with field_1755 null.
        assertTrue(arrowAt(game.frame(), "<<", BASE_Y + 145 + 2));
        game.tap(A);
        assertNull(game.client.field_1755);
    }

    @Test
    void leftOnMovesTabEntersMoveModeWithPartyExtrasTooltip() {
        game.tap(RB);
        // A left flick on the Moves tab enters move mode on the first move, with the arrow at 39 +
        // 18 + 6 = 63 and the "Known by Bulbasaur" tooltip text.
        game.flick(-1, 0);
        class_332 g = game.frame();
        assertTrue(arrowAt(g, ">>", BASE_Y + 18 + 6));
        assertTrue(g.texts().contains("Known by Bulbasaur"));

        game.flick(0, 1);
        g = game.frame();
        // Moves are 25 pixels apart, so Vine Whip's row and its tooltip text sit at y 39 + 43 =
        // 82, with the text at x 48 + 208 = 256.
        int tooltipX = BASE_X + 90 + 108 + 10, tooltipY = BASE_Y + 18 + 25;
        assertTrue(arrowAt(g, ">>", tooltipY + 6));
        assertEquals("Vine Whip", textAt(g, tooltipX, tooltipY));
        // The border is the Grass colour 0x78C850 drawn at full alpha, 5 pixels left of the text.
        assertTrue(g.ofKind("fill").stream().anyMatch(c -> c.x == tooltipX - 5 && c.color == 0xFF78C850),
                "tooltip border in the move's type colour");

        // B leaves move mode, and the arrow returns to the party entry at y 79.
        game.tap(B);
        assertTrue(arrowAt(game.frame(), ">>", BASE_Y + 31 + 9));
    }

    @Test
    void openMoveSwapPanelBlocksNavigation() {
        game.tap(RB);
        summary.method_25402(BASE_X + 100, BASE_Y + 25, 0); // the mouse clicks Tackle
        // press, not tap: RB stays held from here to the end of the test.
        game.press(RB);
        game.tick();
        assertEquals(Summary.MOVES, summary.getMainScreenIndex());
        class_332 g = game.frame();
        assertTrue(g.texts().contains("Swap Tackle"));
        // While the swap panel is open, no arrow is drawn.
        assertFalse(g.texts().contains(">>") || g.texts().contains("<<"));

        summary.method_25402(BASE_X + 312, BASE_Y + 152, 0); // back closes the panel
        game.tick(); // RB still held: the panel had that press
        // The tab is still MOVES, so the held press did not act once the panel closed.
        assertEquals(Summary.MOVES, summary.getMainScreenIndex());
    }
}
