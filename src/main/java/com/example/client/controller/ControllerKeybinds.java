/*
 * Opens ControllerConfigScreen from a key mapping that setOpenConfigKey must store first; until
 * then tick returns at once.
 */
package com.example.client.controller;

import net.minecraft.class_304;
import net.minecraft.class_310;

/**
 * Handles controller-specific keybinds and functionality.
 */
public class ControllerKeybinds {
    
    private static class_304 openConfigKey;
    
    public static void setOpenConfigKey(class_304 keyMapping) {
        openConfigKey = keyMapping;
    }
    
    public static void tick() {
        // Check if config key was pressed
        if (openConfigKey == null) return;
        
        // Each true result of method_1436 opens a new screen, built from the client's field_1755.
        while (openConfigKey.method_1436()) {
            class_310.method_1551().method_1507(new ControllerConfigScreen(class_310.method_1551().field_1755));
        }
        
    }
}
