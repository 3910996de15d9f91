/*
 * Shares one game across the class and resets every binding before each test, then writes the
 * bindings file and reloads it. The cases show a value split on "+" into codes, an unparsable part
 * or an empty string read as -1, unknown keys skipped, and a non-string value stopping the load
 * with earlier keys applied.
 */
package com.example.client.controller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.example.Game;

import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Reading config/cobblemon_controller_bindings.json: combos, bad parts, unbound codes, unknown
 * keys and values that are not strings.
 */
class BindingConfigTest {
    private static Game game;

    @BeforeAll
    static void start() {
        game = Game.start();
    }

    @AfterAll
    static void stop() {
        game.close();
    }

    @BeforeEach
    void defaults() {
        BindingConfig.resetAll();
    }

    @Test
    void buttonCodesAreParsedAndUnknownKeysSkipped() throws Exception {
        // "0+x" gives {0, -1}: the bad part becomes -1 in place rather than being dropped. The
        // empty string for sprint gives {-1}.
        load("{\"no_such_action\": \"7\", \"jump\": \"0+5\", \"inventory\": \"0+x\", \"pause_menu\": \"-1\", \"sprint\": \"\"}");

        assertArrayEquals(new int[]{0, 5}, BindingRegistry.getBinding("jump").getButtons());
        assertArrayEquals(new int[]{0, -1}, BindingRegistry.getBinding("inventory").getButtons());
        assertArrayEquals(new int[]{-1}, BindingRegistry.getBinding("pause_menu").getButtons());
        assertArrayEquals(new int[]{-1}, BindingRegistry.getBinding("sprint").getButtons());
    }

    @Test
    void nonStringValueStopsTheLoadKeepingWhatCameBefore() throws Exception {
        load("{\"jump\": \"4\", \"inventory\": {}, \"pause_menu\": \"3\"}");

        assertArrayEquals(new int[]{4}, BindingRegistry.getBinding("jump").getButtons());
        // Inventory keeps its default 2 because the load stopped at its object value.
        assertArrayEquals(new int[]{2}, BindingRegistry.getBinding("inventory").getButtons());
    }

    /**
     * Writes the file at the path BindingConfig.load reads, so each test sees only its own JSON.
     */
    private static void load(String json) throws Exception {
        Files.writeString(Game.bindingsFile(), json);
        BindingConfig.load();
    }
}
