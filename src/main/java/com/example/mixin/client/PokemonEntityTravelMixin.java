package com.example.mixin.client;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.example.ControllerSupportMod;
import com.example.client.controller.ControllerConfig;
import com.example.client.controller.ControllerManager;

import net.minecraft.class_1309;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Client-side mixin using @Redirect to override getControllingPassenger calls within the travel() method.
 */
@Mixin(value = PokemonEntity.class, remap = false)
public class PokemonEntityTravelMixin {

    /**
     * Redirect the first getControllingPassenger call in travel() to return the first passenger when out of focus.
     */
    @Redirect(method = "travel", at = @At(
        value = "INVOKE",
        target = "Lcom/cobblemon/mod/common/entity/pokemon/PokemonEntity;getControllingPassenger()Lnet/minecraft/class_1309;",
        ordinal = 0
    ), remap = false)
    private class_1309 redirectGetControllingPassengerInTravel(PokemonEntity pokemon) {
        // Call the original method
        class_1309 original = pokemon.getControllingPassenger();
        // The call above also goes through PokemonEntityMixin's RETURN injection, so it can
        // already be non-null out of focus.
        if (original != null) {
            return original;
        }

        // Only override when out-of-focus
        class_310 mc = class_310.method_1551();
        // When the option is off, no controller is connected, or method_1569() is true, the null
        // result is kept.
        if (!ControllerConfig.isOutOfFocusInputEnabled() ||
            !ControllerManager.isControllerConnected() ||
            mc.method_1569()) {
            return original;
        }

        // Return the first passenger if it is a living entity
        if (!pokemon.getPassengers().isEmpty() &&
            pokemon.getPassengers().get(0) instanceof class_1309 living) {
            // Only the ordinal 0 call in travel() is redirected; later calls in travel() are
            // unaffected by this redirect.
            ControllerSupportMod.LOGGER.debug("[Flying OOF] Redirecting getControllingPassenger in travel() to return: {}", living);
            return living;
        }

        // Reached when there are no passengers or the first is not a class_1309, so null is
        // returned.
        return original;
    }
}
