package com.example.client.controller;

import com.example.ControllerSupportMod;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWGamepadState;
import org.lwjgl.system.MemoryUtil;

/**
 * Controller manager using pure GLFW.
 * 
 * - Gamepads recognized by GLFW are read through the gamepad API.
 * - Extra mappings are loaded from the embedded gamecontrollerdb.txt via glfwUpdateGamepadMappings().
 * - Joysticks without a gamepad mapping fall back to a raw joystick mode.
 */
public class ControllerManager {
    
    private static boolean initialized = false;
    private static boolean gamepadMappingsLoaded = false;
    /**
     * -1 means no controller; every public getter returns a neutral value in that state.
     */
    private static int connectedJoystick = -1;
    /**
     * Stays null until the first successful setup in ensureGLFWInitialized(), which retries every
     * tick while it is null.
     */
    private static GLFWGamepadState gamepadState;
    /**
     * Tracks the last reported state so connect and disconnect notices show once per change.
     */
    private static boolean wasConnected = false;
    
    // Controller type tracking
    private static boolean usingRawJoystick = false;  // fallback when GLFW gamepad mapping unavailable
    private static boolean isPlayStationController = false;
    private static String controllerName = "";

    // Controller values
    private static float lastLeftStickX = 0;
    private static float lastLeftStickY = 0;
    private static float lastRightStickX = 0;
    private static float lastRightStickY = 0;
    
    // Deadzone
    private static final float STICK_DEADZONE = 0.15f;
    
    // Button states - arrays to track current and last state
    private static boolean[] buttonStates = new boolean[15];
    /**
     * Fifteen slots, one per GLFW gamepad button 0-14; button queries reject indices outside this
     * range.
     */
    private static boolean[] lastButtonStates = new boolean[15];
    
    // Raw joystick fallback data
    private static int rawButtonCount = 0;
    private static int rawAxisCount = 0;
    
    // ==================== LIFECYCLE ====================
    
    public static void init() {
        // Only marks the manager started; the mapping load and the first scan wait for the first
        // tick().
        if (initialized) return;
        initialized = true;
    }
    
    /**
     * Load gamepad mappings from embedded gamecontrollerdb.txt.
     */
    private static void loadGamepadMappings() {
        try {
            // When the resource is absent, GLFW keeps its built-in mappings.
            InputStream is = ControllerManager.class.getResourceAsStream("/assets/cobblemon_controller_support/gamecontrollerdb.txt");
            if (is == null) {
                ControllerSupportMod.LOGGER.warn("[ControllerManager] gamecontrollerdb.txt not found, using GLFW defaults");
                return;
            }
            
            // Read the mappings file
            byte[] mappingsData = is.readAllBytes();
            is.close();
            
            // glfwUpdateGamepadMappings expects a STRING, not binary data
            ByteBuffer mappingsBuffer = MemoryUtil.memASCIISafe(new String(mappingsData));
            
            // Update GLFW with the mappings
            if (mappingsBuffer != null && GLFW.glfwUpdateGamepadMappings(mappingsBuffer)) {
                // memASCIISafe produces the NUL-terminated text GLFW expects; a null buffer or a
                // rejected mapping string both reach the warning. Bytes are decoded with the
                // platform default charset.
                ControllerSupportMod.LOGGER.debug("[ControllerManager] Loaded gamepad mappings ({} bytes) - PS5/DualSense support enabled", mappingsData.length);
            } else {
                ControllerSupportMod.LOGGER.warn("[ControllerManager] Failed to load gamepad mappings");
            }
            
        } catch (Exception e) {
            ControllerSupportMod.LOGGER.error("[ControllerManager] Error loading gamepad mappings", e);
        }
    }
    
    private static void ensureGLFWInitialized() {
        if (gamepadState == null) {
            try {
                // Load gamepad mappings ONCE on first init
                if (!gamepadMappingsLoaded) {
                    // The flag is set even when loading failed, so the file is tried only once.
                    // Mappings must be in place before scanning, since glfwJoystickIsGamepad
                    // depends on them.
                    loadGamepadMappings();
                    gamepadMappingsLoaded = true;
                }
                
                // GLFW is already initialized by Minecraft, just create our state
                gamepadState = GLFWGamepadState.create();
                scanForControllers();
            } catch (Exception e) {
                ControllerSupportMod.LOGGER.error("[ControllerManager] Failed to initialize GLFW gamepad state", e);
            }
        }
    }
    
