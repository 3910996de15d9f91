/*
 * Drives the bindings screen end to end through the Game harness. It opens the config screen with
 * key code 295, clicks entries found by their drawn text, and reads the saved bindings file after
 * each step. The helpers look up draw calls in the current frame and click one pixel inside them,
 * so the flow depends on what is drawn and on where the list is scrolled. The last part leaves the
 * screens and checks that the trigger bound during the flow opens a screen in game once per pull.
 */
package com.example.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.Game;
import com.google.gson.JsonParser;

import java.nio.file.Files;

import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_490;

import org.junit.jupiter.api.Test;

/**
 * The bindings screen, reached from the config key's screen: rebind by button and by trigger,
 * clear, reset all, Escape cancels a capture, each step saved; then the trigger binding in game.
 */
class ControllerBindingsScreenTest {
    private Game game;

    @Test
    void rebindingIsSavedAndTriggerBindingFiresOncePerPull() throws Exception {
        try (Game started = Game.start()) {
            game = started;
            game.plugIn();
            game.tick();
            // The key is pressed across one tick and released after it, and the config screen
            // opens from that single press.
            class_304.onKeyPressed(295);
            game.tick();
            class_304.onKeyReleased(295);
            ControllerConfigScreen configScreen = assertInstanceOf(ControllerConfigScreen.class, game.client.field_1755);
            click(inList("All Bindings"));
            ControllerBindingsScreen screen = assertInstanceOf(ControllerBindingsScreen.class, game.client.field_1755);

            // The clear button writes -1 for inventory, and Reset All removes every override,
            // leaving an empty object.
            click(rowButton("Inventory", true));
            assertEquals("{\"inventory\":\"-1\"}", saved());
            click(drawn("Reset All"));
            assertEquals("{}", saved());

            // The bind button starts a capture, and button 3 held for two ticks is recorded as 3.
            click(rowButton("Inventory", false));
            game.press(3);
            game.tick(2);
            game.release(3);
            assertEquals("{\"inventory\":\"3\"}", saved());

            click(rowButton("Inventory", false));
            // Escape during a capture is consumed and returns true, and the trigger pulled
            // afterwards must not be saved.
            assertTrue(screen.method_25404(256, 0, 0));
            pullRightTrigger(true);
            assertSame(screen, game.client.field_1755, "Escape only cancelled the capture");
            assertEquals("{\"inventory\":\"3\"}", saved());
            // The trigger is let go before the next capture so that the capture starts from rest.
            pullRightTrigger(false);

            click(rowButton("Inventory", false));
            // A trigger capture stores code 105, and the row shows RT.
            pullRightTrigger(true);
            assertEquals("{\"inventory\":\"105\"}", saved());
            assertEquals("RT", rowButton("Inventory", false).text);
            pullRightTrigger(false);

            click(drawn("Done"));
            assertSame(configScreen, game.client.field_1755);
            configScreen.method_25404(256, 0, 0);
            assertNull(game.client.field_1755);

            // Back in game, the bound trigger opens a screen. Holding it three more ticks must not
            // reopen it, and only letting go and pulling again does.
            pullRightTrigger(true);
            assertInstanceOf(class_490.class, game.client.field_1755);
            game.client.method_1507(null);
            game.tick(3);
            assertNull(game.client.field_1755, "a held trigger fires once");
            pullRightTrigger(false);
            pullRightTrigger(true);
            assertInstanceOf(class_490.class, game.client.field_1755);
        }
    }

    private void pullRightTrigger(boolean pulled) {
        // For the trigger axis, 1 is fully pulled and -1 is at rest, and one tick passes the new
        // state on.
        game.axis(5, pulled ? 1f : -1f);
        game.tick();
    }

    private static String saved() throws Exception {
        // Parsing and reserializing keeps whitespace in the file out of the string comparison.
        return JsonParser.parseString(Files.readString(Game.bindingsFile())).toString();
    }

    private void click(class_332.DrawCall text) {
        // Clicks one pixel inside the text's top-left corner, which lies on its button.
        game.client.field_1755.method_25402(text.x + 1, text.y + 1, 0);
    }

    /** A text drawn this frame. */
    private class_332.DrawCall drawn(String text) {
        return game.frame().drawn.stream().filter(c -> text.equals(c.text)).findFirst().orElseThrow();
    }

    /** Scrolls the screen's list down until a text starting with prefix is drawn well inside it. */
    private class_332.DrawCall inList(String prefix) {
        // Moves down one scroll step per try, up to 60 tries, and only takes a match drawn between
        // y 70 and 160.
        for (int i = 0; i < 60; i++) {
            for (class_332.DrawCall c : game.frame().drawn) {
                if (c.text != null && c.text.startsWith(prefix) && c.y > 70 && c.y < 160) return c;
            }
            game.client.field_1755.method_25401(213, 120, 0, -1);
        }
        throw new AssertionError(prefix + " never drawn");
    }

    /** The bind button (or the clear button) drawn on the row of a binding label. */
    private class_332.DrawCall rowButton(String label, boolean clear) {
        class_332.DrawCall row = inList(label);
        // A button is matched by sharing the label's y and starting right of its end. With clear
        // set it is the text X; otherwise it is the first other text, the bind button.
        return game.frame().drawn.stream()
                .filter(c -> c.text != null && c.y == row.y && c.x > row.x2 && "X".equals(c.text) == clear)
                .findFirst().orElseThrow();
    }
}
