package com.example.mixin;

import com.example.ControllerSupportMod;
import com.example.network.OutOfFocusRidingTracker;

import net.minecraft.class_1297;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Mixin that bypasses PokemonEntity.travel() restriction by modifying the local variable.
 * We target the STORE instruction that stores the result of getControllingPassenger().
 * This allows travel() to execute even when there's no "official" controlling passenger.
 */
@Mixin(targets = "com.cobblemon.mod.common.entity.pokemon.PokemonEntity", remap = false)
public class PokemonEntityTravelBypassMixin {
    
    /**
     * This rewrites the value of the first class_1309 local stored in travel. remap = false
     * because the target method belongs to Cobblemon and is looked up by its plain name.
     */
    @ModifyVariable(
        method = "travel",
        at = @At(value = "STORE", ordinal = 0),
        ordinal = 0,
        remap = false
    )
    private class_1309 modifyControllingPassenger(class_1309 original) {
        // If there already is a controlling passenger, don't modify
        if (original != null) {
            return original;
        }
        
        class_1297 entity = (class_1297) (Object) this;
        
        // Only for entities that we're tracking
        if (!OutOfFocusRidingTracker.isControlled(entity.method_5628())) {
            // Returning null here leaves the original value in place, since this branch is reached
            // only when original was null.
            return null;
        }
        
        // Get the first passenger
        var passengers = entity.method_5685();
        // As in EntityGetControllingPassengerMixin, only the first passenger counts, and it must
        // be a class_1309.
        if (!passengers.isEmpty() && passengers.get(0) instanceof class_1309 livingPassenger) {
            String side = entity.method_37908().method_8608() ? "CLIENT" : "SERVER";
            ControllerSupportMod.LOGGER.debug("[Flying OOF Travel Bypass] Modifying controllingPassenger on {} side for entity {} - returning passenger", 
                side, entity.method_5628());
            return livingPassenger;
        }
        
        return null;
    }
}
