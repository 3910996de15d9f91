/*
 * Starts the Game with enableSummaryNavigation set to false in the config file, opens a
 * one-Pokemon Summary and holds RB. It then checks that the tab stays INFO and that no arrow text
 * is drawn.
 */
package com.example.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.example.Game;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** enableSummaryNavigation off in the config file: the pad leaves the summary alone, no arrows. */
class SummaryNavigationDisabledTest {
    @Test
    void summaryIgnoresThePadWhenDisabledInConfig() {
        try (Game game = Game.start(Map.of("config/cobblemon-controller.json", "{\"enableSummaryNavigation\": false}"))) {
            game.plugIn();
            game.tick();
            CobblemonClient.storage.getParty().add(new Pokemon(new Species("Bulbasaur"), 5));
            Summary summary = new Summary(CobblemonClient.storage.getParty().getSlots(), 0);
            game.client.method_1507(summary);
            game.tick();
            // RB is the button that moves the enabled summary to the MOVES tab in
            // PartyControllerTest.
            game.press(PartyControllerTest.RB);
            game.tick();

            assertEquals(Summary.INFO, summary.getMainScreenIndex());
            List<String> texts = game.frame().texts();
            assertFalse(texts.contains(">>") || texts.contains("<<"));
        }
    }
}
