package com.example.mixin.client;

import com.example.client.controller.ControllerConfig;
import com.example.client.controller.ControllerManager;
import com.example.client.controller.FlyingController;
import com.example.client.controller.PCController;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds right-stick camera input while riding a Cobblemon Pokemon, drops mouse presses during
 * controller PC navigation, and lets the mouse grab go ahead out of focus.
 */
@Mixin(class_312.class)
public class MouseHandlerMixin {

    /**
     * Added to at the HEAD of handleAccumulatedMovement, so the original body then runs with the
     * increased values.
     */
    @Shadow private double field_1789;
    @Shadow private double field_1787;
    @Shadow @Final private class_310 field_1779;

    @Inject(method = "onPress", at = @At("HEAD"), cancellable = true)
    private void onMousePress(long window, int button, int action, int mods, CallbackInfo ci) {
        // Presses are dropped only when navigation and controller mode are both active.
        if (PCController.isNavigationEnabled() && PCController.isControllerModeActive()) {
            ci.cancel();
        }
    }

    @Inject(method = "handleAccumulatedMovement", at = @At("HEAD"))
    private void injectControllerInput(CallbackInfo ci) {
        if (!ControllerManager.isControllerConnected()) return;
        if (field_1779.field_1724 == null) return;

        // Apply controller camera input whenever riding a Cobblemon Pokemon,
        // even when the user is using keyboard mode
        class_1297 vehicle = field_1779.field_1724.method_5854();
        // Without a vehicle the right stick does not move the camera.
        if (vehicle == null) return;
        
        // Check if this is a Cobblemon Pokemon
        if (!FlyingController.isCobblemonPokemonEntity(vehicle)) {
            return;
        }

        // Get the raw right stick input
        float rawX = ControllerManager.getRightStickX();
        float rawY = ControllerManager.getRightStickY();
        
        // Apply deadzone
        float deadzone = 0.15f;
        float magnitude = (float) Math.sqrt(rawX * rawX + rawY * rawY);
        
        // Same 0.15 deadzone and rescaling as the movement input in LocalPlayerMixin.
        if (magnitude > deadzone) {
            // Scale the input to account for deadzone
            float scale = (magnitude - deadzone) / (1.0f - deadzone);
            float normalizedMagnitude = scale / magnitude;
            float joyX = rawX * normalizedMagnitude;
            float joyY = rawY * normalizedMagnitude;
            
            // Apply a non-linear curve for sensitivity feel
            // This gives better control at low speeds and quick response at high speeds
            float sensitivityCurve = 1.8f;
            // Raising the magnitude to 1.8 and restoring the sign keeps direction. Example: 0.5
            // becomes about 0.287, while 1.0 stays 1.0.
            joyX = Math.signum(joyX) * (float) Math.pow(Math.abs(joyX), sensitivityCurve);
            joyY = Math.signum(joyY) * (float) Math.pow(Math.abs(joyY), sensitivityCurve);
            
            // Use the config setting for sensitivity
            float sensitivity = FlyingController.getFlyingTurnSpeed();
            
            // Multipliers tuned to match mouse feel at default sensitivity
            double xDelta = joyX * sensitivity * 8.0;
            // Don't invert Y - let the sensitivity setting handle direction
            double yDelta = joyY * sensitivity * 6.0;
            
            // Example: joyX 0.287 at sensitivity 1.0 adds about 2.30. X uses a factor of 8 and Y a
            // factor of 6.
            field_1789 += xDelta;
            field_1787 += yDelta;
        }
    }

    @ModifyExpressionValue(method = "grabMouse", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Minecraft;isWindowActive()Z"))
    private boolean allowOutOfFocusMouseGrab(boolean isWindowActive) {
        // The grab goes ahead out of focus only while the option is enabled and a controller is
        // connected.
        return isWindowActive || (ControllerConfig.isOutOfFocusInputEnabled() && ControllerManager.isControllerConnected());
    }

}
