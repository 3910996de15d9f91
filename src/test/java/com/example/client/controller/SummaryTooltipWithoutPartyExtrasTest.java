/*
 * Opens a Summary for a Bulbasaur that knows only Tackle, then enters move mode with RB and a
 * leftward axis 0. It checks that the arrow sits on Tackle while no text starts where
 * PartyControllerTest finds the tooltip.
 */
package com.example.client.controller;

import static org.junit.jupiter.api.Assertions.assertNull;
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

import org.junit.jupiter.api.Test;

/**
 * Run without Party Extras on the classpath (surefire execution without-party-extras): move mode
 * still works, and no move tooltip is drawn.
 */
class SummaryTooltipWithoutPartyExtrasTest {
    @Test
    void moveModeDrawsNoTooltipWithoutPartyExtras() {
        try (Game game = Game.start()) {
            game.plugIn();
            game.tick();
            Pokemon bulbasaur = new Pokemon(new Species("Bulbasaur"), 5);
            bulbasaur.addMove(new Move(new MoveTemplate("Tackle", new ElementalType("Normal", 0xA8A878), 40, 100, 35)));
            CobblemonClient.storage.getParty().add(bulbasaur);
            game.client.method_1507(new Summary(CobblemonClient.storage.getParty().getSlots(), 0));
            game.tick();
            game.press(PartyControllerTest.RB);
            game.tick();
            // Nothing centres the stick again, so it stays pushed left for the tick and frame that
            // follow.
            game.axis(0, -1);
            game.tick();

            class_332 g = game.frame();
            // moveY = 39 + 18 = 57, the first move's row, so its arrow is expected at 63.
            int moveY = PartyControllerTest.BASE_Y + 18;
            assertTrue(PartyControllerTest.arrowAt(g, ">>", moveY + 6));
            // This is where the tooltip text would start: x 48 + 208 = 256, on the move's row.
            assertNull(PartyControllerTest.textAt(g, PartyControllerTest.BASE_X + 90 + 108 + 10, moveY));
        }
    }
}
