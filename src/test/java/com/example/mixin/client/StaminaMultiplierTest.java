/*
 * Rides a Mudsdale with the config's ground multiplier 2 and flying multiplier 4 and reads its
 * stamina after runs of ticks. Each assertion works out the expected value from per-tick drain and
 * regeneration rates. rideForward holds the forward key for one tick on foot before mounting. stop
 * releases that key and restores the ground multiplier, which some tests change.
 */
package com.example.mixin.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.example.Game;
import com.example.client.controller.ControllerConfig;

import java.util.Map;

import net.minecraft.class_1309;
import net.minecraft.class_304;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * SidedRidingStateMixin, as the game runs it: a ridden Pokemon spends 0.01 stamina a tick while
 * moved (its travel sets the state); with the config's ground multiplier 2 and flying multiplier 4
 * the local player's mount spends that divided by the multiplier of its kind.
 */
class StaminaMultiplierTest {
    private static final int FORWARD_KEY = 87;

    private Game game;
    private PokemonEntity mount;

    @BeforeEach
    void start() {
        game = Game.start(Map.of("config/cobblemon-controller.json",
                "{\"groundMountStaminaMultiplier\": 2.0, \"flyingMountStaminaMultiplier\": 4.0}"));
        mount = new PokemonEntity(game.world, new Pokemon(new Species("Mudsdale"), 30));
        game.world.addEntity(mount);
    }

    @AfterEach
    void stop() {
        ControllerConfig.get().groundMountStaminaMultiplier = 2.0f;
        class_304.onKeyReleased(FORWARD_KEY);
        game.close();
    }

    private float stamina() {
        return mount.getStamina().get();
    }

    /** Holds forward for a tick on foot (so the player's input is set), then mounts. */
    private void rideForward() {
        class_304.onKeyPressed(FORWARD_KEY);
        game.tick();
        game.player.startRiding(mount);
    }

    @Test
    void drainIsDividedByTheMountKindsMultiplier() {
        rideForward();
        game.tick(10);
        // Ten ground ticks at 0.01 / 2 take stamina from 1.0 to 0.95, the starting point of the
        // next check.
        assertEquals(1.0f - 10 * 0.01f / 2, stamina(), 1e-4);

        mount.setOnGround(false);
        game.tick(10);
        // Off the ground the mount counts as flying: 0.95 - 10 * 0.0025 = 0.925.
        assertEquals(0.95f - 10 * 0.01f / 4, stamina(), 1e-4);
    }

    @Test
    void regenerationIsUntouched() {
        mount.getStamina().set(0.5f, false);
        game.player.startRiding(mount);
        game.tick(10);

        // Without movement, stamina rises by 0.005 a tick: 0.5 + 0.05 = 0.55, with no multiplier
        // applied.
        assertEquals(0.5f + 10 * 0.005f, stamina(), 1e-4);
    }

    @Test
    void mountOfAnotherRiderDrainsInFull() {
        class_1309 rider = new class_1309(game.world);
        game.world.addEntity(rider);
        rider.startRiding(mount);
        // This rider is not the client's player, so the full 0.01 a tick applies: 1.0 - 0.1 = 0.9.
        rider.field_6250 = 1.0f;
        game.tick(10);

        assertEquals(1.0f - 10 * 0.01f, stamina(), 1e-4);
    }

    @Test
    void multiplierZeroLeavesDrainAlone() {
        ControllerConfig.get().groundMountStaminaMultiplier = 0.0f;
        rideForward();
        game.tick(10);

        // A multiplier of zero is not divided by, so the drain stays at 0.01 a tick, giving 0.9.
        assertEquals(1.0f - 10 * 0.01f, stamina(), 1e-4);
    }

    @Test
    void multiplierBelowOneNeverDrainsBelowZero() {
        ControllerConfig.get().groundMountStaminaMultiplier = 0.5f;
        mount.getStamina().set(0.006f, false);
        rideForward();
        game.tick();

        // Dividing by 0.5 doubles the drain to 0.02, more than the 0.006 left, and stamina stops
        // at exactly 0.
        assertEquals(0.0f, stamina());
    }
}
