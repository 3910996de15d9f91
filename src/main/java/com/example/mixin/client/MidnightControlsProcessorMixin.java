package com.example.mixin.client;

import com.example.client.controller.ControllerConfig;
import com.example.client.controller.PCController;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to prevent Midnight Controls from interfering with our controller support.
 * This intercepts Midnight Controls' input handling when our controller navigation is active.
 */
@Pseudo
@Mixin(targets = "eu.midnightdust.midnightcontrols.client.MidnightInput", remap = false)
public class MidnightControlsProcessorMixin {

    /**
     * Same rule as the InputManager mixin plus a summary-screen rule. The PC/Pasture check comes
     * first, so a name matching both never reaches the summary branch.
     */
    private static boolean shouldBlockInput() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1755 != null) {
            // The summary check lowercases the name, so any casing of "summary" matches. Names
            // also containing "battle" are excluded and fall through to false.
            String screenName = mc.field_1755.getClass().getName();
            // PC GUI and Pasture GUI use our custom navigation system
            if (screenName.contains("PCGUI") || screenName.contains("PastureGUI")) {
                // Only block when we're actively using controller navigation
                return PCController.isNavigationEnabled();
            }
            // Block MC input in summary screens when user wants only our bindings
            if (screenName.toLowerCase().contains("summary") && !screenName.toLowerCase().contains("battle")) {
                // Only block if both flags are enabled
                return ControllerConfig.isBlockMidnightControlsInSummary() &&
                       ControllerConfig.isSummaryNavigationEnabled();
            }
        }
        // With no screen open Midnight Controls is never blocked here.
        return false;
    }

    /**
     * Block Midnight Controls' tick() when we're handling input
     */
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, remap = false)
    private void onTick(CallbackInfo ci) {
        // Each injection in this class cancels at HEAD, so the whole target method is skipped
        // while shouldBlockInput() is true.
        if (shouldBlockInput()) {
            ci.cancel();
        }
    }

    /**
     * Block Midnight Controls' tickController() when we're handling input
     */
    @Inject(method = "tickController", at = @At("HEAD"), cancellable = true, remap = false)
    private void onTickController(CallbackInfo ci) {
        if (shouldBlockInput()) {
            ci.cancel();
        }
    }

    /**
     * Block camera stick handling
     */
    @Inject(method = "tickCameraStick", at = @At("HEAD"), cancellable = true, remap = false)
    private void onTickCameraStick(CallbackInfo ci) {
        if (shouldBlockInput()) {
            ci.cancel();
        }
    }

    /**
     * Block button handling when we're handling input
     */
    @Inject(method = "handleButton", at = @At("HEAD"), cancellable = true, remap = false)
    private void onHandleButton(CallbackInfo ci) {
        if (shouldBlockInput()) {
            ci.cancel();
        }
    }

    /**
     * Block joystick axis handling
     */
    @Inject(method = "handleJoystickAxis", at = @At("HEAD"), cancellable = true, remap = false)
    private void onHandleJoystickAxis(CallbackInfo ci) {
        if (shouldBlockInput()) {
            ci.cancel();
        }
    }

    /**
     * Block look handling
     */
    @Inject(method = "handleLook", at = @At("HEAD"), cancellable = true, remap = false)
    private void onHandleLook(CallbackInfo ci) {
        if (shouldBlockInput()) {
            ci.cancel();
        }
    }

    /**
     * Block screen scrolling - we handle scrolling ourselves
     */
    @Inject(method = "handleScreenScrolling", at = @At("HEAD"), cancellable = true, remap = false)
    private void onHandleScreenScrolling(CallbackInfoReturnable<Boolean> cir) {
        if (shouldBlockInput()) {
            // setReturnValue cancels the method and returns true in place of its own result.
            cir.setReturnValue(true);
        }
    }

    /**
     * Block screen rendering callback
     */
    @Inject(method = "onPreRenderScreen", at = @At("HEAD"), cancellable = true, remap = false)
    private void onPreRenderScreen(CallbackInfo ci) {
        if (shouldBlockInput()) {
            ci.cancel();
        }
    }
}
