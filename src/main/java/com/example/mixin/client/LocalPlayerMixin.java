package com.example.mixin.client;

import com.example.ControllerSupportMod;
import com.example.client.controller.ControllerConfig;
import com.example.client.controller.ControllerManager;
import com.example.client.controller.FlyingController;
import com.example.network.OutOfFocusRidingTracker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to modify player input vectors (zza/xxa) for out-of-focus controller input.
 * This ensures that when the window doesn't have focus, the player's movement input
 * is actually applied to the game logic, not just stored as a field.
 */
@Mixin(class_746.class)
public class LocalPlayerMixin {

    /**
     * Cached forward-input field; stays null if neither lookup below finds it, and then the aiStep
     * injection returns at once for every player.
     */
    @Unique
    private static Field cobblemon_controller$zzaField;
    @Unique
    private static Field cobblemon_controller$xxaField;
    /**
     * True after a tick in which input was written, so the zeroing when management stops runs once
     * on that transition rather than every tick.
     */
    @Unique
    private boolean cobblemon_controller$wasManagingInput = false;
    /**
     * Throttles debug logging to one line per 20 ticks; reset to 0 when management stops.
     */
    @Unique
    private int cobblemon_controller$debugTicks = 0;
    /**
     * Keeps markAsControlled and unmarkAsControlled paired: one mark when management starts, one
     * unmark when it stops.
     */
    @Unique
    private boolean cobblemon_controller$markedVehicle = false;
    /**
     * The method_5628() value that was marked, so the unmark reaches it after the player has left
     * the vehicle.
     */
    @Unique
    private int cobblemon_controller$markedVehicleId;

    // Find the zza (forward/backward) and xxa (strafe) fields
    // Strategy: Look for fields with specific naming patterns, then fall back to field order
    static {
        // Any exception here is logged and the fields may stay null; class loading still
        // completes.
        try {
            Class<?> livingEntityClass = class_1309.class;

            // First try: Look for fields by name pattern (works in dev and some obfuscation)
            for (Field field : livingEntityClass.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Only mutable instance float fields are candidates; the positional pass uses the
                // same filter so both passes count the same fields.
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.getType() != float.class) {
                    continue;
                }
                // Needed so the later setFloat/getFloat calls work on fields that are not public.
                field.setAccessible(true);
                String name = field.getName();

                // Look for fields that might be zza/xxa by looking at their reflection name
                // In production, names are obfuscated but we can try pattern matching
                if ((name.equals("zza") || name.contains("forward") || name.contains("moveForward")) && cobblemon_controller$zzaField == null) {
                    cobblemon_controller$zzaField = field;
                    ControllerSupportMod.LOGGER.debug("[Flying OOF] Found zza field: {}", name);
                }
                if ((name.equals("xxa") || name.contains("strafe") || name.contains("moveStrafe")) && cobblemon_controller$xxaField == null) {
                    cobblemon_controller$xxaField = field;
                    ControllerSupportMod.LOGGER.debug("[Flying OOF] Found xxa field: {}", name);
                }
            }

            // If not found by name, guess from the order of the non-static, non-final float fields
            if (cobblemon_controller$zzaField == null || cobblemon_controller$xxaField == null) {
                ControllerSupportMod.LOGGER.warn("[Flying OOF] Could not find zza/xxa by name, trying positional approach");
                int floatFieldCount = 0;
                for (Field field : livingEntityClass.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.getType() != float.class) {
                        continue;
                    }
                    field.setAccessible(true);

                    // xxa is assumed to be declared before zza
                    if (floatFieldCount == 0 && cobblemon_controller$xxaField == null) {
                        cobblemon_controller$xxaField = field;
                        ControllerSupportMod.LOGGER.debug("[Flying OOF] Guessing xxa field: {}", field.getName());
                    } else if (floatFieldCount == 1 && cobblemon_controller$zzaField == null) {
                        cobblemon_controller$zzaField = field;
                        ControllerSupportMod.LOGGER.debug("[Flying OOF] Guessing zza field: {}", field.getName());
                    }
                    floatFieldCount++;

                    // Stop scanning as soon as both fields are assigned.
                    if (cobblemon_controller$zzaField != null && cobblemon_controller$xxaField != null) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ControllerSupportMod.LOGGER.error("[Flying OOF] Failed to find zza/xxa fields", e);
        }
    }

