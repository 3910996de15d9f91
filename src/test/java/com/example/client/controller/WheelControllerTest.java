/*
 * Drives Cobblemon's interaction wheel with a gamepad. openWheel gives it one option per
 * Orientation, each adding its orientation to chosen when clicked. Tests flick the left stick, tap
 * A or B, and check the highlight textures in the frame, the chosen list and field_1755. Expected
 * positions are offsets from WHEEL_X and WHEEL_Y.
 */
package com.example.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelGUI;
import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption;
import com.cobblemon.mod.common.client.gui.interact.wheel.Orientation;
import com.example.Game;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_332;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The interaction wheel under the pad: the left stick picks a direction, A clicks it, B closes. */
class WheelControllerTest {
    private static final int A = 0, B = 1;
    /**
     * Centres a 170 by 170 wheel in the 427 by 240 frame: WHEEL_X = 128, WHEEL_Y = 35.
     */
    private static final int WHEEL_X = (427 - 170) / 2, WHEEL_Y = (240 - 170) / 2;

    private Game game;
    private InteractWheelGUI wheel;
    /**
     * Filled only by the option callbacks, so an empty list means no option ran.
     */
    private final List<Orientation> chosen = new ArrayList<>();

    @BeforeEach
    void openWheel() {
        game = Game.start();
        game.plugIn();
        game.tick();
        Map<Orientation, InteractWheelOption> options = new EnumMap<>(Orientation.class);
        for (Orientation o : Orientation.values()) {
            options.put(o, new InteractWheelOption(class_2561.method_43470(o.name()), () -> chosen.add(o)));
        }
        wheel = new InteractWheelGUI(options, class_2561.method_43470("Pidgey"));
        game.client.method_1507(wheel);
        game.tick();
    }

    @AfterEach
    void close() {
        game.close();
    }

    @Test
    void stickPicksEastAndAClicksIt() {
        game.flick(1, 0);
        class_332 g = game.frame();
        List<class_332.DrawCall> highlight = g.ofKind("texture");
        assertFalse(highlight.isEmpty());
        // Every texture draw must be the east button highlight at (271, 90), 27 wide.
        assertTrue(highlight.stream().allMatch(c -> c.x == WHEEL_X + 143 && c.y == WHEEL_Y + 55 && c.x2 - c.x == 27
                && c.texture.toString().endsWith("button_east.png")), highlight.toString());
        class_332 own = new class_332(game.client);
        wheel.method_25394(own, 0, 0, 0); // the wheel's own render (InteractWheelGUIMixin) draws it too
        assertFalse(own.ofKind("texture").isEmpty());

        // A runs the EAST callback and leaves field_1755 null.
        game.tap(A);
        assertEquals(List.of(Orientation.EAST), chosen);
        assertNull(game.client.field_1755);
    }

    @Test
    void bClosesTheWheelWithoutChoosing() {
        game.flick(1, 0);
        // B after picking east runs no callback.
        game.tap(B);
        assertNull(game.client.field_1755);
        assertTrue(chosen.isEmpty());
    }

    @Test
    void pushInsideTheWheelDeadzoneSelectsNothing() {
        // The push is about 0.36 long, from sqrt(0.3 * 0.3 + 0.2 * 0.2), which is under the
        // wheel's 0.4.
        game.flick(0.3f, 0.2f); // past the pad's deadzone (0.15 an axis), inside the wheel's (0.4)
        assertTrue(game.frame().ofKind("texture").isEmpty());
        // With nothing selected, A runs no callback and the wheel stays in field_1755.
        game.tap(A);
        assertTrue(chosen.isEmpty());
        assertSame(wheel, game.client.field_1755);
    }

    @Test
    void stickJustLeftOfUpWrapsToNorth() {
        // With negative y pointing up, x -0.2 against y -0.9 is about 12.5 degrees left of
        // straight up, so the angle crosses 360 back into the north sector.
        game.flick(-0.2f, -0.9f); // about 347 degrees
        game.tap(A);
        assertEquals(List.of(Orientation.NORTH), chosen);
    }
}
