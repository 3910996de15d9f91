package com.example.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.Game;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The raw-joystick layout: raw buttons moved onto gamepad slots (raw 6 and 7 unread, the D-pad
 * reordered), and a group read only when the stick has its highest raw button.
 */
class RawJoystickMappingTest {
    /** Gamepad slot of each raw button of a 17-button stick, -1 for none. */
    private static final int[] SLOT_OF_RAW = {0, 1, 2, 3, 4, 5, -1, -1, 6, 7, 8, 9, 10, 11, 13, 14, 12};

    @Test
    void rawButtonsLandOnGamepadSlots() {
        try (Game game = Game.start()) {
            game.tick();
            game.plugInRaw(17, 4);
            for (int raw = 0; raw < 17; raw++) {
                game.rawButton(raw, true);
                game.tick();
                assertEquals(SLOT_OF_RAW[raw] < 0 ? List.of() : List.of(SLOT_OF_RAW[raw]), pressedSlots(), "raw " + raw);
                game.rawButton(raw, false);
                game.tick();
            }
        }
    }

    @Test
    void groupsPastTheButtonCountAreNotRead() {
        try (Game game = Game.start()) {
            game.tick();
            game.plugInRaw(12, 4);
            for (int raw = 0; raw < 12; raw++) game.rawButton(raw, true);
            game.tick();

            assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7, 8), pressedSlots(), "no thumbs (raw 12) nor D-pad (raw 16)");
            for (int raw = 0; raw < 12; raw++) game.rawButton(raw, false);
            game.tick();
        }
    }

    private static List<Integer> pressedSlots() {
        List<Integer> slots = new ArrayList<>();
        for (int slot = 0; slot < 15; slot++) {
            if (ControllerManager.isButtonPressed(slot)) slots.add(slot);
        }
        return slots;
    }
}
