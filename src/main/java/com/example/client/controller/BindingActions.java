package com.example.client.controller;

import com.example.ControllerSupportMod;

import java.lang.reflect.Method;

import net.minecraft.class_1713;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_490;

import org.lwjgl.glfw.GLFW;

/**
 * Action implementations for button bindings.
 */
public class BindingActions {
    // ==================== VANILLA ACTIONS ====================

    public static boolean jump(class_310 mc, ButtonBinding binding, float value, ButtonState state) {
        // PRESS sets field_1903 down and RELEASE sets it up; other states leave it alone. Every
        // state returns true, so earlier-added actions of the binding never run.
        if (state == ButtonState.PRESS) {
            mc.field_1690.field_1903.method_23481(true);
        } else if (state == ButtonState.RELEASE) {
            mc.field_1690.field_1903.method_23481(false);
        }
        return true;
    }

    public static boolean inventory(class_310 mc, ButtonBinding binding, float value, ButtonState state) {
        // Needs a player, because both the cursor drop and the new screen use field_1724; without
        // one the press is still consumed.
        if (state == ButtonState.PRESS && mc.field_1724 != null) {
            // Drop whatever is on the cursor outside the inventory, then open the player inventory
            mc.field_1724.field_7498.method_7593(-999, 0, class_1713.field_7790, mc.field_1724);
            // This runs after the cursor drop, so the drop targets field_7498 before the new
            // screen replaces the current one.
            mc.method_1507(new class_490(mc.field_1724));
        }
        return true;
    }

    public static boolean pauseMenu(class_310 mc, ButtonBinding binding, float value, ButtonState state) {
        if (state == ButtonState.PRESS) {
            // With no screen open, method_20539(false) runs. With a screen open, the press closes
            // it instead, so one press never does both.
            if (mc.field_1755 == null) {
                mc.method_20539(false);
            } else {
                mc.field_1755.method_25419();
            }
        }
        return true;
    }

    // ==================== HOTBAR ====================

    public static boolean hotbarLeft(class_310 mc, ButtonBinding binding, float value, ButtonState state) {
        // Ignored with no player or while method_7325 is true. hotbarRight passes -1.0 for the
        // opposite direction.
        if (state == ButtonState.PRESS && mc.field_1724 != null && !mc.field_1724.method_7325()) {
            // Simulate mouse scroll
            mc.field_1724.method_31548().method_7373(1.0);
        }
        return true;
    }

    public static boolean hotbarRight(class_310 mc, ButtonBinding binding, float value, ButtonState state) {
        if (state == ButtonState.PRESS && mc.field_1724 != null && !mc.field_1724.method_7325()) {
            mc.field_1724.method_31548().method_7373(-1.0);
        }
        return true;
    }

    // ==================== DROP ACTIONS ====================

    public static boolean dropItem(class_310 mc, ButtonBinding binding, float value, ButtonState state) {
        // Same press/release mirroring as jump, applied to field_1869.
        if (state == ButtonState.PRESS) {
            mc.field_1690.field_1869.method_23481(true);
        } else if (state == ButtonState.RELEASE) {
            mc.field_1690.field_1869.method_23481(false);
        }
        return true;
    }

    // ==================== COBBLEMON ACTIONS ====================

    public static boolean partyMenu(class_310 mc, ButtonBinding binding, float value, ButtonState state) {
        if (state == ButtonState.PRESS || state == ButtonState.RELEASE) {
            // Presses (and on RELEASE lets go of) the first mapping in field_1839 order whose name
            // contains "cobblemon" and either "summary" or "party". Matching is case-sensitive.
            // The method returns true whether or not any mapping matched.
            for (class_304 keyMapping : mc.field_1690.field_1839) {
                String name = keyMapping.method_1431();
                if (name.contains("cobblemon") && (name.contains("summary") || name.contains("party"))) {
                    keyMapping.method_23481(state == ButtonState.PRESS);
                    return true;
                }
            }
        }
        return true;
    }

    public static boolean battleNearestPokemon(class_310 mc, ButtonBinding binding, float value, ButtonState state) {
        if (state == ButtonState.PRESS) {
            // With targeting disabled or auto-targeting off, the press returns false so earlier
            // actions of the binding can take it. Non-PRESS states are always consumed.
            if (!ControllerConfig.isTargetingEnabled()) {
                return false;
            }
            if (!ControllerConfig.isAutoTargetingActive()) {
                return false;
            }
            PokemonTargeting.battleNearestPokemon();
        }
        return true;
    }

    /**
     * Toggle auto-targeting on/off.
     * Bindable to any controller button.
     */
    public static boolean toggleAutoTargeting(class_310 mc, ButtonBinding binding, float value, ButtonState state) {
        if (state == ButtonState.PRESS) {
            // Toggle first, then read the state back, so the message shows the new state.
            ControllerConfig.toggleAutoTargeting();
            boolean isActive = ControllerConfig.isAutoTargetingActive();

            // Visual feedback
            if (mc.field_1724 != null) {
                // The § codes colour the text: §a for ON, §c for OFF.
                String message = isActive ? "§aAuto-Targeting: ON" : "§cAuto-Targeting: OFF";
                mc.field_1724.method_7353(class_2561.method_43470(message), true);
            }
        }
        return true;
    }

