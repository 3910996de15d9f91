package com.example.client.controller;

import net.minecraft.class_310;
import net.minecraft.class_5498;

/**
 * Main integration class - ticks the controller components and dispatches controller bindings.
 */
public class ControllerIntegration {
    
    private static boolean initialized = false;
    private static boolean enabled = true;
    private static ControllerConfig config;
    
    // Track mount state for third-person camera
    private static boolean wasRidingPokemon = false;
    
    /**
     * Idempotent; later calls return at once.
     */
    public static void init() {
        if (initialized) return;
        initialized = true;
        
        // Load config from file
        config = ControllerConfig.load();
        // load() already sets the shared instance; this keeps getConfig() and
        // ControllerConfig.get() on the same object.
        ControllerConfig.setInstance(config);
        
        // Initialize components
        ControllerManager.init();
        
        // Apply bindings from config
        BindingRegistry.updateFromConfig();
    }
    
    /**
     * ControllerManager.tick and BindingRegistry.updateAll run even while disabled, so the
     * previous-tick button states stay one tick old and re-enabling does not report a held button
     * as just pressed.
     */
    public static void onClientTick(class_310 mc) {
        // Update all components
        ControllerManager.tick();
        tickEnabled(mc);
        // Update controller key mappings (virtual key states), after dispatch has read them
        BindingRegistry.updateAll();
    }

    private static void tickEnabled(class_310 mc) {
        // Only process if enabled
        if (!enabled) return;
        
        // Handle wheel controller
        WheelController.tick(mc);
        
        // Nothing more to do without a player
        if (mc.field_1724 == null) return;
        
        // Mount sprint handling
        BindingActions.tickMountSprint(mc);
        
        // Auto third-person camera on mount
        boolean isRidingPokemon = FlyingController.isRidingPokemon(mc);
        // Fires only on the tick the rider state changes from not riding to riding, so a camera
        // changed while mounted is left alone.
        if (isRidingPokemon && !wasRidingPokemon && ControllerConfig.isAutoThirdPersonOnMountEnabled() && mc.field_1690.method_31044().method_31034()) {
            mc.field_1690.method_31043(class_5498.field_26665);
        }
        wasRidingPokemon = isRidingPokemon;
        
        // Process bindings
        processBindings(mc);
    }
    
    /**
     * Process bindings from BindingRegistry.
     */
    private static void processBindings(class_310 mc) {
        // Skip if no gamepad connected
        if (!ControllerManager.isControllerConnected()) return;
        
        // Process all bindings from registry
        for (ButtonBinding binding : BindingRegistry.getAllBindings()) {
            // Skip if binding is not available or not pressed
            if (!binding.isAvailable(mc)) continue;
            // Only press edges are dispatched, always with value 1.0 and PRESS; holds and releases
            // are not handled here.
            if (!binding.isJustPressed()) continue;
            
            // Handle the binding action
            binding.handle(mc, 1.0f, ButtonState.PRESS);
        }
    }
    
    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
    
    public static boolean isEnabled() {
        return enabled;
    }
    
    public static ControllerConfig getConfig() {
        return config;
    }
    
    public static void saveConfig() {
        if (config != null) {
            config.updateFromControllers();
            config.save();
        }
    }
    
}
