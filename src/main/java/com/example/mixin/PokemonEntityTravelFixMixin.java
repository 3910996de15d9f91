package com.example.mixin;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.example.ControllerSupportMod;

import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Debug mixin for PokemonEntity flight during out-of-focus riding.
 * Logs each call to travel() while the Pokemon has passengers.
 */
@Mixin(value = PokemonEntity.class, remap = false)
public abstract class PokemonEntityTravelFixMixin {
    
    // Log at the start of travel() when ridden
    @Inject(method = "travel", at = @At("HEAD"), remap = false)
    private void logTravelCalled(class_243 movementInput, CallbackInfo ci) {
        PokemonEntity self = (PokemonEntity) (Object) this;
        
        // Logging happens only and it is never cancelled, so travel() runs unchanged. This fires
        // on every travel() call for any ridden Pokemon on both sides.
        if (!self.getPassengers().isEmpty()) {
            ControllerSupportMod.LOGGER.debug("[Flying OOF] PokemonEntity.travel() called! Passengers: {}, Level: {}",
                self.getPassengers().size(),
                self.level().method_8608() ? "CLIENT" : "SERVER");
        }
    }
}
