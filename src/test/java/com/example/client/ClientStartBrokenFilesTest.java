package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.Game;
import com.example.client.controller.ControllerIntegration;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starting over a broken cobblemon-controller.json and a malformed bindings file: the defaults
 * are used, and the config file is rewritten with them.
 */
class ClientStartBrokenFilesTest {
    private static Game game;

    @BeforeAll
    static void start() {
        game = Game.start(Map.of(
                Game.configFile().toString(), "{\"enabled\": false, \"targetRadius\": ",
                Game.bindingsFile().toString(), "{\"jump\": \"4\", "));
    }

    @AfterAll
    static void stop() {
        game.close();
    }

    @Test
    void brokenConfigFallsBackToDefaultsAndIsRewritten() throws Exception {
        assertTrue(ControllerIntegration.isEnabled());
        JsonObject config = JsonParser.parseString(Files.readString(Game.configFile())).getAsJsonObject();
        assertTrue(config.get("enabled").getAsBoolean());
        assertEquals(16.0, config.get("targetRadius").getAsDouble());
    }

    @Test
    void malformedBindingsFileKeepsDefaults() {
        game.plugIn();
        game.tick();
        game.press(4);
        game.tick();
        assertFalse(game.client.field_1690.field_1903.method_1434(), "LB did not become jump");
        game.release(4);
        game.press(0);
        game.tick();
        assertTrue(game.client.field_1690.field_1903.method_1434(), "A is still jump");
        game.release(0);
        game.tick();
    }
}