    /**
     * Inject at the very start of aiStep() to modify zza/xxa before they're used for movement.
     */
    @Inject(method = "aiStep", at = @At("HEAD"))
    private void applyControllerMovementWhenOutOfFocus(CallbackInfo ci) {
        // Both fields are needed to write input; with either missing this injection does nothing.
        if (cobblemon_controller$zzaField == null || cobblemon_controller$xxaField == null) {
            return;
        }

        class_310 mc = class_310.method_1551();
        class_746 player = (class_746) (Object) this;

        // Debug: Check aiStep conditions every 20 ticks (1 second)
        if (ControllerConfig.isOutOfFocusInputEnabled() && !mc.method_1569() && cobblemon_controller$debugTicks++ % 20 == 0) {
            ControllerSupportMod.LOGGER.debug("[Flying OOF Debug] aiStep called while out of focus - isPaused={}, isRiding={}",
                mc.method_1493(), player.method_5765());
        }

        // Check if we should manage input
        // We allow controller input if there is any controller connected, regardless of primary mode
        boolean shouldManageInput = ControllerConfig.isOutOfFocusInputEnabled() &&
            ControllerManager.isControllerConnected() &&
            !mc.method_1569() &&
            FlyingController.isRidingFlyingPokemon(mc);

        // Mark the vehicle as controlled out-of-focus when we start managing input
        if (shouldManageInput && !cobblemon_controller$markedVehicle) {
            // Keyed by the vehicle's method_5628() value. With no vehicle the flag stays false, so
            // the mark is retried next tick.
            if (player.method_5854() != null) {
                cobblemon_controller$markedVehicleId = player.method_5854().method_5628();
                OutOfFocusRidingTracker.markAsControlled(cobblemon_controller$markedVehicleId);
                cobblemon_controller$markedVehicle = true;
                ControllerSupportMod.LOGGER.debug("[Flying OOF] Marked entity {} as controlled out-of-focus", cobblemon_controller$markedVehicleId);
            }
        } else if (!shouldManageInput && cobblemon_controller$markedVehicle) {
            // Unmark when stopping control: the marked vehicle, even if the player has left it
            OutOfFocusRidingTracker.unmarkAsControlled(cobblemon_controller$markedVehicleId);
            ControllerSupportMod.LOGGER.debug("[Flying OOF] Unmarked entity {} from out-of-focus control", cobblemon_controller$markedVehicleId);
            cobblemon_controller$markedVehicle = false;
        }

        // Written at the HEAD of aiStep so the rest of aiStep runs with the controller values.
        if (shouldManageInput) {
            try {
                // Get raw controller input
                float rawX = ControllerManager.getLeftStickX();
                float rawY = ControllerManager.getLeftStickY();

                // Apply deadzone and calculate magnitude
                float deadzone = 0.15f;
                float magnitude = (float) Math.sqrt(rawX * rawX + rawY * rawY);

                if (magnitude > deadzone) {
                    // Scale input after deadzone
                    float scale = (magnitude - deadzone) / (1.0f - deadzone);
                    // Rescales the range past the deadzone to start at 0. Example: stick (0.3,
                    // 0.4) has magnitude 0.5, scale 0.35 / 0.85 ≈ 0.412, factor ≈ 0.824, giving
                    // xxa ≈ 0.247 and zza ≈ -0.329. At magnitude 1.0 the values are unchanged.
                    float normalizedMagnitude = scale / magnitude;

                    // Apply controller input directly to zza/xxa
                    float xxaValue = rawX * normalizedMagnitude;
                    float zzaValue = -rawY * normalizedMagnitude;

                    // NEGATE zza (in zzaValue): stick up is -Y, but Minecraft sees forward as +zza
                    cobblemon_controller$zzaField.setFloat(player, zzaValue);
                    // NEGATE xxa: Controller right (+X) should move character right, but Minecraft sees right strafe as -X
                    cobblemon_controller$xxaField.setFloat(player, -xxaValue);

                    // Debug every 20 ticks
                    if (cobblemon_controller$debugTicks % 20 == 0) {
                        // Read back to confirm the reflective write took effect.
                        float readZza = cobblemon_controller$zzaField.getFloat(player);
                        float readXxa = cobblemon_controller$xxaField.getFloat(player);
                        boolean isControlling = player.method_5765() && player.method_5854() != null;

                        // Check if we're the controlling passenger
                        Object vehicle = player.method_5854();
                        Object controllingPassenger = null;
                        if (vehicle != null) {
                            try {
                                // getMethod looks up public methods by name only. Failures are
                                // swallowed so debug logging never interrupts the write, and
                                // controllingPassenger then stays null.
                                Method method = vehicle.getClass().getMethod("getControllingPassenger");
                                controllingPassenger = method.invoke(vehicle);
                            } catch (Exception ignored) {
                            }
                        }

                        ControllerSupportMod.LOGGER.debug("[Flying OOF] Set zza={}, xxa={} | Read back: zza={}, xxa={} | isControlling={}, controllingPassenger={}",
                            zzaValue, -xxaValue, readZza, readXxa, isControlling, controllingPassenger == player);
                    }
                } else {
                    // No input - zero out movement
                    cobblemon_controller$zzaField.setFloat(player, 0);
                    cobblemon_controller$xxaField.setFloat(player, 0);
                }

                // Set inside the deadzone too, so the reset branch still runs once management
                // stops.
                cobblemon_controller$wasManagingInput = true;

            } catch (Exception e) {
                // On failure wasManagingInput is not updated this tick.
                ControllerSupportMod.LOGGER.error("[Flying OOF] Error setting zza/xxa", e);
            }
        } else if (cobblemon_controller$wasManagingInput) {
            // Just stopped managing, reset to zero
            try {
                // Without this reset the player would keep the last stick values after management
                // ends.
                cobblemon_controller$zzaField.setFloat(player, 0);
                cobblemon_controller$xxaField.setFloat(player, 0);
                ControllerSupportMod.LOGGER.debug("[Flying OOF] Stopped managing input, reset zza/xxa to 0");
            } catch (Exception e) {
                ControllerSupportMod.LOGGER.error("[Flying OOF] Error resetting zza/xxa", e);
            }
            cobblemon_controller$wasManagingInput = false;
            cobblemon_controller$debugTicks = 0;
        }
    }
}
