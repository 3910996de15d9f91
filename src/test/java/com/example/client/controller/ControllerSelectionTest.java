package com.example.client.controller;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.example.Game;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * A chosen controller never falls back to another one: with controller 1 selected, the gamepad on
 * joystick 0 (which auto-detect takes, see ControllerManagerTest) is left alone.
 */
class ControllerSelectionTest {
    @Test
    void absentSelectedControllerStaysDisconnected() {
        try (Game game = Game.start(Map.of(Game.configFile().toString(), "{\"selectedControllerIndex\": 1}"))) {
            game.plugIn();
            game.tick(2);

            assertFalse(ControllerManager.isControllerConnected());
            assertFalse(String.join("\n", game.frame().texts()).contains("Controller connected"));
        }
    }
}
