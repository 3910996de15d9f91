package com.example.mixin.client;

import com.example.ControllerSupportMod;
import com.example.client.controller.PCController;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to prevent Controllable from processing input when PC screens are open.
 * Targets the InputHandler class that handles controller input.
 */
@Pseudo
@Mixin(targets = "com.mrcrayfish.controllable.client.InputHandler", remap = false)
public class ControllableInputHandlerMixin {
    
    /**
     * Intercept handleButtonInput to prevent it from running in PC screens.
     */
    @Inject(method = "handleButtonInput", at = @At("HEAD"), cancellable = true, remap = false)
    public void onHandleButtonInput(CallbackInfo ci) {
        // Unlike the Controlify mixin, this one has no require = 0.
        class_310 mc = class_310.method_1551();
        
        // If PC GUI is open and navigation is enabled, block all Controllable input handling
        if (mc.field_1755 != null) {
            String screenName = mc.field_1755.getClass().getName();
            // Controllable is only blocked while PC navigation is enabled. Otherwise it keeps
            // handling these screens.
            if ((screenName.contains("PCGUI") || screenName.contains("PastureGUI")) && PCController.isNavigationEnabled()) {
                ControllerSupportMod.LOGGER.debug("[ControllableMixin] Blocking handleButtonInput for {}", screenName);
                ci.cancel();
            }
        }
    }
    
    /**
     * Intercept handleBindingPressed to prevent Controllable from processing bindings in PC screens.
     */
    @Inject(method = "handleBindingPressed", at = @At("HEAD"), cancellable = true, remap = false)
    public void onHandleBindingPressed(CallbackInfoReturnable<Boolean> cir) {
        // Same screen and navigation test as handleButtonInput.
        class_310 mc = class_310.method_1551();
        
        if (mc.field_1755 != null) {
            String screenName = mc.field_1755.getClass().getName();
            // Returning false reports the binding as not handled, so Controllable takes no action
            // on it.
            if ((screenName.contains("PCGUI") || screenName.contains("PastureGUI")) && PCController.isNavigationEnabled()) {
                // Block all navigation, let PCController handle buttons directly
                cir.setReturnValue(false);
            }
        }
    }
}
