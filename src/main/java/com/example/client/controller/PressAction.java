/*
 * Callback invoked for a binding press with the client, binding, input value and button state,
 * returning a boolean.
 */
package com.example.client.controller;

import net.minecraft.class_310;

/**
 * Press action callback.
 */
@FunctionalInterface
public interface PressAction {
    boolean press(class_310 mc, ButtonBinding binding, float value, ButtonState state);

    /**
     * Ignores every argument and always returns false.
     */
    PressAction DEFAULT_ACTION = (mc, binding, value, state) -> false;
}