    // ==================== CONTROLLER SCANNING ====================
    
    private static void scanForControllers() {
        // Check if user selected a specific controller
        int selectedIndex = ControllerConfig.getSelectedControllerIndex();
        
        // Example: index 2 checks GLFW_JOYSTICK_3 only; an index past GLFW_JOYSTICK_LAST is
        // treated as absent. A chosen controller never falls back to another one.
        if (selectedIndex >= 0) {
            // User selected specific controller - try to connect to it
            int jid = GLFW.GLFW_JOYSTICK_1 + selectedIndex;
            if (jid <= GLFW.GLFW_JOYSTICK_LAST && tryConnectController(jid)) {
                return;
            }
            
            // Selected controller not connected
            if (wasConnected) {
                ControllerSupportMod.LOGGER.debug("[ControllerManager] Selected controller {} not found", selectedIndex);
                ControllerStatusOverlay.showDisconnected();
            }
            connectedJoystick = -1;
            usingRawJoystick = false;
            wasConnected = false;
            return;
        }
        
        // Auto-detect mode: use first available controller
        for (int jid = GLFW.GLFW_JOYSTICK_1; jid <= GLFW.GLFW_JOYSTICK_LAST; jid++) {
            if (tryConnectController(jid)) {
                return;
            }
        }
        
        // No controller found
        if (wasConnected) {
            ControllerSupportMod.LOGGER.debug("[ControllerManager] Controller disconnected");
            ControllerStatusOverlay.showDisconnected();
        }
        
        connectedJoystick = -1;
        usingRawJoystick = false;
        wasConnected = false;
    }
    
    /**
     * Try to connect to a specific controller.
     * 
     * @param jid The GLFW joystick ID to try
     * @return true if successfully connected, false otherwise
     */
    private static boolean tryConnectController(int jid) {
        if (!GLFW.glfwJoystickPresent(jid)) {
            return false;
        }
        
        boolean isGamepad = GLFW.glfwJoystickIsGamepad(jid);
        String name = isGamepad ? GLFW.glfwGetGamepadName(jid) : GLFW.glfwGetJoystickName(jid);
        // Zero-based index on the same scale as selectedControllerIndex.
        int controllerIndex = jid - GLFW.GLFW_JOYSTICK_1;
        
        if (isGamepad) {
            connectedJoystick = jid;
            usingRawJoystick = false;
            ControllerSupportMod.LOGGER.debug("[ControllerManager] Found gamepad: {} (ID: {}, Index: {})", name, jid, controllerIndex);
            
            // Show notification only on new connection
            if (!wasConnected) {
                ControllerStatusOverlay.showConnected(name + " [" + controllerIndex + "]");
            }
            wasConnected = true;
            return true;
        }
        
        // Check if it's a raw joystick with enough inputs (fallback mode)
        FloatBuffer axes = GLFW.glfwGetJoystickAxes(jid);
        ByteBuffer buttons = GLFW.glfwGetJoystickButtons(jid);
        
        if (axes != null && buttons != null) {
            int axisCount = axes.remaining();
            int buttonCount = buttons.remaining();
            
            // Controller with enough axes and buttons
            if (axisCount >= 4 && buttonCount >= 10) {
                connectedJoystick = jid;
                usingRawJoystick = true;
                rawAxisCount = axisCount;
                // Clamped to the 15 tracked slots.
                rawButtonCount = Math.min(buttonCount, buttonStates.length);
                
                ControllerSupportMod.LOGGER.debug("[ControllerManager] Found raw joystick (PS5/DualSense?): {} (ID: {}, Index: {}, Axes: {}, Buttons: {})", 
                    name, jid, controllerIndex, axisCount, buttonCount);
                
                // Show notification only on new connection
                if (!wasConnected) {
                    ControllerStatusOverlay.showConnected(name + " [" + controllerIndex + "] (Raw Mode)");
                }
                wasConnected = true;
                return true;
            }
        }
        
        return false;
    }
    
