package com.example.mixin.client;

import com.example.ControllerSupportMod;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to prevent Controlify from processing input when PC screens are open.
 * Targets the ScreenProcessor class that handles controller input for screens.
 */
@Pseudo
@Mixin(targets = "dev.isxander.controlify.screenop.ScreenProcessor", remap = false)
public class ControlifyScreenProcessorMixin {
    
    /**
     * Intercept ScreenProcessor.onControllerUpdate to prevent it from running in PC screens.
     */
    @Inject(method = "onControllerUpdate", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    protected void onControllerUpdate(CallbackInfo ci) {
        // @Pseudo and require = 0 let this load without error when Controlify or this method is
        // absent.
        class_310 mc = class_310.method_1551();
        
        if (mc.field_1755 != null) {
            String screenName = mc.field_1755.getClass().getName();
            // Substring match on the full class name. Unlike the Controllable mixin, this blocks
            // regardless of PCController.isNavigationEnabled().
            if (screenName.contains("PCGUI") || screenName.contains("PastureGUI")) {
                ControllerSupportMod.LOGGER.debug("[ControlifyMixin] Blocking Controlify in {}", screenName);
                ci.cancel();
            }
        }
    }
}
