package com.example.mixin.client;

import com.example.ControllerSupportMod;
import com.example.client.controller.ControllerConfig;
import com.example.client.controller.ControllerManager;

import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to override isControlledByLocalInstance() for out-of-focus Pokemon riding.
 * This lets the player control their Pokemon while the game window is not focused.
 */
@Mixin(class_1297.class)
public class EntityControlMixin {
    
    /**
     * Override isControlledByLocalInstance() to return true for a Pokemon ridden by the local player
     * when out-of-focus input is enabled, a controller is connected and the window is not active.
     */
    @Inject(method = "isControlledByLocalInstance", at = @At("RETURN"), cancellable = true)
    private void fixIsControlledByLocalInstanceWhenOutOfFocus(CallbackInfoReturnable<Boolean> cir) {
        // Only override if we're currently returning false
        if (cir.getReturnValue()) {
            // This can only change false to true; a true result is never overridden.
            return;
        }
        
        // Check if we should be controlling this entity
        class_310 mc = class_310.method_1551();
        // Both the config flag and a connected controller are required before any check on the
        // entity.
        if (!ControllerConfig.isOutOfFocusInputEnabled() || !ControllerManager.isControllerConnected()) {
            return;
        }
        
        // If the window is not focused and out-of-focus input is enabled, allow control
        if (!mc.method_1569()) {
            // The override applies only while method_1569() is false, and only when the first
            // passenger is the same object as field_1724.
            class_1297 self = (class_1297) (Object) this;
            
            // Only for Pokemon entities that the player is riding
            if (self.getClass().getName().contains("PokemonEntity") &&
                !self.method_5685().isEmpty() &&
                self.method_5685().get(0) == mc.field_1724) {
                
                // Logged on every call that matches, which may be many times per tick.
                ControllerSupportMod.LOGGER.debug("[Flying OOF] Overriding isControlledByLocalInstance to true for Pokemon");
                cir.setReturnValue(true);
            }
        }
    }
}
