package com.example.mixin.client;

import com.example.client.controller.PCController;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to prevent Midnight Controls from moving the mouse cursor/crosshair
 * when our controller support is handling PC navigation.
 * Targets Midnight Controls' InputManager class.
 */
@Pseudo
@Mixin(targets = "eu.midnightdust.midnightcontrols.client.controller.InputManager", remap = false)
public class MidnightControlsInputManagerMixin {

    /**
     * Matches substrings of the fully qualified class name, so any screen class containing "PCGUI"
     * or "PastureGUI" counts. Returns false when field_1755 is null.
     */
    private static boolean shouldBlockInput() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1755 != null) {
            String screenName = mc.field_1755.getClass().getName();
            // PC GUI and Pasture GUI use our custom navigation system
            if (screenName.contains("PCGUI") || screenName.contains("PastureGUI")) {
                // Only block when we're actively using controller navigation
                return PCController.isNavigationEnabled();
            }
        }
        return false;
    }

    /**
     * Cancel mouse position update when PC GUI is active and we handle navigation
     */
    @Inject(method = "updateMousePosition", at = @At("HEAD"), cancellable = true, remap = false)
    private void onUpdateMousePosition(CallbackInfo ci) {
        // Cancelling at HEAD skips the whole method body for that call. The same applies to the
        // two injections below.
        if (shouldBlockInput()) {
            ci.cancel();
        }
    }

    /**
     * Cancel input tick when PC GUI is active
     */
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, remap = false)
    private void onTick(CallbackInfo ci) {
        if (shouldBlockInput()) {
            ci.cancel();
        }
    }

    /**
     * Also block controller tick directly
     */
    @Inject(method = "controllerTick", at = @At("HEAD"), cancellable = true, remap = false)
    private void onControllerTick(CallbackInfo ci) {
        if (shouldBlockInput()) {
            ci.cancel();
        }
    }
}