    // ==================== TICK UPDATE ====================
    
    public static void tick() {
        // Retried each tick until gamepadState exists.
        ensureGLFWInitialized();
        
        if (gamepadState == null && !usingRawJoystick) return;
        
        // Check if controller still present
        if (connectedJoystick != -1) {
            // After a disconnect the scan below runs in the same tick, so another controller can
            // take over at once.
            if (!GLFW.glfwJoystickPresent(connectedJoystick)) {
                ControllerSupportMod.LOGGER.debug("[ControllerManager] Controller disconnected");
                ControllerStatusOverlay.showDisconnected();
                connectedJoystick = -1;
                usingRawJoystick = false;
                wasConnected = false;
            } else if (!usingRawJoystick && !GLFW.glfwJoystickIsGamepad(connectedJoystick)) {
                // Controller was in gamepad mode but lost it - rescan so it can reconnect in raw mode
                ControllerSupportMod.LOGGER.debug("[ControllerManager] Gamepad mode lost, switching to raw joystick");
                // Auto-detect scans from the first joystick, so the same device may come back in
                // raw mode or an earlier one may be chosen.
                scanForControllers();
            }
        }
        
        // Scan for controllers if none connected
        if (connectedJoystick == -1) {
            scanForControllers();
        }
        
        if (connectedJoystick != -1) {
            // Store last button states for press/release detection
            System.arraycopy(buttonStates, 0, lastButtonStates, 0, buttonStates.length);
            
            if (usingRawJoystick) {
                updateRawJoystickState();
            } else {
                updateGamepadState();
            }
            
        }
    }
    
    private static void updateGamepadState() {
        // On a false return the previous button and stick values are kept.
        if (GLFW.glfwGetGamepadState(connectedJoystick, gamepadState)) {
            // Get button states from gamepad API
            ByteBuffer buttons = gamepadState.buttons();
            // GLFW reports 15 gamepad buttons; the bound guards both buffers.
            for (int i = 0; i < Math.min(buttons.remaining(), buttonStates.length); i++) {
                buttonStates[i] = buttons.get(i) == GLFW.GLFW_PRESS;
            }
            
            // Get axis values
            FloatBuffer axes = gamepadState.axes();
            lastLeftStickX = axes.get(GLFW.GLFW_GAMEPAD_AXIS_LEFT_X);
            lastLeftStickY = axes.get(GLFW.GLFW_GAMEPAD_AXIS_LEFT_Y);
            lastRightStickX = axes.get(GLFW.GLFW_GAMEPAD_AXIS_RIGHT_X);
            lastRightStickY = axes.get(GLFW.GLFW_GAMEPAD_AXIS_RIGHT_Y);
        }
    }
    
