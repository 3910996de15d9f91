/*
 * Drives a flying mount, ridden by the client player, through loss of window focus and checks
 * which out-of-focus effects follow under each condition. Every test starts from the same setup:
 * the option on in the config file, an airborne Pidgeot ridden by the player, a gamepad with stick
 * axes 0 and 1 tilted, and one tick. Each test then changes one condition and reads four things:
 * the player's movement fields, OutOfFocusRidingTracker, the mount's controlling passenger and
 * position, and the mouse grab.
 */
package com.example.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.example.Game;
import com.example.client.controller.ControllerConfig;
import com.example.network.OutOfFocusRidingTracker;

import java.util.Map;

import net.minecraft.class_1309;
import net.minecraft.class_243;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Out-of-focus riding: with the option on (config file), a gamepad and a flying mount, losing the
 * window focus lets the left stick steer, tracks the mount as controlled, keeps the player its
 * controlling passenger and lets the mouse grab go ahead; the server drops the mark once the
 * mount has no rider.
 */
class OutOfFocusRidingTest {
    private Game game;
    private PokemonEntity mount;

    @BeforeEach
    void rideFlyingMount() {
        game = Game.start(Map.of("config/cobblemon-controller.json", "{\"outOfFocusInput\": true}"));
        mount = new PokemonEntity(game.world, new Pokemon(new Species("Pidgeot"), 40));
        // Keeping the mount off the ground makes it count as flying;
        // groundMountIsNotSteeredByTheStick puts it back on the ground to remove that condition.
        mount.setOnGround(false);
        game.world.addEntity(mount);
        game.player.startRiding(mount);
        game.plugIn();
        game.axis(0, 0.3f);
        game.axis(1, -0.4f);
        game.tick();
    }

    @AfterEach
    void stop() {
        // ControllerConfig is static, so a test that switched the option off would leave it off
        // for later tests; it is set back on before closing.
        ControllerConfig.setOutOfFocusInput(true);
        game.close();
    }

    private void loseFocus() {
        game.client.setWindowActive(false);
        game.tick(2);
    }

    @Test
    void outOfFocusTheStickSteersTheControlledMount() {
        class_243 start = mount.method_19538();
        loseFocus();

        // (0.3, -0.4), pushed up: magnitude 0.5 rescaled past the 0.15 deadzone; both negated
        assertEquals(0.329f, game.player.field_6250, 1e-3);
        // Worked through: (0.5 - 0.15) / (1 - 0.15) ≈ 0.412 scales the unit direction (0.6, -0.8)
        // to (0.247, -0.329). Negated, axis 1 gives field_6250 = 0.329 and axis 0 gives field_6212
        // = -0.247.
        assertEquals(-0.247f, game.player.field_6212, 1e-3);
        assertTrue(OutOfFocusRidingTracker.isControlled(mount.method_5628()));
        assertSame(game.player, mount.getControllingPassenger());
        assertTrue(mount.isControlledByLocalInstance());
        assertTrue(mount.method_19538().field_1350 > start.field_1350, "forward, the way it faces (+z at yaw 0)");
        // The grab is attempted while the window is unfocused; in the option-off and no-gamepad
        // tests the same call leaves the mouse ungrabbed.
        game.client.mouseHandler.grabMouse();
        assertTrue(game.client.mouseHandler.isGrabbed());
    }

    @Test
    void inFocusTheStickTakesNothingOver() {
        // Focus is never lost, so two ticks with the stick still tilted must leave field_6250 at 0
        // and the mount unmarked.
        game.tick(2);

        assertEquals(0f, game.player.field_6250);
        assertFalse(OutOfFocusRidingTracker.isControlled(mount.method_5628()));
    }

    @Test
    void optionOffLeavesTheUnfocusedMountUncontrolled() {
        ControllerConfig.setOutOfFocusInput(false);
        class_243 start = mount.method_19538();
        loseFocus();

        assertEquals(0f, game.player.field_6250);
        assertFalse(OutOfFocusRidingTracker.isControlled(mount.method_5628()));
        assertNull(mount.getControllingPassenger());
        assertFalse(mount.isControlledByLocalInstance());
        assertEquals(start, mount.method_19538());
        game.client.mouseHandler.grabMouse();
        assertFalse(game.client.mouseHandler.isGrabbed());
    }

    @Test
    void groundMountIsNotSteeredByTheStick() {
        mount.setOnGround(true);
        loseFocus();

        assertEquals(0f, game.player.field_6250);
        assertFalse(OutOfFocusRidingTracker.isControlled(mount.method_5628()));
    }

    @Test
    void withoutGamepadTheUnfocusedMountIsUncontrolled() {
        game.unplug();
        loseFocus();

        assertFalse(OutOfFocusRidingTracker.isControlled(mount.method_5628()));
        assertNull(mount.getControllingPassenger());
        game.client.mouseHandler.grabMouse();
        assertFalse(game.client.mouseHandler.isGrabbed());
    }

    @Test
    void stoppingUnmarksTheMountAndZeroesTheStick() {
        loseFocus();
        // The option is turned off after control has begun, so the next tick has to undo the mark
        // and zero the stick input, not merely not start them.
        ControllerConfig.setOutOfFocusInput(false);
        game.tick();

        assertFalse(OutOfFocusRidingTracker.isControlled(mount.method_5628()));
        assertEquals(0f, game.player.field_6250);
    }

    @Test
    void dismountingOutOfFocusUnmarksTheMount() {
        loseFocus();
        game.player.stopRiding();
        game.tick();

        assertFalse(OutOfFocusRidingTracker.isControlled(mount.method_5628()));
    }

    @Test
    void serverUnmarksTheMountOnceItsRiderIsGone() {
        // The server copy shares the client mount's Pokemon and its id, so one tracker key refers
        // to both. A separate server rider keeps the mount ridden on that side.
        PokemonEntity serverMount = new PokemonEntity(game.serverWorld, mount.getPokemon());
        serverMount.setId(mount.method_5628());
        game.serverWorld.addEntity(serverMount);
        class_1309 serverRider = new class_1309(game.serverWorld);
        game.serverWorld.addEntity(serverRider);
        serverRider.startRiding(serverMount);
        loseFocus();
        assertTrue(OutOfFocusRidingTracker.isControlled(mount.method_5628()));

        // Both riders leave before the tick; the mark must be gone once the server copy has no
        // rider.
        game.player.stopRiding();
        serverRider.stopRiding();
        game.tick();
        assertFalse(OutOfFocusRidingTracker.isControlled(mount.method_5628()));
    }
}
