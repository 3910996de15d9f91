/*
 * Runs at the start of each server-side tick of an entity whose class name contains
 * "PokemonEntity" and that has passengers. It looks up a class_1309-typed field declared on
 * class_1297 and stores the first passenger in it, if that passenger is a class_1309. The
 * reflective lookup is repeated on every tick.
 */
package com.example.mixin;

import com.example.ControllerSupportMod;

import java.lang.reflect.Field;

import net.minecraft.class_1297;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Test mixin that writes the first living passenger of a ridden Pokemon into
 * the entity's first LivingEntity-typed field via reflection.
 */
@Mixin(class_1297.class)
public class EntityTestMixin {
    
    /**
     * Static, so one flag serves every entity: whichever success or failure comes first is logged,
     * and nothing after it is.
     */
    private static boolean logged = false;
    
    @Inject(method = "tick", at = @At("HEAD"))
    private void testEntityMixin(CallbackInfo ci) {
        class_1297 self = (class_1297) (Object) this;
        
        // Only test for Pokemon entities
        if (!self.getClass().getName().contains("PokemonEntity")) {
            return;
        }
        
        // Only on server
        if (self.method_37908().method_8608()) {
            return;
        }
        
        // Only if there are passengers
        if (self.method_5685().isEmpty()) {
            return;
        }
        
        try {
            // Try to find controllingPassenger field
            Field field = null;
            
            // The == test matches only fields declared exactly as class_1309, not subtypes.
            // getDeclaredFields returns fields in no set order, so "first" is not guaranteed
            // stable.
            for (var f : class_1297.class.getDeclaredFields()) {
                if (f.getType() == class_1309.class) {
                    f.setAccessible(true);
                    field = f;
                    break;
                }
            }
            
            // If no field matches, the tick ends silently without logging.
            if (field != null) {
                var passenger = self.method_5685().get(0);
                if (passenger instanceof class_1309 livingPassenger) {
                    // Try to set it
                    field.set(self, livingPassenger);
                    
                    if (!logged) {
                        ControllerSupportMod.LOGGER.debug("[Flying OOF TEST] Successfully set controllingPassenger field to: {}", livingPassenger);
                        logged = true;
                    }
                }
            }
        } catch (Exception e) {
            // Catches failures from setAccessible or set.
            if (!logged) {
                ControllerSupportMod.LOGGER.error("[Flying OOF TEST] Failed to set controllingPassenger field", e);
                logged = true;
            }
        }
    }
}
