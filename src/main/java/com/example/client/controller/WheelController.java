package com.example.client.controller;

import com.example.ControllerSupportMod;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Controller support for Cobblemon's interaction wheel.
 * 
 * Cobblemon's wheel GUI (InteractWheelGUI) uses screen-based rendering
 * with buttons positioned in 8 cardinal/intercardinal directions.
 * 
 * Strategy: Use left joystick directly and convert to angle, select the
 * nearest orientation using 45° sectors centered on each direction.
 */
public class WheelController {
    // Button positions in 8 directions (Starting from NORTH, going clockwise)
    private static final String[] ORIENTATIONS = {
        "NORTH",      // 0 - Top
        "NORTHEAST",  // 1 - Top-right
        "EAST",       // 2 - Right
        "SOUTHEAST",  // 3 - Bottom-right
        "SOUTH",      // 4 - Bottom
        "SOUTHWEST",  // 5 - Bottom-left
        "WEST",       // 6 - Left
        "NORTHWEST"   // 7 - Top-left
    };

    // Wheel dimensions
    private static final int WHEEL_SIZE = 170;  // Total wheel size

    // State tracking
    private static int selectedIndex = -1;
    private static boolean inWheelScreen = false;

    // Left joystick deadzone to prevent minor stick noise from changing selection
    private static final float STICK_DEADZONE = 0.4f;
    
    // Highlight color - semi-transparent white
    private static final int HIGHLIGHT_COLOR = 0x40FFFFFF; // ARGB: White with alpha
    
    // Button textures from Cobblemon
    private static final class_2960 BUTTON_NORTH = class_2960.method_60655("cobblemon", "textures/gui/interact/interact_wheel_button_north.png");
    private static final class_2960 BUTTON_NORTHEAST = class_2960.method_60655("cobblemon", "textures/gui/interact/interact_wheel_button_northeast.png");
    private static final class_2960 BUTTON_EAST = class_2960.method_60655("cobblemon", "textures/gui/interact/interact_wheel_button_east.png");
    private static final class_2960 BUTTON_SOUTHEAST = class_2960.method_60655("cobblemon", "textures/gui/interact/interact_wheel_button_southeast.png");
    private static final class_2960 BUTTON_SOUTH = class_2960.method_60655("cobblemon", "textures/gui/interact/interact_wheel_button_south.png");
    private static final class_2960 BUTTON_SOUTHWEST = class_2960.method_60655("cobblemon", "textures/gui/interact/interact_wheel_button_southwest.png");
    private static final class_2960 BUTTON_WEST = class_2960.method_60655("cobblemon", "textures/gui/interact/interact_wheel_button_west.png");
    private static final class_2960 BUTTON_NORTHWEST = class_2960.method_60655("cobblemon", "textures/gui/interact/interact_wheel_button_northwest.png");

    /**
     * Check if the given screen is the interact wheel GUI
     */
    public static boolean isWheelScreen(class_437 screen) {
        if (screen == null) return false;
        String className = screen.getClass().getName();
        return className.contains("InteractWheelGUI");
    }

    /**
     * Called when entering the wheel screen
     */
    public static void onEnterWheel(class_437 screen) {
        // A value of -1 means no selection. Rendering and confirming both bail out on negative
        // values.
        selectedIndex = -1;
        inWheelScreen = true;
    }

    /**
     * Called when exiting the wheel screen
     */
    public static void onExitWheel() {
        inWheelScreen = false;
        selectedIndex = -1;
    }
    
    /**
     * Called each tick to update wheel state and handle input
     */
    public static void tick(class_310 mc) {
        class_437 screen = mc.field_1755;
        boolean isWheel = isWheelScreen(screen);
        
        // Track state transitions
        if (isWheel && !inWheelScreen) {
            onEnterWheel(screen);
        } else if (!isWheel && inWheelScreen) {
            onExitWheel();
        }
        
        if (!inWheelScreen || screen == null) {
            return;
        }
        
        // Check if controller is connected
        if (!ControllerManager.isControllerConnected()) {
            if (selectedIndex == -2) {
                ControllerSupportMod.LOGGER.debug("[WheelController] Controller not connected");
                selectedIndex = -1;
            }
            return;
        }
        
        // Handle joystick input for wheel navigation
        handleJoystickNavigation();
        
        // A button - confirm selection
        if (ControllerManager.isButtonJustPressed(ControllerManager.Button.A)) {
            confirmSelection(screen);
        }
        
        // B button - close the wheel
        if (ControllerManager.isButtonJustPressed(ControllerManager.Button.B)) {
            ControllerSupportMod.LOGGER.debug("[WheelController] B button pressed - closing wheel");
            screen.method_25419(); // Close the GUI
        }
    }
    
