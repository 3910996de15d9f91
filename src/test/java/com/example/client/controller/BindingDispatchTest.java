/*
 * Each test starts a fresh game whose bindings file moves drop_item to L3+R3 and hotbar_left to
 * the left trigger. It plugs in a gamepad and ticks once so the pad connects, then drives buttons
 * and axes and checks game state. Checks cover jump following A, the party summary, B closing the
 * inventory, A ignored under a screen, a challenge packet sent a tick late, a combo, a trigger
 * threshold and a cooldown.
 */
package com.example.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.server.BattleChallengePacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.example.Game;

import java.util.List;
import java.util.Map;

import net.minecraft.class_304;
import net.minecraft.class_490;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job 4: gamepad presses, dispatched each client tick by ControllerIntegration, drive the game
 * through BindingActions. The bindings file at start puts drop on L3+R3 and hotbar-left on the
 * left trigger (code 104).
 */
class BindingDispatchTest {
    private static final Map<String, String> FILES = Map.of("config/cobblemon_controller_bindings.json",
            "{\"drop_item\": \"9+10\", \"hotbar_left\": \"104\"}");
    private Game game;

    @BeforeEach
    void start() {
        game = Game.start(FILES);
        game.plugIn();
        // This tick only connects the pad, so each test's first press is read on its own next
        // tick.
        game.tick();
    }

    @AfterEach
    void stop() {
        game.close();
    }

    @Test
    void aJumpsInGameAndLetsGoOnRelease() {
        // The jump key mapping's held state follows button 0 tick by tick: down on the press tick,
        // up on the release tick.
        class_304 jump = game.client.field_1690.field_1903;
        game.press(0);
        game.tick();
        assertTrue(jump.method_1434());
        game.release(0);
        game.tick();
        assertFalse(jump.method_1434());
    }

    @Test
    void backOpensThePartySummaryThroughCobblemonsKey() {
        // The summary needs a Pokemon in party slot 0 to show, so one is set before button 6 is
        // tapped.
        CobblemonClient.initialize();
        CobblemonClient.storage.getParty().set(0, new Pokemon(new Species("Pikachu"), 10));
        game.tap(6);
        assertTrue(game.client.field_1755 instanceof Summary);
    }

    @Test
    void bClosesTheInventory() {
        game.client.method_1507(new class_490(game.player));
        game.tap(1);
        assertNull(game.client.field_1755);
    }

    @Test
    void aDoesNotJumpWithAScreenOpen() {
        game.client.method_1507(new class_490(game.player));
        game.press(0);
        game.tick();
        assertFalse(game.client.field_1690.field_1903.method_1434());
    }

    @Test
    void yChallengesTheTargetedWildPokemonTwoTicksLater() {
        Pokemon lead = new Pokemon(new Species("Pikachu"), 10);
        CobblemonClient.storage.getParty().set(0, lead);
        PokemonEntity wild = new PokemonEntity(game.world, new Pokemon(new Species("Eevee"), 5));
        // Five blocks from the player along z, inside the default 16-block targeting radius.
        wild.setPos(0.5, 64, 5.5);
        game.world.addEntity(wild);

        game.press(3);
        game.tick();
        // Nothing is sent on the press tick; the challenge packet reaches the server inbox only on
        // the following tick.
        assertTrue(CobblemonNetwork.SERVER_INBOX.isEmpty());
        game.tick();
        BattleChallengePacket packet = (BattleChallengePacket) CobblemonNetwork.SERVER_INBOX.get(0);
        // The packet names the wild entity as target and the party lead as the chosen Pokemon.
        assertEquals(wild.method_5628(), packet.getTargetedEntityId());
        assertEquals(lead.getUuid(), packet.getSelectedPokemonId());
    }

    @Test
    void comboFiresOnlyWhenAllButtonsAreHeld() {
        class_304 drop = game.client.field_1690.field_1869;
        // L3 alone leaves drop up; adding R3 holds it down, and letting go of either one releases
        // it.
        game.press(9);
        game.tick();
        assertFalse(drop.method_1434());
        game.press(10);
        game.tick();
        assertTrue(drop.method_1434());
        game.release(10);
        game.tick();
        assertFalse(drop.method_1434());
    }

    @Test
    void triggerCodeStepsOncePerPullPastHalfway() {
        int slot = game.player.method_31548().field_7545;
        // At 0.4 the trigger is below the 0.5 threshold, so the slot stays the same.
        game.axis(4, 0.4f);
        game.tick();
        assertEquals(slot, game.player.method_31548().field_7545);
        game.axis(4, 1f);
        // A full pull held for three ticks steps once. (slot + 8) % 9 is one slot left with wrap:
        // for example, slot 0 becomes 8.
        game.tick(3);
        assertEquals((slot + 8) % 9, game.player.method_31548().field_7545);
    }

    @Test
    void cooldownDropsASecondPressInsideIt() {
        // Each tap takes two ticks, so the second tap falls inside the cooldown and adds no
        // message. After one more tick, the third tap toggles again, giving OFF then ON.
        game.tap(13);
        game.tap(13);
        assertEquals(1, game.player.receivedMessages.size());
        game.tick();
        game.tap(13);
        List<String> messages = game.player.receivedMessages.stream().map(m -> m.getString()).toList();
        assertEquals(List.of("§cAuto-Targeting: OFF", "§aAuto-Targeting: ON"), messages);
    }
}
