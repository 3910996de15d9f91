package com.example.mixin.client;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.example.ControllerSupportMod;
import com.example.client.controller.ControllerConfig;
import com.example.client.controller.ControllerManager;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to fix getControllingPassenger() returning null when the window has no focus.
 * This is the client-side fix that ensures the entity knows who's piloting it.
 */
@Mixin(value = PokemonEntity.class, remap = false)
public class PokemonEntityMixin {

    /**
     * Override getControllingPassenger when out of focus to return the first passenger
     * if the original method returned null.
     */
    @Inject(method = "getControllingPassenger", at = @At("RETURN"), cancellable = true, remap = false)
    private void fixControllingPassengerWhenOutOfFocus(CallbackInfoReturnable<class_1309> cir) {
        // If already returning a passenger, nothing to fix
        if (cir.getReturnValue() != null) {
            // Injected at RETURN, so the original method has already run. A non-null result is
            // never replaced.
            return;
        }

        class_310 mc = class_310.method_1551();

        // Only apply the fix when:
        // 1. Out-of-focus input is enabled
        // 2. Controller is connected
        // 3. Window is NOT in focus
        if (!ControllerConfig.isOutOfFocusInputEnabled() ||
            !ControllerManager.isControllerConnected() ||
            mc.method_1569()) {
            // When any condition fails, the original null result stands.
            return;
        }

        PokemonEntity pokemon = (PokemonEntity)(Object)this;

        // Check if we have passengers (player is riding)
        if (pokemon.getPassengers().isEmpty()) {
            // With no passengers the result stays null.
            return;
        }

        // Use the first passenger if it is a living entity
        class_1297 firstPassenger = pokemon.getPassengers().get(0);
        // Only the first passenger is considered. If it is not a class_1309, the result stays
        // null.
        if (firstPassenger instanceof class_1309 living) {
            ControllerSupportMod.LOGGER.debug("[Flying OOF] Overriding getControllingPassenger to return: {}", living);
            cir.setReturnValue(living);
        }
    }
}