    /**
     * Convert left stick joystick input to wheel orientation
     * Uses cardinal directions with wheel-style selection
     */
    private static void handleJoystickNavigation() {
        // Get LEFT stick input (direct value, not accumulated)
        float x = ControllerManager.getLeftStickX();
        float y = ControllerManager.getLeftStickY();
        
        // Debug log stick input (only if in wheel screen, once per second)
        if (inWheelScreen && class_310.method_1551().field_1724 != null) {
            // Stick values are logged only on ticks divisible by 20.
            if (class_310.method_1551().field_1724.field_6012 % 20 == 0) {
                ControllerSupportMod.LOGGER.debug("[WheelController] Left stick: X={}, Y={}", 
                    String.format("%.2f", x), String.format("%.2f", y));
            }
        }
        
        // Check if there's enough movement (deadzone)
        float magnitude = (float) Math.sqrt(x * x + y * y);
        if (magnitude < STICK_DEADZONE) {
            // Don't change selection if stick is in center
            return;
        }
        
        // Calculate angle from stick position
        // In Minecraft GUI coordinates: 0 = North (up), 90 = East (right), 180 = South (down), 270 = West (left)
        double angleRad = Math.atan2(x, -y); // Note: Y is inverted in screen coordinates
        double angleDeg = Math.toDegrees(angleRad);
        
        // Normalize to 0-360
        if (angleDeg < 0) {
            angleDeg += 360;
        }
        
        // Map angle to orientation index (8 directions, 45 degrees each)
        // Offset by 22.5 degrees to center on each orientation
        int newIndex = (int)((angleDeg + 22.5) / 45.0) % 8;
        
        if (newIndex != selectedIndex) {
            selectedIndex = newIndex;
            ControllerSupportMod.LOGGER.debug("[WheelController] Selected: {} (angle: {}, magnitude: {})",
                ORIENTATIONS[selectedIndex],
                String.format("%.1f", angleDeg),
                String.format("%.2f", magnitude));
        }
    }

    /**
     * Render selection highlight overlay on the currently selected button.
     */
    public static void renderSelectionHighlight(class_332 context, int screenWidth, int screenHeight) {
        // This logs on every rendered frame while a selection exists.
        if (inWheelScreen && selectedIndex >= 0) {
            ControllerSupportMod.LOGGER.debug("[WheelController] Rendering highlight for {} at screen {}x{}", 
                ORIENTATIONS[selectedIndex], screenWidth, screenHeight);
        }
        
        if (!inWheelScreen || selectedIndex < 0) {
            return;
        }
        
        // Check if controller is connected
        if (!ControllerManager.isControllerConnected()) {
            return;
        }

        // Wheel is centered in the screen
        int baseX = (screenWidth - WHEEL_SIZE) / 2;
        int baseY = (screenHeight - WHEEL_SIZE) / 2;

        // Get the selected button's texture and position
        int[] bounds = getButtonBounds(baseX, baseY, selectedIndex);
        int x = bounds[0];
        int y = bounds[1];
        int width = bounds[2];
        int height = bounds[3];
        
        ControllerSupportMod.LOGGER.debug("[WheelController] Drawing highlight at ({}, {}) size {}x{}", 
            x, y, width, height);
        
        // Get the matching button texture
        class_2960 buttonTexture = getButtonTexture(selectedIndex);
        
        // Draw highlighted button overlay with bright cyan tint
        RenderSystem.enableBlend();
        
        // First pass: bright white base
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 0.4f);
        context.method_25290(buttonTexture, x, y, 0, height, width, height, width, height * 2);
        
