package com.example.client.controller;

import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

/**
 * Keyboard shortcut for the targeting system: the configured key battles the targeted Pokemon.
 */
public class KeyboardInputHandler {
    private static boolean battleKeyWasDown = false;

    /**
     * Battles once per press of the key, under the same settings as the controller's binding.
     */
    public static void tick(class_310 mc) {
        int key = ControllerConfig.getKeyBattleNearest();
        boolean down = key != -1
                && GLFW.glfwGetKey(mc.method_22683().method_4490(), key) == GLFW.GLFW_PRESS;

        if (down && !battleKeyWasDown
                && ControllerConfig.isTargetingEnabled() && ControllerConfig.isAutoTargetingActive()) {
            PokemonTargeting.battleNearestPokemon();
        }
        battleKeyWasDown = down;
    }
}
