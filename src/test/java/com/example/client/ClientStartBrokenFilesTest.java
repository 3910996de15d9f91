/*
 * Starts one game for the whole class with a config file cut off mid-value and a bindings file
 * missing its closing brace. It then checks that the mod is still enabled, that the config text is
 * left unchanged, and that jump stays on button 0 rather than the 4 the broken file names.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.Game;
import com.example.client.controller.ControllerIntegration;

import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starting over a broken cobblemon-controller.json and a malformed bindings file: the defaults
 * are used, and the config file is left as the user wrote it.
 */
class ClientStartBrokenFilesTest {
    /**
     * Ends right after "targetRadius": so it cannot parse. Its "enabled": false must therefore not
     * take effect, which is why isEnabled is expected to be true.
     */
    private static final String BROKEN_CONFIG = "{\"enabled\": false, \"targetRadius\": ";
    private static Game game;

    @BeforeAll
    static void start() {
        game = Game.start(Map.of(
                Game.configFile().toString(), BROKEN_CONFIG,
                Game.bindingsFile().toString(), "{\"jump\": \"4\", "));
    }

    @AfterAll
    static void stop() {
        game.close();
    }

    @Test
    void brokenConfigFallsBackToDefaultsAndIsKept() throws Exception {
        assertTrue(ControllerIntegration.isEnabled());
        assertEquals(BROKEN_CONFIG, Files.readString(Game.configFile()));
    }

    @Test
    void malformedBindingsFileKeepsDefaults() {
        // The first tick only connects the pad, so button presses are read from the next tick on.
        game.plugIn();
        game.tick();
        game.press(4);
        game.tick();
        assertFalse(game.client.field_1690.field_1903.method_1434(), "LB did not become jump");
        // Button 4 is let go in the same step that 0 goes down, so only A is held on the checked
        // tick.
        game.release(4);
        game.press(0);
        game.tick();
        assertTrue(game.client.field_1690.field_1903.method_1434(), "A is still jump");
        game.release(0);
        game.tick();
    }
}
