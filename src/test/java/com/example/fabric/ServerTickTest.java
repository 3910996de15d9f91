/*
 * Checks that a server tick removes the controlled mark from a tracked Pokemon once nobody rides
 * it, and keeps the mark while someone still does. Two Pokemon are added to the server world and
 * each gets a rider. Both are marked in OutOfFocusRidingTracker under the value of method_5628.
 * Ticks then run before and after one rider stops riding.
 */
package com.example.fabric;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.example.Game;
import com.example.network.OutOfFocusRidingTracker;

import net.minecraft.class_1309;

import org.junit.jupiter.api.Test;

/**
 * The main entrypoint hooks OutOfFocusServerTicker into every server tick: a tracked Pokemon whose
 * rider got off is unmarked, one still ridden stays marked.
 */
class ServerTickTest {
    @Test
    void serverTickUnmarksPokemonWhoseRiderLeft() {
        try (Game game = Game.start()) {
            PokemonEntity ridden = pokemon(game);
            PokemonEntity left = pokemon(game);
            new class_1309(game.serverWorld).startRiding(ridden);
            class_1309 rider = new class_1309(game.serverWorld);
            rider.startRiding(left);
            OutOfFocusRidingTracker.markAsControlled(ridden.method_5628());
            OutOfFocusRidingTracker.markAsControlled(left.method_5628());

            // This first tick runs while both are still ridden, so the mark on left must survive
            // it. That separates unmarking a mount whose rider left from a tick that clears every
            // mark.
            game.tick();
            assertTrue(OutOfFocusRidingTracker.isControlled(left.method_5628()));

            rider.stopRiding();
            game.tick();

            assertFalse(OutOfFocusRidingTracker.isControlled(left.method_5628()));
            assertTrue(OutOfFocusRidingTracker.isControlled(ridden.method_5628()));
        }
    }

    private static PokemonEntity pokemon(Game game) {
        PokemonEntity entity = new PokemonEntity(game.serverWorld, new Pokemon(new Species("Ponyta"), 20));
        game.serverWorld.addEntity(entity);
        return entity;
    }
}