    /**
     * Maps an assumed raw layout onto gamepad indices. Each group is written only when the device
     * has its highest raw index; slots of a missing group keep their earlier values. Raw 6 and 7
     * are never read. Example: 13 buttons fill slots 0-10; the D-pad needs 17.
     */
    private static void updateRawJoystickState() {
        // Get button states directly from joystick
        ByteBuffer buttons = GLFW.glfwGetJoystickButtons(connectedJoystick);
        FloatBuffer axes = GLFW.glfwGetJoystickAxes(connectedJoystick);
        
        if (buttons != null) {
            int buttonCount = buttons.remaining();
            
            // Map raw buttons to our standard gamepad indices
            
            // Face buttons (first 4)
            for (int i = 0; i < Math.min(4, buttonCount); i++) {
                buttonStates[i] = buttons.get(i) == GLFW.GLFW_PRESS;
            }
            
            // Bumpers (raw 4-5)
            if (buttonCount > 5) {
                buttonStates[Button.LEFT_BUMPER] = buttons.get(4) == GLFW.GLFW_PRESS; // LB
                buttonStates[Button.RIGHT_BUMPER] = buttons.get(5) == GLFW.GLFW_PRESS; // RB
            }
            
            // Back/Start (raw 8-9)
            if (buttonCount > 9) {
                buttonStates[Button.BACK] = buttons.get(8) == GLFW.GLFW_PRESS;  // Back
                buttonStates[Button.START] = buttons.get(9) == GLFW.GLFW_PRESS;  // Start
            }
            
            // Guide (raw 10)
            if (buttonCount > 10) {
                buttonStates[Button.GUIDE] = buttons.get(10) == GLFW.GLFW_PRESS;  // Guide
            }
            // Thumb buttons (raw 11-12)
            if (buttonCount > 12) {
                buttonStates[Button.LEFT_THUMB] = buttons.get(11) == GLFW.GLFW_PRESS;  // L3
                buttonStates[Button.RIGHT_THUMB] = buttons.get(12) == GLFW.GLFW_PRESS; // R3
            }
            
            // D-pad (raw 13-16)
            if (buttonCount > 16) {
                // Raw D-pad order up, down, left, right is reordered into gamepad order up, right,
                // down, left.
                buttonStates[Button.DPAD_UP] = buttons.get(13) == GLFW.GLFW_PRESS;  // D-Up
                buttonStates[Button.DPAD_RIGHT] = buttons.get(16) == GLFW.GLFW_PRESS;  // D-Right
                buttonStates[Button.DPAD_DOWN] = buttons.get(14) == GLFW.GLFW_PRESS;  // D-Down
                buttonStates[Button.DPAD_LEFT] = buttons.get(15) == GLFW.GLFW_PRESS;  // D-Left
            }
        }
        
        // Get axis values
        if (axes != null && axes.remaining() >= 4) {
            // 0=Left X, 1=Left Y, 2=Right X, 3=Right Y
            lastLeftStickX = axes.get(0);
            lastLeftStickY = axes.get(1);
            lastRightStickX = axes.get(2);
            lastRightStickY = axes.get(3);
        }
    }
    
    // ==================== PUBLIC API ====================
    
    /**
     * Check if a controller is connected.
     */
    public static boolean isControllerConnected() {
        return connectedJoystick != -1;
    }
    
    /**
     * Force rescan for controllers.
     */
    public static void forceRescan() {
        // Clearing wasConnected makes the connected notice show again even when the same
        // controller is found.
        ControllerSupportMod.LOGGER.debug("[ControllerManager] Forcing controller rescan due to config change");
        connectedJoystick = -1;
        usingRawJoystick = false;
        wasConnected = false;
        scanForControllers();
    }
    
    /** Debug info string about the current controller state. */
    public static String getDebugInfo() {
        return String.format("Connected: %s, JID: %d, Raw: %s, LeftStick: (%.2f, %.2f)", 
            isControllerConnected(), connectedJoystick, usingRawJoystick, 
            lastLeftStickX, lastLeftStickY);
    }
    
    /** Whether we're using raw joystick fallback instead of GLFW gamepad mapping. */
    public static boolean isUsingRawJoystick() {
        return usingRawJoystick;
    }
    
    /** Get left stick X axis (with deadzone applied). */
    public static float getLeftStickX() {
        if (!isControllerConnected()) return 0;
        float value = lastLeftStickX;
        // Values below 0.15 in magnitude become 0; larger ones pass unscaled, e.g. 0.10 gives 0
        // and 0.20 gives 0.20.
        return Math.abs(value) < STICK_DEADZONE ? 0 : value;
    }
    
    /** Get left stick Y axis (with deadzone applied). */
    public static float getLeftStickY() {
        if (!isControllerConnected()) return 0;
        float value = lastLeftStickY;
        return Math.abs(value) < STICK_DEADZONE ? 0 : value;
    }
    
    /** Get right stick X axis (no deadzone applied). */
    public static float getRightStickX() {
        if (!isControllerConnected()) return 0;
        return lastRightStickX;
    }
    
    /** Get right stick Y axis (no deadzone applied). */
    public static float getRightStickY() {
        if (!isControllerConnected()) return 0;
        return lastRightStickY;
    }
    
