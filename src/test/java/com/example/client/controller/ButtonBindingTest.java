/*
 * Checks how ButtonBinding turns the Game harness's gamepad state into presses and handled
 * actions. Each test starts a fresh Game with a pad plugged in and one tick already run, and stop
 * closes it. Bindings from the binding helper are built but not registered, so the tests poll or
 * handle them directly. The combo test registers its binding, so the client tick dispatches it
 * instead.
 */
package com.example.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.Game;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules a binding applies to the gamepad's state: axis codes, unbound buttons, cooldown, its
 * action chain and its release.
 */
class ButtonBindingTest {
    private Game game;

    @BeforeEach
    void start() {
        game = Game.start();
        game.plugIn();
        // One tick after plugIn lets the harness report the pad as connected before any test reads
        // it.
        game.tick();
    }

    @AfterEach
    void stop() {
        game.close();
    }

    private static ButtonBinding binding(int... buttons) {
        // Builds an unregistered binding named test on the given codes.
        return new ButtonBinding.Builder("test").buttons(buttons).build();
    }

    @Test
    void axisCodesArePressedStrictlyPastHalfAndOnlyOnTriggers() {
        // The asserts below show the scheme: 105 is axis 5 pulled positive and 205 is axis 5
        // pulled negative, while 100 and 201 apply it to axes 0 and 1.
        ButtonBinding rightPulled = binding(105);
        ButtonBinding rightBelowHalf = binding(205);
        ButtonBinding stick = binding(100);
        ButtonBinding stickNegative = binding(201);
        // Both sticks are pushed fully over, so the stick codes staying unpressed shows that axis
        // codes only count on the trigger axes, not that the input was too weak.
        game.axis(0, 1f);
        game.axis(1, -1f);
        game.tick();

        // Exactly 0.5 is not past half but 0.51 is, so the threshold is strict for both signs.
        game.axis(5, 0.5f);
        assertFalse(rightPulled.isPressed());
        game.axis(5, 0.51f);
        assertTrue(rightPulled.isPressed());
        game.axis(5, -0.5f);
        assertFalse(rightBelowHalf.isPressed());
        game.axis(5, -0.51f);
        assertTrue(rightBelowHalf.isPressed());
        assertFalse(stick.isPressed());
        assertFalse(stickNegative.isPressed());
    }

    @Test
    void unboundOrEmptyBindingIsNeverPressed() {
        // With buttons 0 to 14 all held, any press reported here would have to come from the
        // binding's own rules.
        for (int i = 0; i < 15; i++) game.press(i);
        game.tick();
        ButtonBinding unbound = new ButtonBinding.Builder("test").build();
        ButtonBinding empty = binding(0);
        // The buttons are emptied after building, so setButtons is covered as well as a builder
        // that was never given any.
        empty.setButtons(new int[0]);

        assertFalse(unbound.isPressed() || unbound.isJustPressed());
        assertFalse(empty.isPressed() || empty.isJustPressed());
    }

    @Test
    void cooldownDropsPressesUntilItsTicksAreCountedButNeverRelease() {
        List<ButtonState> handled = new ArrayList<>();
        // Cooldown 3: the first PRESS passes and two updates leave one tick to count, so the
        // second PRESS is dropped. The RELEASE still passes, and after the third update the next
        // PRESS goes through, giving PRESS, RELEASE, PRESS.
        ButtonBinding b = new ButtonBinding.Builder("test").buttons(0).cooldown(3)
                .action((mc, binding, value, state) -> handled.add(state)).build();

        b.handle(game.client, 1f, ButtonState.PRESS);
        b.update();
        b.update();
        b.handle(game.client, 1f, ButtonState.PRESS);
        b.handle(game.client, 0f, ButtonState.RELEASE);
        b.update();
        b.handle(game.client, 1f, ButtonState.PRESS);

        assertEquals(List.of(ButtonState.PRESS, ButtonState.RELEASE, ButtonState.PRESS), handled);
    }

    @Test
    void actionsRunLastAddedFirstAndStopAtTheFirstThatHandles() {
        List<String> ran = new ArrayList<>();
        // Each action returns whether it handled the input. The third returns false, because the
        // successful add is negated, so the chain goes on to the second, which returns true and
        // stops before the first.
        ButtonBinding b = new ButtonBinding.Builder("test").buttons(0)
                .action((mc, binding, value, state) -> ran.add("first"))
                .action((mc, binding, value, state) -> ran.add("second"))
                .action((mc, binding, value, state) -> !ran.add("third"))
                .build();

        b.handle(game.client, 1f, ButtonState.PRESS);

        assertEquals(List.of("third", "second"), ran);
    }

    /** BindingRegistry.updateAll, run each client tick: RELEASE for a combo let go. */
    @Test
    void comboGetsOneReleaseWhenItsButtonsAreLetGo() {
        List<ButtonState> handled = new ArrayList<>();
        // Buttons 9 and 10 form the combo, which should get one PRESS once both are down and one
        // RELEASE once both are up.
        new ButtonBinding.Builder("test.combo").buttons(9, 10)
                .action((mc, binding, value, state) -> handled.add(state)).register();

        game.press(9);
        game.press(10);
        game.tick();
        game.release(9);
        game.release(10);
        // Two ticks after letting go, so a repeated RELEASE would show up if one were sent on each
        // tick.
        game.tick(2);

        assertEquals(List.of(ButtonState.PRESS, ButtonState.RELEASE), handled);
    }

    @Test
    void backLetsGoOfCobblemonsPartyKeyOnRelease() {
        // The key is registered under Cobblemon's party key name. Back, button 6, must hold it
        // while pressed and let it go on release.
        class_304 party = KeyBindingHelper.registerKeyBinding(new class_304("key.cobblemon.party", 80, "category.cobblemon.keybinds"));
        game.press(6);
        game.tick();
        assertTrue(party.method_1434());
        game.release(6);
        game.tick();
        assertFalse(party.method_1434());
    }
}
