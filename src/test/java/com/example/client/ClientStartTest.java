/*
 * Runs two games, each in its own try-with-resources, so the GLFW static mock is closed before the
 * next one opens. The first starts with only a bindings file moving inventory to button 9. It
 * checks the defaults in the config file written on start, that button 2 no longer opens the
 * inventory but 9 does, and that A still jumps. The second sets four config bindings to 3 and
 * checks that resetBindings restores their defaults and saves them.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.Game;
import com.example.client.controller.ControllerConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.Map;

import net.minecraft.class_490;

import org.junit.jupiter.api.Test;

/**
 * The client entrypoint writes the default config, registers the default bindings and applies the
 * binding saved on disk over them.
 */
class ClientStartTest {
    @Test
    void startWritesDefaultConfigAndAppliesSavedBinding() throws Exception {
        // Only the bindings file is given, so the config file read next exists because startup
        // wrote it.
        try (Game game = Game.start(Map.of(Game.bindingsFile().toString(), "{\"inventory\": \"9\"}"))) {
            JsonObject config = JsonParser.parseString(Files.readString(Game.configFile())).getAsJsonObject();
            assertTrue(config.get("enabled").getAsBoolean());
            assertEquals(-1, config.get("selectedControllerIndex").getAsInt());
            assertEquals(16.0, config.get("targetRadius").getAsDouble());

            game.plugIn();
            game.tick();
            // Button 2 stays held through the next step too, so the inventory that opens there
            // comes from button 9, not a late response to 2.
            game.press(2);
            game.tick();
            assertNull(game.client.field_1755, "X no longer opens the inventory");
            game.press(9);
            game.tick();
            assertInstanceOf(class_490.class, game.client.field_1755, "L3, saved for inventory, opens it");

            // The inventory is closed first, because jump only acts with no screen open.
            game.client.method_1507(null);
            assertFalse(game.client.field_1690.field_1903.method_1434());
            game.press(0);
            game.tick();
            assertTrue(game.client.field_1690.field_1903.method_1434(), "A keeps its default, jump");
        }
    }

    @Test
    void resetBindingsPutsBackTheDeclaredDefaultsAndSavesThem() throws Exception {
        try (Game game = Game.start()) {
            // All four are set to the same code 3, so any key that resetBindings skipped would
            // show up as 3 in the saved file.
            for (String key : new String[]{"sneak", "sprint", "drop", "swapHands"}) ControllerConfig.setBinding(key, 3);
            ControllerConfig.resetBindings();
            JsonObject config = JsonParser.parseString(Files.readString(Game.configFile())).getAsJsonObject();
            assertEquals(11, config.get("sneakButton").getAsInt());
            assertEquals(10, config.get("sprintButton").getAsInt());
            assertEquals(6, config.get("dropItemButton").getAsInt());
            assertEquals(2, config.get("swapHandsButton").getAsInt());
        }
    }
}
