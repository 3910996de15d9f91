package com.example.mixin.client;

import com.example.client.controller.ControllerConfig;
import com.example.client.controller.FlyingController;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to modify stamina consumption when riding a Pokemon.
 * Targets SidedRidingState.set() to intercept stamina drain and scale it based on config.
 */
@Pseudo
@Mixin(targets = "com.cobblemon.mod.common.api.riding.behaviour.SidedRidingState", remap = false)
public class SidedRidingStateMixin<T> {

    /**
     * Generic state value; only Float contents are altered below.
     */
    @Shadow private T value;

    @Unique
    private Float cobblemon_controller_support$previousStamina = null;

    /**
     * Cancelling at HEAD means a scaled drain is written straight to value and the original set()
     * body, including any handling of forced, does not run.
     */
    @Inject(method = "set", at = @At("HEAD"), cancellable = true)
    private void onSet(T newValue, boolean forced, CallbackInfo ci) {
        // Only intercept Float values (stamina)
        if (!(newValue instanceof Float) || !(value instanceof Float)) {
            // Non-Float states pass through untouched.
            return;
        }

        Float newStamina = (Float) newValue;
        Float currentStamina = (Float) value;

        // Initialize previous stamina if needed
        if (cobblemon_controller_support$previousStamina == null) {
            cobblemon_controller_support$previousStamina = currentStamina;
        }

        // Check if we're riding a Pokemon
        class_310 mc = class_310.method_1551();
        // When not riding a Pokemon, changes are applied unmodified.
        if (mc.field_1724 == null || !FlyingController.isRidingPokemon(mc)) {
            cobblemon_controller_support$previousStamina = newStamina;
            return;
        }

        // Calculate stamina change
        float staminaDelta = newStamina - currentStamina;

        // Only modify stamina DRAIN (negative delta), not regeneration
        if (staminaDelta < 0) {
            // Get appropriate multiplier based on mount type
            float multiplier;
            // Ground mounts use the ground multiplier; every other ridden Pokemon uses the flying
            // one.
            if (FlyingController.isRidingGroundPokemon(mc)) {
                multiplier = ControllerConfig.getGroundMountStaminaMultiplier();
            } else {
                multiplier = ControllerConfig.getFlyingMountStaminaMultiplier();
            }

            // Only intercept if we have a valid multiplier
            if (multiplier <= 0 || multiplier == 1.0f) {
                cobblemon_controller_support$previousStamina = newStamina;
                return;
            }

            // Scale the drain by dividing it by the multiplier
            float modifiedDelta = staminaDelta / multiplier;

            // Calculate modified stamina
            float modifiedStamina = currentStamina + modifiedDelta;
            // Example: 0.8 going to 0.7 with multiplier 2 drains 0.05 instead of 0.1, giving 0.75.
            // The result is clamped to [0, 1].
            modifiedStamina = Math.max(0.0f, Math.min(1.0f, modifiedStamina));

            // Set the modified value
            value = (T) Float.valueOf(modifiedStamina);
            cobblemon_controller_support$previousStamina = modifiedStamina;

            // Cancel the original set() call since we've set our own value
            ci.cancel();
        } else {
            // Regeneration - allow as normal
            cobblemon_controller_support$previousStamina = newStamina;
        }
    }
}
