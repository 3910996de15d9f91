/*
 * Runs ControllerManager through a Game's ticks. A mapped gamepad is detected, its buttons and
 * left stick are read each tick, and unplugging drops the connection. A joystick with no mapping
 * is read in raw mode through the same Button and stick accessors. Connect and disconnect notices
 * appear as HUD text in the next frame.
 */
package com.example.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.Game;

import org.junit.jupiter.api.Test;

/**
 * Gamepad detection and state as the client tick reads them, with the connect and disconnect
 * notices on the HUD.
 */
class ControllerManagerTest {
    @Test
    void gamepadConnectsReadsAndDisconnects() {
        try (Game game = Game.start()) {
            game.tick(); // nothing plugged in: a controller left by another test goes
            game.plugIn();
            game.tick();
            assertTrue(game.frame().texts().contains("Controller connected: Test Pad [0]"));

            game.press(9);
            game.tick();
            // Just-pressed holds only for the tick after the press, while pressed stays true as
            // long as the button is held.
            assertTrue(ControllerManager.isButtonJustPressed(9));
            game.tick();
            assertFalse(ControllerManager.isButtonJustPressed(9), "just pressed for one tick only");
            assertTrue(ControllerManager.isButtonPressed(9));

            // A tilt of 0.1 falls in the deadzone and reads 0, while 0.6 comes through unchanged.
            game.axis(0, 0.1f);
            game.tick();
            assertEquals(0f, ControllerManager.getLeftStickX(), "small tilt is in the deadzone");
            game.axis(0, 0.6f);
            game.tick();
            assertEquals(0.6f, ControllerManager.getLeftStickX());

            game.unplug();
            game.tick();
            assertFalse(ControllerManager.isControllerConnected());
            assertTrue(game.frame().texts().contains("Controller disconnected"));
        }
    }

    @Test
    void joystickWithoutMappingIsReadRaw() {
        try (Game game = Game.start()) {
            game.tick();
            // Raw button 4 reads as LEFT_BUMPER and raw axis 1 as the left stick's Y.
            game.plugInRaw(17, 6);
            game.tick();
            assertTrue(game.frame().texts().contains("Controller connected: Test Stick [0] (Raw Mode)"));
            assertTrue(ControllerManager.isUsingRawJoystick());

            game.rawButton(4, true);
            game.rawAxis(1, -0.8f);
            game.tick();
            assertTrue(ControllerManager.isButtonPressed(ControllerManager.Button.LEFT_BUMPER));
            assertEquals(-0.8f, ControllerManager.getLeftStickY());
        }
    }
}