    /**
     * Check if a button is currently pressed.
     * 
     * @param button Button index (see {@link Button})
     */
    public static boolean isButtonPressed(int button) {
        // Unbound bindings (-1) and indices past 14 return false rather than throwing.
        if (!isControllerConnected() || button < 0 || button >= buttonStates.length) {
            return false;
        }
        return buttonStates[button];
    }
    
    /**
     * Check if a button was just pressed (pressed now but not last tick).
     * 
     * @param button Button index
     */
    public static boolean isButtonJustPressed(int button) {
        if (!isControllerConnected() || button < 0 || button >= buttonStates.length) {
            return false;
        }
        // True for exactly one tick() per press, since tick() copies the states before each
        // update.
        return buttonStates[button] && !lastButtonStates[button];
    }
    
    /**
     * Check if a button was just released (released now but pressed last tick).
     * 
     * @param button Button index
     */
    public static boolean isButtonJustReleased(int button) {
        if (!isControllerConnected() || button < 0 || button >= buttonStates.length) {
            return false;
        }
        return !buttonStates[button] && lastButtonStates[button];
    }
    
    /** Get L2/LT trigger value. */
    public static float getLeftTrigger() {
        if (!isControllerConnected()) return 0;
        // Read straight from GLFW instead of the tick snapshot; a raw joystick without a gamepad
        // mapping makes this return false, giving 0. GLFW reports triggers from -1 released to 1
        // fully pressed.
        if (GLFW.glfwGetGamepadState(connectedJoystick, gamepadState)) {
            return gamepadState.axes(GLFW.GLFW_GAMEPAD_AXIS_LEFT_TRIGGER);
        }
        return 0;
    }
    
    /** Get R2/RT trigger value. */
    public static float getRightTrigger() {
        if (!isControllerConnected()) return 0;
        if (GLFW.glfwGetGamepadState(connectedJoystick, gamepadState)) {
            return gamepadState.axes(GLFW.GLFW_GAMEPAD_AXIS_RIGHT_TRIGGER);
        }
        return 0;
    }
    
    // ==================== BUTTON CONSTANTS ====================
    // These map to GLFW gamepad button indices
    
    public static class Button {
        /**
         * Values are GLFW gamepad indices 0-14 in this order, matching the config defaults,
         * getButtonName and the raw remapping.
         */
        public static final int A = GLFW.GLFW_GAMEPAD_BUTTON_A;           // Cross on PS
        public static final int B = GLFW.GLFW_GAMEPAD_BUTTON_B;           // Circle on PS
        public static final int X = GLFW.GLFW_GAMEPAD_BUTTON_X;           // Square on PS
        public static final int Y = GLFW.GLFW_GAMEPAD_BUTTON_Y;           // Triangle on PS
        public static final int LEFT_BUMPER = GLFW.GLFW_GAMEPAD_BUTTON_LEFT_BUMPER;   // L1 on PS
        public static final int RIGHT_BUMPER = GLFW.GLFW_GAMEPAD_BUTTON_RIGHT_BUMPER; // R1 on PS
        public static final int BACK = GLFW.GLFW_GAMEPAD_BUTTON_BACK;     // Share on PS
        public static final int START = GLFW.GLFW_GAMEPAD_BUTTON_START;   // Options on PS
        public static final int GUIDE = GLFW.GLFW_GAMEPAD_BUTTON_GUIDE;   // PS button
        public static final int LEFT_THUMB = GLFW.GLFW_GAMEPAD_BUTTON_LEFT_THUMB;     // L3
        public static final int RIGHT_THUMB = GLFW.GLFW_GAMEPAD_BUTTON_RIGHT_THUMB;   // R3
        public static final int DPAD_UP = GLFW.GLFW_GAMEPAD_BUTTON_DPAD_UP;
        public static final int DPAD_RIGHT = GLFW.GLFW_GAMEPAD_BUTTON_DPAD_RIGHT;
        public static final int DPAD_DOWN = GLFW.GLFW_GAMEPAD_BUTTON_DPAD_DOWN;
        public static final int DPAD_LEFT = GLFW.GLFW_GAMEPAD_BUTTON_DPAD_LEFT;
    }
}
