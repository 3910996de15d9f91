package com.example.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.Game;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** BindingRegistry.updateAll, run each client tick: RELEASE for a button just let go. */
class BindingRegistryTest {
    private Game game;

    @BeforeEach
    void start() {
        game = Game.start();
        game.plugIn();
        game.tick();
    }

    @AfterEach
    void stop() {
        game.close();
    }

    @Test
    void comboGetsOneReleaseWhenItsButtonsAreLetGo() {
        List<ButtonState> handled = new ArrayList<>();
        new ButtonBinding.Builder("test.combo").buttons(9, 10)
                .action((mc, binding, value, state) -> handled.add(state)).register();

        game.press(9);
        game.press(10);
        game.tick();
        game.release(9);
        game.release(10);
        game.tick(2);

        assertEquals(List.of(ButtonState.PRESS, ButtonState.RELEASE), handled);
    }
}
