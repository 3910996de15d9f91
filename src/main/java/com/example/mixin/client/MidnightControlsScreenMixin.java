package com.example.mixin.client;

import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to make PC GUI and Pasture GUI appear as "interactive" to Midnight Controls.
 * We still implement our own input handling in the PC GUI.
 */
@Pseudo
@Mixin(targets = "eu.midnightdust.midnightcontrols.client.MidnightInput", remap = false)
public class MidnightControlsScreenMixin {

    /**
     * Override isScreenInteractive to return true for PC GUI and Pasture GUI.
     */
    @Inject(method = "isScreenInteractive", at = @At("HEAD"), cancellable = true, remap = false)
    private static void onIsScreenInteractive(class_437 screen, CallbackInfoReturnable<Boolean> cir) {
        // A null screen, or a screen whose name doesn't match, keeps the original result. Only a
        // forced true is ever set. The handler is static because the target method is.
        if (screen != null) {
            String screenName = screen.getClass().getName();
            if (screenName.contains("PCGUI") || screenName.contains("PastureGUI")) {
                cir.setReturnValue(true);
            }
        }
    }
}