        // Second pass: cyan tint on top
        RenderSystem.setShaderColor(0.0f, 1.0f, 1.0f, 0.5f);
        context.method_25290(buttonTexture, x, y, 0, height, width, height, width, height * 2);
        
        // Shader colour and blending are global render state. They are reset here so later draws
        // are not tinted or blended.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }
    
    /**
     * Helper method to get the appropriate button texture based on orientation index
     */
    private static class_2960 getButtonTexture(int orientationIndex) {
        switch (orientationIndex) {
            case 0: return BUTTON_NORTH;
            case 1: return BUTTON_NORTHEAST;
            case 2: return BUTTON_EAST;
            case 3: return BUTTON_SOUTHEAST;
            case 4: return BUTTON_SOUTH;
            case 5: return BUTTON_SOUTHWEST;
            case 6: return BUTTON_WEST;
            case 7: return BUTTON_NORTHWEST;
            default: return BUTTON_NORTH;
        }
    }
    
    /**
     * Get button bounds [x, y, width, height] based on orientation index,
     * relative to the wheel's top-left corner.
     */
    private static int[] getButtonBounds(int baseX, int baseY, int orientationIndex) {
        switch (orientationIndex) {
            case 0: // NORTH
                // The layout is symmetric in the 170 square. N/S buttons are 60 wide at x 55
                // (centre 85), E/W mirror them, and diagonals are 49x49 at 12 or 109 (109+49 =
                // 170-12).
                return new int[]{baseX + 55, baseY, 60, 27};
            case 1: // NORTHEAST
                return new int[]{baseX + 109, baseY + 12, 49, 49};
            case 2: // EAST
                return new int[]{baseX + 143, baseY + 55, 27, 60};
            case 3: // SOUTHEAST
                return new int[]{baseX + 109, baseY + 109, 49, 49};
            case 4: // SOUTH
                return new int[]{baseX + 55, baseY + 143, 60, 27};
            case 5: // SOUTHWEST
                return new int[]{baseX + 12, baseY + 109, 49, 49};
            case 6: // WEST
                return new int[]{baseX, baseY + 55, 27, 60};
            case 7: // NORTHWEST
                return new int[]{baseX + 12, baseY + 12, 49, 49};
            default:
                // Zero-size bounds put any click at the wheel's top-left corner. Callers only pass
                // 0 to 7.
                return new int[]{baseX, baseY, 0, 0};
        }
    }

    /**
     * Confirm the current wheel selection by simulating a left-click at the
     * center of the selected direction's button bounds.
     */
    private static void confirmSelection(class_437 screen) {
        if (selectedIndex < 0) {
            ControllerSupportMod.LOGGER.debug("[WheelController] No selection to confirm");
            return;
        }

        class_310 mc = class_310.method_1551();
        int screenWidth = mc.method_22683().method_4486();
        int screenHeight = mc.method_22683().method_4502();

        int baseX = (screenWidth - WHEEL_SIZE) / 2;
        int baseY = (screenHeight - WHEEL_SIZE) / 2;

        // Offsets based on value from InteractWheelGUI
        int[] bounds = getButtonBounds(baseX, baseY, selectedIndex);
        // The click lands at the button's centre. For example, NORTH clicks (baseX+85, baseY+13).
        int clickX = bounds[0] + bounds[2] / 2;
        int clickY = bounds[1] + bounds[3] / 2;

        ControllerSupportMod.LOGGER.debug("[WheelController] Confirming selection: {} at ({}, {})", 
            ORIENTATIONS[selectedIndex], clickX, clickY);

        // Simulate left-click at that point
        screen.method_25402(clickX, clickY, GLFW.GLFW_MOUSE_BUTTON_LEFT);
    }
    
    /**
     * Get current selection index (0-7, corresponds to ORIENTATIONS)
     */
    public static int getSelectedIndex() {
        return selectedIndex;
    }
    
    /**
     * Get current selected orientation name
     */
    public static String getSelectedOrientation() {
        // Returns null while nothing is selected.
        if (selectedIndex >= 0 && selectedIndex < ORIENTATIONS.length) {
            return ORIENTATIONS[selectedIndex];
        }
        return null;
    }
    
    /**
     * Check if currently in wheel screen
     */
    public static boolean isInWheelScreen() {
        return inWheelScreen;
    }
}
