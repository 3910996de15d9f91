/*
 * Checks wild Pokemon targeting. Each tick the client picks the nearest PokemonEntity that is
 * neither the player's party Pokemon nor in a battle, and draws its name and distance in a HUD
 * panel at the corner read from the config file. A key then challenges that Pokemon to battle.
 * start writes overlayPosition top_right into the config and puts Pikachu in party slot 0, and
 * spawn adds entities at height 64.
 */
package com.example.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.CobblemonNetwork;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.server.BattleChallengePacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.example.Game;

import java.util.Map;
import java.util.UUID;

import net.minecraft.class_332;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job 9: the nearest wild Pokemon in range is targeted each tick, shown in the HUD panel at the
 * configured corner (top right, from the config file at start), and battled by the keyboard key.
 */
class PokemonTargetingTest {
    private Game game;
    private Pokemon lead;

    @BeforeEach
    void start() {
        game = Game.start(Map.of("config/cobblemon-controller.json", "{\"overlayPosition\": \"top_right\"}"));
        lead = new Pokemon(new Species("Pikachu"), 10);
        CobblemonClient.storage.getParty().set(0, lead);
    }

    @AfterEach
    void stop() {
        game.close();
    }

    private PokemonEntity spawn(Pokemon pokemon, double x, double z) {
        PokemonEntity entity = new PokemonEntity(game.world, pokemon);
        entity.setPos(x, 64, z);
        game.world.addEntity(entity);
        return entity;
    }

    @Test
    void panelShowsNearestWildNotOwnNorBusyAtConfiguredCorner() {
        // Pikachu is the lead and Eevee has a battle id, so both are skipped although they are
        // closer; Pidgey at z 6.5 wins over Rattata at 9.5.
        spawn(lead, 0.5, 2.5);
        spawn(new Pokemon(new Species("Eevee"), 3), 0.5, 3.5).setBattleId(UUID.randomUUID());
        spawn(new Pokemon(new Species("Pidgey"), 7), 0.5, 6.5);
        spawn(new Pokemon(new Species("Rattata"), 4), 0.5, 9.5);

        game.tick();
        class_332 hud = game.frame();

        class_332.DrawCall name = hud.drawn.stream().filter(c -> "Pidgey Lv.7".equals(c.text)).findFirst().orElseThrow();
        // The panel reads "6.0m" for Pidgey and puts its name at y 15, right of the 427-wide
        // frame's middle (213), as top_right asks.
        assertTrue(hud.texts().contains("6.0m"));
        assertEquals(15, name.y);
        assertTrue(name.x > 427 / 2);
    }

    @Test
    void keyboardKeyTurnsToTargetAndBattlesOncePerPress() {
        PokemonEntity wild = spawn(new Pokemon(new Species("Pidgey"), 7), -5.5, 0.5);

        // Two ticks with the key down turn the player to yaw 90, toward the Pidgey at x -5.5,
        // before any packet goes out.
        game.key(70, true);
        game.tick();
        game.tick();
        assertEquals(90f, game.player.getYaw(), 0.01f);
        assertTrue(CobblemonNetwork.SERVER_INBOX.isEmpty());
        // Three more held ticks, a release and a second press give two packets in all, so holding
        // the key adds none.
        game.tick(3);
        game.key(70, false);
        game.tick();
        game.key(70, true);
        game.tick(3);

        assertEquals(2, CobblemonNetwork.SERVER_INBOX.size());
        assertEquals(wild.method_5628(), ((BattleChallengePacket) CobblemonNetwork.SERVER_INBOX.get(0)).getTargetedEntityId());
    }
}
