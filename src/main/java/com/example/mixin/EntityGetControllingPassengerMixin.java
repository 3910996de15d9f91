package com.example.mixin;

import com.example.ControllerSupportMod;
import com.example.network.OutOfFocusRidingTracker;

import net.minecraft.class_1297;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin that overrides getControllingPassenger() to fix PokemonEntity flight for out-of-focus riding.
 * This forces the passenger to be returned on both CLIENT and SERVER sides.
 */
@Mixin(class_1297.class)
public abstract class EntityGetControllingPassengerMixin {
    
    /**
     * Runs at RETURN for every class_1297 on both sides. It can only replace a null result; a real
     * controlling passenger is never changed.
     */
    @Inject(method = "getControllingPassenger", at = @At("RETURN"), cancellable = true)
    private void overrideGetControllingPassengerForPokemon(CallbackInfoReturnable<class_1309> cir) {
        class_1297 self = (class_1297) (Object) this;
        
        // If it already has a controlling passenger, don't override
        if (cir.getReturnValue() != null) {
            return;
        }
        
        // Only for Pokemon entities being ridden out-of-focus
        if (!OutOfFocusRidingTracker.isControlled(self.method_5628())) {
            return;
        }
        
        // The class-name test is a substring match, so any class whose name contains
        // "PokemonEntity" qualifies. It runs after the tracker check.
        if (!self.getClass().getName().contains("PokemonEntity")) {
            return;
        }
        
        // Check if there's a passenger
        var passengers = self.method_5685();
        if (passengers.isEmpty()) {
            return;
        }
        
        // Only the first passenger is considered. If it is not a class_1309, the original null
        // result stands.
        var passenger = passengers.get(0);
        if (passenger instanceof class_1309 livingPassenger) {
            String side = self.method_37908().method_8608() ? "CLIENT" : "SERVER";
            ControllerSupportMod.LOGGER.debug("[Flying OOF Mixin] OVERRIDING getControllingPassenger() on {} side for entity {} - returning passenger", 
                side, self.method_5628());
            // This log is at debug level and runs on every call that reaches this point, which can
            // be many times per tick.
            cir.setReturnValue(livingPassenger);
        }
    }
}
