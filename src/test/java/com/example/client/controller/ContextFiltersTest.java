/*
 * Calls the ContextFilters predicates directly against the client of a fresh Game, changing its
 * open screen, its player and what the player rides between calls. The second argument is always
 * null, so the results here depend only on the client state. No pad is plugged in.
 */
package com.example.client.controller;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.battle.BattleGUI;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.PCGUIConfiguration;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.example.Game;

import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_490;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** When bindings are available: the context filters read from the game's screen and player. */
class ContextFiltersTest {
    private Game game;
    private class_310 mc;

    @BeforeEach
    void start() {
        game = Game.start();
        mc = game.client;
    }

    @AfterEach
    void stop() {
        game.close();
    }

    @Test
    void inGameNeedsAPlayerAndNoScreen() {
        // With a player set and no screen open, the client counts as in game and not in any
        // screen.
        assertTrue(ContextFilters.inGame(mc, null));
        assertFalse(ContextFilters.inAnyScreen(mc, null));
        // Opening a screen built from the player flips both filters.
        mc.method_1507(new class_490(game.player));
        assertFalse(ContextFilters.inGame(mc, null));
        assertTrue(ContextFilters.inAnyScreen(mc, null));
        mc.method_1507(null);
        // With no screen but no player, inGame still fails, so it needs both conditions.
        mc.field_1724 = null;
        assertFalse(ContextFilters.inGame(mc, null));
    }

    @Test
    void screenFiltersFollowTheOpenCobblemonScreen() {
        // Each Cobblemon screen sets only its own filter: battle, then PC, then the summary for
        // the party filter.
        mc.method_1507(new BattleGUI("Eevee"));
        assertTrue(ContextFilters.inBattle(mc, null));
        assertFalse(ContextFilters.inPC(mc, null));
        mc.method_1507(new PCGUI(CobblemonClient.storage.getPc(), CobblemonClient.storage.getParty(), new PCGUIConfiguration()));
        assertTrue(ContextFilters.inPC(mc, null));
        assertFalse(ContextFilters.inBattle(mc, null) || ContextFilters.inParty(mc, null));
        mc.method_1507(new Summary(List.of(new Pokemon(new Species("Eevee"), 5)), 0));
        assertTrue(ContextFilters.inParty(mc, null));
        assertFalse(ContextFilters.inPC(mc, null));
    }

    @Test
    void ridingPokemonOnlyOnAPokemonWithNoScreen() {
        // A plain living entity is ridden first, to show that ridingPokemon checks the vehicle's
        // type and not just that the player is riding.
        class_1309 other = new class_1309(game.world);
        game.world.addEntity(other);
        game.player.startRiding(other);
        assertFalse(ContextFilters.ridingPokemon(mc, null));

        game.player.stopRiding();
        PokemonEntity mount = new PokemonEntity(game.world, new Pokemon(new Species("Mudsdale"), 30));
        game.world.addEntity(mount);
        game.player.startRiding(mount);
        assertTrue(ContextFilters.ridingPokemon(mc, null));
        // Opening any screen while on the Pokémon turns the filter off.
        mc.method_1507(new class_490(game.player));
        assertFalse(ContextFilters.ridingPokemon(mc, null));
    }
}