    // ==================== MENU ACTIONS ====================

    public static boolean confirm(class_310 mc, ButtonBinding binding, float value, ButtonState state) {
        if (state == ButtonState.PRESS && mc.field_1755 != null) {
            // Block confirm (left click) on Summary and PC/Pasture screens
            String screenName = mc.field_1755.getClass().getName().toLowerCase();
            if (screenName.contains("summary")) {
                ControllerSupportMod.LOGGER.debug("[BindingActions] BLOCKED confirm action for Summary screen");
                // Returning false passes the press to earlier actions of the binding instead of
                // consuming it.
                return false;
            }
            if (screenName.contains("pcgui") || screenName.contains("pasture")) {
                ControllerSupportMod.LOGGER.debug("[BindingActions] BLOCKED confirm action for PC/Pasture screen");
                return false;
            }

            // Simulate left click at center of screen
            int centerX = mc.field_1755.field_22789 / 2;
            int centerY = mc.field_1755.field_22790 / 2;
            ControllerSupportMod.LOGGER.debug("[BindingActions] confirm clicking at ({}, {}) on {}", centerX, centerY, screenName);
            mc.field_1755.method_25402(centerX, centerY, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        }
        return true;
    }

    public static boolean back(class_310 mc, ButtonBinding binding, float value, ButtonState state) {
        if (state == ButtonState.PRESS && mc.field_1755 != null) {
            mc.field_1755.method_25419();
        }
        return true;
    }

    // ==================== DISMOUNT ====================

    public static boolean dismountPokemon(class_310 mc, ButtonBinding binding, float value, ButtonState state) {
        // Returns true only after the packet is sent. Not riding, or any failure, returns false so
        // earlier actions still run.
        if (state == ButtonState.PRESS && mc.field_1724 != null) {
            if (FlyingController.isRidingPokemon(mc)) {
                try {
                    // The classes are looked up by name when pressed, so no compile-time reference
                    // to them is needed. Lookup, constructor and invoke failures all land in the
                    // catch below.
                    Class<?> packetClass = Class.forName(
                            "com.cobblemon.mod.common.net.messages.server.riding.DismountPokemonPacket");
                    Object packet = packetClass.getDeclaredConstructor().newInstance();
                    Class<?> networkClass = Class.forName("com.cobblemon.mod.common.CobblemonNetwork");
                    Method sendMethod = networkClass.getMethod("sendToServer",
                            Class.forName("com.cobblemon.mod.common.api.net.NetworkPacket"));
                    // The method is static, hence the null receiver.
                    sendMethod.invoke(null, packet);
                    ControllerSupportMod.LOGGER.debug("[Dismount] Sent DismountPokemonPacket to server");
                    return true;
                } catch (Exception e) {
                    ControllerSupportMod.LOGGER.error("[Dismount] Failed to send dismount packet", e);
                }
            }
        }
        return false;
    }

    // ==================== SPRINT ACTION (TOGGLE) ====================
    // Ground: hold sprint (Ctrl)
    // Flying: hold sneak (Shift)

    private static boolean sprintToggled = false;
    /**
     * True only while this code holds field_1894 down. Forward is released only when this is set,
     * so a forward key held by anything else is left alone.
     */
    private static boolean weHoldForward = false;
    /** Mode at toggle time. Captured once and reused every tick. */
    private static boolean isGroundSprintMode = true;

    /** Exposed so other controller logic can check if sprint is active. */
    public static boolean isSprintToggled() {
        return sprintToggled;
    }

    /**
     * Called every tick to maintain sprint keys.
     * Sets/unsets Ctrl or Shift depending on vehicle type captured at toggle time.
     */
    public static void tickMountSprint(class_310 mc) {
        // Runs every tick and re-applies the keys each time. Ground mode holds field_1867 and
        // field_1894 down. Flying mode holds field_1832 and sets field_3903.
        if (mc.field_1724 != null && FlyingController.isRidingPokemon(mc)) {
            if (sprintToggled) {
                // Apply the mode that was captured when sprint was toggled.
                if (isGroundSprintMode) {
                    mc.field_1690.field_1867.method_23481(true);
                    mc.field_1690.field_1832.method_23481(false);
                    // field_3913 can be null, so it is checked before every write.
                    if (mc.field_1724.field_3913 != null) mc.field_1724.field_3913.field_3903 = false;
                    // Also hold forward while ground sprinting
                    mc.field_1690.field_1894.method_23481(true);
                    // Ground mode takes over forward on every tick, even if the toggle did not
                    // take it.
                    weHoldForward = true;
                } else {
                    mc.field_1690.field_1867.method_23481(false);
                    mc.field_1690.field_1832.method_23481(true);
                    if (mc.field_1724.field_3913 != null) mc.field_1724.field_3913.field_3903 = true;
                }
            } else {
                // Sprint OFF: make sure sprint and sneak are off
                mc.field_1690.field_1867.method_23481(false);
                mc.field_1690.field_1832.method_23481(false);
                if (mc.field_1724.field_3913 != null) mc.field_1724.field_3913.field_3903 = false;
            }
        } else {
            // Not riding a Pokemon anymore: release every key we held
            if (sprintToggled || weHoldForward) {
                sprintToggled = false;
                // field_1690 is checked here, unlike in the riding branch above.
                if (mc.field_1690 != null) {
                    mc.field_1690.field_1867.method_23481(false);
                    mc.field_1690.field_1832.method_23481(false);
                    if (weHoldForward) {
                        mc.field_1690.field_1894.method_23481(false);
                        weHoldForward = false;
                    }
                }
                // Clear input state immediately to prevent stuck keys
                if (mc.field_1724 != null && mc.field_1724.field_3913 != null) {
                    mc.field_1724.field_3913.field_3903 = false;
                }
            }
        }
    }

    public static boolean sprintPokemon(class_310 mc, ButtonBinding binding, float value, ButtonState state) {
        // Only PRESS while riding toggles; every other path returns false. Off a Pokemon, any
        // state clears the toggle, but forward and weHoldForward are left for tickMountSprint to
        // release.
        if (mc.field_1724 != null && FlyingController.isRidingPokemon(mc)) {
            if (state == ButtonState.PRESS) {
                sprintToggled = !sprintToggled;
                if (sprintToggled) {
                    // Capture mode now, before modifying any keys.
                    isGroundSprintMode = FlyingController.isRidingGroundPokemon(mc);
                    ControllerSupportMod.LOGGER.debug("[Sprint] Toggled ON - mode={} (onGround={})",
                            isGroundSprintMode ? "GROUND/CTRL" : "FLYING/SHIFT",
                            mc.field_1724.method_5854() != null ? mc.field_1724.method_5854().method_24828() : "no vehicle");
                    if (isGroundSprintMode) {
                        // Ground sprint: hold sprint, release sneak
                        mc.field_1690.field_1867.method_23481(true);
                        mc.field_1690.field_1832.method_23481(false);
                        if (mc.field_1724.field_3913 != null) mc.field_1724.field_3913.field_3903 = false;
                        // If already moving forward, keep forward held
                        if (mc.field_1724.field_6250 > 0.0f) {
                            mc.field_1690.field_1894.method_23481(true);
                            weHoldForward = true;
                        }
                    } else {
                        // Flying sprint: hold sneak, release sprint
                        mc.field_1690.field_1867.method_23481(false);
                        mc.field_1690.field_1832.method_23481(true);
                        if (mc.field_1724.field_3913 != null) mc.field_1724.field_3913.field_3903 = true;
                    }
                } else {
                    // Sprint OFF: release everything we added
                    ControllerSupportMod.LOGGER.debug("[Sprint] Toggled OFF");
                    mc.field_1690.field_1867.method_23481(false);
                    mc.field_1690.field_1832.method_23481(false);
                    if (weHoldForward) {
                        mc.field_1690.field_1894.method_23481(false);
                        weHoldForward = false;
                    }
                    if (mc.field_1724.field_3913 != null) mc.field_1724.field_3913.field_3903 = false;
                }

                String message = sprintToggled ? "§aSprint: ON" : "§cSprint: OFF";
                mc.field_1724.method_7353(class_2561.method_43470(message), true);
                return true;
            }
        } else {
            // Not on a Pokemon - reset sprint if it was toggled
            if (sprintToggled) {
                sprintToggled = false;
                if (mc.field_1690 != null) {
                    mc.field_1690.field_1867.method_23481(false);
                    mc.field_1690.field_1832.method_23481(false);
                }
            }
        }
        return false;
    }

    public static boolean closeScreen(class_310 mc, ButtonBinding binding, float value, ButtonState state) {
        if (state == ButtonState.PRESS && mc.field_1755 != null) {
            mc.field_1755.method_25419();
        }
        return true;
    }

    // ==================== BATTLE ACTIONS ====================
    // These actions do nothing themselves: PRESS is not consumed,
    // so earlier actions of the binding still get it; other states are consumed.

    public static boolean battleMoveUp(class_310 mc, ButtonBinding binding, float value, ButtonState state) {
        if (state == ButtonState.PRESS) {
            return false;  // Don't consume
        }
        return true;  // Consume other events so nothing else processes them
    }

    public static boolean battleMoveDown(class_310 mc, ButtonBinding binding, float value, ButtonState state) {
        if (state == ButtonState.PRESS) {
            return false;
        }
        return true;
    }

    public static boolean battleMoveLeft(class_310 mc, ButtonBinding binding, float value, ButtonState state) {
        if (state == ButtonState.PRESS) {
            return false;
        }
        return true;
    }

    public static boolean battleMoveRight(class_310 mc, ButtonBinding binding, float value, ButtonState state) {
        if (state == ButtonState.PRESS) {
            return false;
        }
        return true;
    }
}
