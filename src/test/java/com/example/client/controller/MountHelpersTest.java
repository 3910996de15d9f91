/*
 * Checks the mount helpers with a Game started from a config file that sets flyingTurnSpeed to
 * 2.0, with a Rapidash PokemonEntity in the world and a pad plugged in. Tests make the player ride
 * it, drive pad buttons and the right stick through the harness, and read the results from the
 * client options' keys, the player's yaw and pitch, and the server inbox. turnBy measures only the
 * turn applied between its tick and the following frame.
 */
package com.example.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.server.riding.DismountPokemonPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.example.Game;

import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_315;
import net.minecraft.class_5498;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Mount helpers as the game runs them: third person on mounting, the right stick turning the
 * camera while riding (turn speed 2 from the config), mount sprint on R3 (button 10) held each
 * tick, dismount on button 11.
 */
class MountHelpersTest {
    private Game game;
    private class_315 options;
    private PokemonEntity mount;

    @BeforeEach
    void start() {
        // The turn tests' expected values use this 2.0 as the turn speed.
        game = Game.start(Map.of("config/cobblemon-controller.json", "{\"flyingTurnSpeed\": 2.0}"));
        options = game.client.field_1690;
        mount = new PokemonEntity(game.world, new Pokemon(new Species("Rapidash"), 30));
        game.world.addEntity(mount);
        game.plugIn();
        game.tick();
    }

    @AfterEach
    void stop() {
        game.close();
    }

    private void click(int button) {
        game.press(button);
        game.tick();
        game.release(button);
        game.tick();
    }

    /** Right stick at (x, y) for one tick and one frame, with the mouse grabbed; returns {yaw, pitch} turned. */
    private float[] turnBy(float x, float y) {
        game.client.mouseHandler.grabMouse();
        game.axis(2, x);
        game.axis(3, y);
        game.tick();
        // Yaw and pitch are read after the tick and compared after frame, so only the turn applied
        // by the frame is counted.
        float yaw = game.player.getYaw();
        float pitch = game.player.getPitch();
        game.frame();
        return new float[]{game.player.getYaw() - yaw, game.player.getPitch() - pitch};
    }

    @Test
    void mountingSwitchesToThirdPersonOnce() {
        game.player.startRiding(mount);
        game.tick();
        // Mounting switches to third person once; after the perspective is set back by hand, the
        // next tick does not force it again.
        assertEquals(class_5498.field_26665, options.method_31044());

        options.method_31043(class_5498.field_26664);
        game.tick();
        assertEquals(class_5498.field_26664, options.method_31044());
    }

    @Test
    void rightStickTurnsCameraByTurnSpeedOnlyWhileRidingAPokemon() {
        // A vehicle that is not a Pokémon gives no yaw, so the turn applies only when riding a
        // Pokémon.
        class_1297 minecart = new class_1297(game.world);
        game.world.addEntity(minecart);
        game.player.startRiding(minecart);
        assertEquals(0f, turnBy(1f, 0f)[0]);

        game.player.startRiding(mount);
        // full stick: turn speed * 8 (yaw) or * 6 (pitch) mouse units, 0.15 degree each
        assertEquals(2.0f * 8 * 0.15f, turnBy(1f, 0f)[0], 1e-4);
        // Full stick down gives 2.0 × 6 × 0.15 = 1.8 degrees of pitch, negative with the stick,
        // while full x gives 2.0 × 8 × 0.15 = 2.4 degrees of yaw.
        assertEquals(-2.0f * 6 * 0.15f, turnBy(0f, -1f)[1], 1e-4);
    }

    @Test
    void rightStickDeadzoneRescalesThenCurves() {
        game.player.startRiding(mount);
        // 0.1 on both axes is inside the 0.15 deadzone, so there is no turn.
        assertEquals(0f, turnBy(0.1f, 0.1f)[0]);

        // -0.5: past the 0.15 deadzone rescaled to 0.35 / 0.85, then raised to 1.8, sign kept
        double expected = -Math.pow(0.35 / 0.85, 1.8) * 2.0 * 8 * 0.15;
        // (0.35 / 0.85)^1.8 is about 0.20, and 0.20 × 2.4 gives about -0.49 degrees.
        assertEquals(expected, turnBy(-0.5f, 0f)[0], 1e-4);
    }

    @Test
    void sprintHoldsSprintOnGroundSneakFlyingAndReleasesOnDismount() {
        game.player.startRiding(mount);
        game.tick();
        // The first R3 click on the ground holds sprint, not sneak. Clearing sprint by hand and
        // ticking shows it is set again.
        click(10);
        assertTrue(options.field_1867.method_1434());
        assertFalse(options.field_1832.method_1434());
        options.field_1867.method_23481(false);
        game.tick();
        assertTrue(options.field_1867.method_1434(), "sprint is held again each tick");

        // A second click turns sprint off.
        click(10);
        assertFalse(options.field_1867.method_1434());

        // Off the ground, the same button holds sneak instead of sprint.
        mount.setOnGround(false);
        click(10);
        assertTrue(options.field_1832.method_1434());
        assertFalse(options.field_1867.method_1434());

        // Leaving the mount releases both keys.
        game.player.stopRiding();
        game.tick();
        assertFalse(options.field_1832.method_1434());
        assertFalse(options.field_1867.method_1434());
    }

    @Test
    void dismountButtonSendsPacketOnlyWhileRiding() {
        // Button 11 sends nothing while not riding; while riding it sends one
        // DismountPokemonPacket.
        click(11);
        assertTrue(CobblemonNetwork.SERVER_INBOX.isEmpty());

        game.player.startRiding(mount);
        game.tick();
        click(11);
        assertEquals(1, CobblemonNetwork.SERVER_INBOX.size());
        assertInstanceOf(DismountPokemonPacket.class, CobblemonNetwork.SERVER_INBOX.get(0));
    }
}
