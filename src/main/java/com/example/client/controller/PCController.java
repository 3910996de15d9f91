/*
 * Drives keyboard and gamepad navigation over any screen whose class name contains PCGUI, in both
 * its plain PC form and its Pasture form. onClientTick detects the screen opening and closing and
 * decides from the config toggles whether navigation runs. handleInput then polls keys, joystick
 * axes and buttons, and moves a cursor kept in static fields across four sections: the 6x5 box
 * grid, the 2x3 party, the pasture list and the Recall All button. Confirm turns the selected
 * section into a storage or pasture packet, built and sent by reflection, and each move refreshes
 * the screen's preview. onScreenRender tracks the mouse to switch between mouse and controller
 * mode, applies any pasture scroll that input scheduled, and frames the selected slot at fixed
 * pixel offsets from the centred GUI. All state is static and shared, so only one such screen is
 * handled at a time.
 */
package com.example.client.controller;

import com.example.ControllerSupportMod;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Controller support for Cobblemon PC and Pasture screen navigation.
 * Works through reflection on Cobblemon's screen and widgets and sends storage packets directly.
 */
public class PCController {

    // Section types for navigation
    private enum Section {
        /**
         * The sections follow the on-screen layout: BOX_GRID sits left of PARTY on the PC screen
         * and left of PASTURE_SLOTS on the Pasture screen. RECALL_BUTTON is reached by moving down
         * past the last pasture slot.
         */
        BOX_GRID,       // Main box slots (6 columns x 5 rows)
        PARTY,          // Party slots (0-5)
        PASTURE_SLOTS,  // Pasture Pokemon slots - only for Pasture
        RECALL_BUTTON   // Recall All button - only for Pasture
    }

    /**
     * True only while a PCGUI screen is open and both the master toggle and the toggle for its
     * screen type were on at the last check. onClientTick sets and clears it. Input handling,
     * mouse tracking and rendering all stop early while it is false.
     */
    private static boolean navigationEnabled = false;
    /**
     * Remembers whether a PCGUI screen was open on the previous tick, so onClientTick can tell an
     * opening tick, a closing tick and a still-open tick apart.
     */
    private static boolean wasScreenOpen = false;
    /**
     * Set after the first updatePreview once navigation runs on a newly opened screen, and cleared
     * on close. This fills the preview once per opening without waiting for a cursor move.
     */
    private static boolean previewInitialized = false;

    // Current selection state
    private static Section currentSection = Section.BOX_GRID;

    // Screen type (PC or Pasture)
    private static boolean isPasture = false;

    // Controller vs mouse mode
    private static boolean controllerModeActive = true;
    /**
     * Last mouse position seen by onMouseMove. The value -1 means no sample yet, so the next call
     * only records the position instead of comparing against it. resetSelection puts the -1 back.
     */
    private static double lastMouseX = -1;
    private static double lastMouseY = -1;
    /**
     * A move of more than 2 pixels on either axis between two samples switches to mouse mode. For
     * example, (100,100) to (103,100) gives deltaX 3 and switches, while (100,100) to (101,102)
     * does not.
     */
    private static final double MOUSE_MOVE_THRESHOLD = 2.0;  // Minimum pixels to count as real movement

    // Controlify virtual mouse integration (cached for performance)
    private static boolean controlifyChecked = false;
    /**
     * Filled once by isControlifyVirtualMouseEnabled. If the Controlify classes are missing, these
     * stay null and every later call returns false without retrying the lookup, because
     * controlifyChecked is already true.
     */
    private static Object controlifyInstance = null;
    private static Method virtualMouseHandlerMethod = null;
    private static Method isVirtualMouseEnabledMethod = null;

    /**
     * Reusable method to check if Controlify virtual mouse is enabled.
     * Uses reflection to avoid hard dependency on Controlify.
     * @return true if Controlify is loaded AND virtual mouse is enabled and working
     */
    private static boolean isControlifyVirtualMouseEnabled() {
        // Every failure lands in the Throwable catch and yields false: a missing method, an invoke
        // error, or a null or non-Boolean result hitting the boolean cast. The highlight in
        // renderHighlight is then drawn as usual.
        try {
            // Cache Controlify classes on first call
            if (!controlifyChecked) {
                // The flag is set before the lookup, so a failed lookup is not repeated every
                // frame. Only ClassNotFoundException is caught here; any other failure reaches the
                // outer catch with the flag already set, and all later calls return false.
                controlifyChecked = true;
                try {
                    Class<?> controlifyClass = Class.forName("dev.isxander.controlify.Controlify");
                    Method instanceMethod = controlifyClass.getMethod("instance");
                    // instance() is static, hence the null target. The returned object is kept as
                    // the receiver for virtualMouseHandler() on every later check.
                    controlifyInstance = instanceMethod.invoke(null);
                    virtualMouseHandlerMethod = controlifyClass.getMethod("virtualMouseHandler");

                    Class<?> vmouseHandlerClass = Class.forName(
                        "dev.isxander.controlify.virtualmouse.VirtualMouseHandler");
                    isVirtualMouseEnabledMethod = vmouseHandlerClass.getMethod("isVirtualMouseEnabled");

                    ControllerSupportMod.LOGGER.debug("[PCController] Controlify detected, virtual mouse integration enabled");
                } catch (ClassNotFoundException e) {
                    ControllerSupportMod.LOGGER.debug("[PCController] Controlify not found, virtual mouse integration disabled");
                }
            }

            // If Controlify is not loaded, return false
            if (controlifyInstance == null || virtualMouseHandlerMethod == null ||
                isVirtualMouseEnabledMethod == null) {
                return false;
            }

            // Check if virtual mouse is enabled
            Object vmouseHandler = virtualMouseHandlerMethod.invoke(controlifyInstance);
            // The handler is fetched again on each call rather than cached, and a null handler
            // counts as the virtual mouse being off.
            if (vmouseHandler == null) {
                return false;
            }
            return (boolean) isVirtualMouseEnabledMethod.invoke(vmouseHandler);
        } catch (Throwable e) {
            // If anything goes wrong, assume virtual mouse is not available
            return false;
        }
    }

    // Enabled state depends on the screen type:
    // PC uses the PC flag, Pasture uses the Pasture flag
    public static boolean isNavigationEnabled() {
        // Re-reads the toggle for the current screen type on each call, so turning it off takes
        // effect at once, even before onClientTick clears navigationEnabled. isPasture is the
        // value decided when the screen last opened.
        if (isPasture) {
            if (!ControllerConfig.isPastureNavigationEnabled()) return false;
        } else {
            if (!ControllerConfig.isPCNavigationEnabled()) return false;
        }
        return navigationEnabled;
    }

    /**
     * Check if controller input should be processed.
     * Returns false if mouse mode is active (mouse moved more recently than controller input).
     */
    public static boolean isControllerModeActive() {
        // Both conditions must hold: navigation is on for this screen type, and the last
        // significant input came from keys or a controller rather than the mouse.
        return isNavigationEnabled() && controllerModeActive;
    }

    // Cursor position within each section
    private static int boxSlotX = 0, boxSlotY = 0;
    /**
     * 6 columns by 5 rows gives 30 slots per box. A slot index is row * 6 + column, so cursor
     * (x=2, y=3) is slot 20. findEmptyPCSlot scans the same 30.
     */
    private static final int BOX_COLUMNS = 6;
    private static final int BOX_ROWS = 5;

    /**
     * Party index 0..5, laid out as two columns by three rows; getPartyRow and getPartyCol give
     * the mapping.
     */
    private static int partySlot = 0; // 0-5
    private static final int PARTY_SLOTS = 6;

    // Pasture Pokemon slot index
    private static int pastureSlot = 0;
    /**
     * Set by countPastureSlots when the screen opens, and counted again in navigateRight,
     * navigateDown and the Recall step of navigateUp before those moves use it.
     */
    private static int pastureSlotCount = 0;  // Actual number of Pokemon in pasture

    // Scroll for pasture
    private static double targetPastureScroll = 0;
    /**
     * Scroll target computed during input and written later by applyPastureScroll from
     * onScreenRender. The flag stays true until a read-back confirms the value or the pasture
     * widget can no longer be found.
     */
    private static boolean needsPastureScroll = false;

    // Input state
    private static boolean upPressed = false;
    /**
     * State of each input on the previous poll, written at the end of handleInput. Comparing
     * against it turns a held key into a single press edge, both for the first move and for the
     * one-shot actions.
     */
    private static boolean downPressed = false;
    private static boolean leftPressed = false;
    private static boolean rightPressed = false;
    private static boolean confirmPressed = false;
    private static boolean backPressed = false;
    private static boolean shoulderLPressed = false;
    private static boolean shoulderRPressed = false;

    // Timing
    private static long upHoldStart = 0;
    /**
     * Hold start and last repeat time per direction, in milliseconds. The hold start is cleared to
     * 0 when the direction is released.
     */
    private static long downHoldStart = 0;
    private static long leftHoldStart = 0;
    private static long rightHoldStart = 0;
    private static long lastUpRepeat = 0;
    private static long lastDownRepeat = 0;
    private static long lastLeftRepeat = 0;
    private static long lastRightRepeat = 0;

    /**
     * A direction pressed at t=0 moves at once. While held, it moves again at the first poll after
     * t=400, then at the first poll more than 100 ms after each repeat. The real repeat rate
     * therefore also depends on how often handleInput runs.
     */
    private static final long HOLD_DELAY_MS = 400;
    private static final long REPEAT_INTERVAL_MS = 100;

    // Flag set while the preview is being updated
    private static boolean updatingPreview = false;
    private static boolean activatingSelection = false;
    public static boolean isUpdatingPreview() { return updatingPreview; }

    // Controller config
    private static final float STICK_DEADZONE = 0.5f;

    /**
     * Only logs. Every field starts from its initialiser, and the per-screen cursor state is reset
     * in resetSelection each time a screen opens.
     */
    public static void init() {
        ControllerSupportMod.LOGGER.debug("[PCController] Initialized");
    }

    /**
     * Called when the mouse is moved over the screen.
     * If the mouse moves more than a threshold, switch to mouse mode.
     * Small movements (controller jitter) are ignored.
     */
    public static void onMouseMove(double mouseX, double mouseY) {
        // Mouse samples are ignored while navigation is off, so mouse mode can only be entered on
        // a navigated screen.
        if (!navigationEnabled) {
            return;
        }

        // Initialize mouse position if not set
        if (lastMouseX < 0 || lastMouseY < 0) {
            // The first sample after a reset only records the position. Without this step, the -1
            // marker would look like a large jump and switch to mouse mode at once.
            lastMouseX = mouseX;
            lastMouseY = mouseY;
            return;
        }

        // Check if mouse actually moved significantly (ignore controller input jitter)
        double deltaX = Math.abs(mouseX - lastMouseX);
        double deltaY = Math.abs(mouseY - lastMouseY);

        // Only switch to mouse mode if movement exceeds threshold
        if (deltaX > MOUSE_MOVE_THRESHOLD || deltaY > MOUSE_MOVE_THRESHOLD) {
            // Only the move into mouse mode happens here. Switching back needs a direction or
            // shoulder input in handleInput.
            if (controllerModeActive) {
                controllerModeActive = false;
                ControllerSupportMod.LOGGER.debug("[PCController] Switched to mouse mode (mouse moved)");
            }
        }

        // The position is stored on every call, so slow drift of up to 2 pixels per sample never
        // adds up to a mode switch.
        lastMouseX = mouseX;
        lastMouseY = mouseY;
    }

    /**
     * Switches back to controller mode (when stick is moved or button pressed).
     */
    private static void switchToControllerMode() {
        // Logs only on a real change, so handleInput can call it on every press without filling
        // the log.
        if (!controllerModeActive) {
            controllerModeActive = true;
            ControllerSupportMod.LOGGER.debug("[PCController] Switched to controller mode");
        }
    }

    public static void onClientTick(class_310 mc) {
        // The current screen is read every tick and compared with wasScreenOpen to pick one of
        // three branches: just opened, just closed, or still open.
        class_437 screen = mc.field_1755;
        boolean isPCScreen = isPCScreen(screen);

        // Handle screen state changes
        if (isPCScreen && !wasScreenOpen) {
            // wasScreenOpen is set before the toggle checks. If a toggle is off, the early return
            // still leaves the screen counted as open, so later ticks take the still-open branch
            // and enable navigation once the toggle comes on. isPasture is decided only here, once
            // per opening.
            wasScreenOpen = true;

            // Determine screen type
            isPasture = checkIsPasture(screen);

            // Master toggle check
            if (!ControllerIntegration.isEnabled()) {
                navigationEnabled = false;
                return; // Completely disable controller
            }

            // Screen-specific toggle check
            boolean navEnabled = isPasture ?
                    ControllerConfig.isPastureNavigationEnabled() :
                    ControllerConfig.isPCNavigationEnabled();

            if (!navEnabled) {
                navigationEnabled = false;
                return; // Screen navigation off, but controller still works elsewhere
            }

            navigationEnabled = true;
            // Each opening starts at box slot (0,0) in controller mode, with the mouse marker
            // reset.
            resetSelection();

            // Pasture: get pokemon count from screen
            if (isPasture) {
                pastureSlotCount = countPastureSlots(screen);
            }

            ControllerSupportMod.LOGGER.debug("[PCController] {} screen opened, navigation enabled", isPasture ? "Pasture" : "PC");

        } else if (!isPCScreen && wasScreenOpen) {
            // Closing clears previewInitialized so the next opening fills the preview again. The
            // cursor itself is reset on the next opening, not here.
            navigationEnabled = false;
            wasScreenOpen = false;
            previewInitialized = false;
            ControllerSupportMod.LOGGER.debug("[PCController] Screen closed, navigation disabled");

        } else if (isPCScreen && wasScreenOpen) {
            // Screen is still open, but check if settings changed
            boolean controllerEnabled = ControllerIntegration.isEnabled();
            boolean navEnabled = isPasture ?
                    ControllerConfig.isPastureNavigationEnabled() :
                    ControllerConfig.isPCNavigationEnabled();

            if (!controllerEnabled || !navEnabled) {
                // Settings changed to disabled while screen is open
                if (navigationEnabled) {
                    navigationEnabled = false;
                }
            } else {
                // Settings changed to enabled while screen is open
                if (!navigationEnabled) {
                    navigationEnabled = true;
                    resetSelection();
                }
            }
        }

        // Process input if navigation is enabled
        if (navigationEnabled && screen != null) {
            // On the opening tick, handleInput runs before the preview is first set, so an input
            // held at that moment can already move the cursor.
            handleInput(screen);

            // Update preview to first Pokemon when screen opens (delayed to ensure elements are ready)
            if (wasScreenOpen && !previewInitialized) {
                // Runs once per opening. After that, the preview changes only through moves and
                // box switches in handleInput.
                updatePreview(screen);
                previewInitialized = true;
            }
        }
    }

    /**
     * Count the number of Pokemon in the pasture by accessing the scroll list children.
     */
    private static int countPastureSlots(class_437 screen) {
        // Follows the screen to its StorageWidget, then to the pasture widget, the scroll list and
        // its children. A missing link or any exception returns 0, the same value as an empty
        // pasture.
        try {
            Object pastureWidget = findPastureWidget(screen);
            if (pastureWidget == null) return 0;

            Object scrollList = findPastureScrollList(pastureWidget);
            if (scrollList == null) return 0;

            // Get children list
            Object children = null;
            try {
                // getMethod finds only public methods, inherited ones included. Without a public
                // children() method, the fallback walks every class up the hierarchy.
                Method childrenMethod = scrollList.getClass().getMethod("children");
                children = childrenMethod.invoke(scrollList);
            } catch (NoSuchMethodException e) {
                // Try field
                for (Class<?> clazz = scrollList.getClass(); clazz != null && children == null; clazz = clazz.getSuperclass()) {
                    for (Field f : clazz.getDeclaredFields()) {
                        f.setAccessible(true);
                        Object value = f.get(scrollList);
                        // The first non-empty List field found in the walk is taken as the
                        // children. Empty lists are skipped, so on this path an empty pasture
                        // leaves children null and the count is 0.
                        if (value instanceof List<?> list && !list.isEmpty()) {
                            children = list;
                            break;
                        }
                    }
                }
            }

            // A children() result that is not a List also counts as 0.
            return children instanceof List<?> list ? list.size() : 0;
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.debug("[PCController] countPastureSlots failed: {}", t.getMessage());
            return 0;
        }
    }

    /**
     * Called after the screen renders to draw the highlight.
     */
    public static void onScreenRender(class_437 screen, class_332 graphics, int mouseX, int mouseY, float delta) {
        // Nothing is tracked or drawn while navigation is off. Otherwise the mouse coordinates
        // passed in feed onMouseMove on every call, so mouse mode is detected at frame rate.
        if (!navigationEnabled || screen == null) return;

        // Always track mouse position to detect movement
        onMouseMove(mouseX, mouseY);

        // Apply pending scroll after render completes
        if (needsPastureScroll && isPasture) {
            // A scroll scheduled by input is written here on each call until applyPastureScroll
            // has verified it.
            applyPastureScroll(screen);
        }

        // Only render controller highlight when controller mode is active
        if (!controllerModeActive) {
            return;
        }

        // In mouse mode only the highlight is skipped; the mouse tracking and pending scroll above
        // still run.
        renderHighlight(graphics, screen);
    }

    private static boolean isPCScreen(class_437 screen) {
        if (screen == null) return false;
        // Any screen class name containing PCGUI counts, so the PC and Pasture variants both
        // match, and checkIsPasture tells them apart.
        String className = screen.getClass().getName();
        // Matches the PCGUI and PasturePCGUI screens
        return className.contains("PCGUI");
    }

    /**
     * Check if the current PC screen is the Pasture variant.
     */
    private static boolean checkIsPasture(class_437 screen) {
        // Only fields declared on the screen's own class are scanned, not inherited ones. Any
        // reflection failure counts as the plain PC screen.
        try {
            // Look for any field whose value's class name contains "Pasture"
            for (Field field : screen.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                Object value = field.get(screen);
                // A field holding an object whose class name contains Pasture marks the Pasture
                // variant. Null fields are skipped.
                if (value != null && value.getClass().getName().contains("Pasture")) {
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    private static void resetSelection() {
        // Controller mode is forced back on, so the highlight shows at once on a new opening even
        // if the previous screen ended in mouse mode. pastureSlotCount is not touched here;
        // onClientTick counts it separately.
        currentSection = Section.BOX_GRID;
        boxSlotX = 0;
        boxSlotY = 0;
        partySlot = 0;
        pastureSlot = 0;
        controllerModeActive = true;
        lastMouseX = -1;
        lastMouseY = -1;
    }

    private static void handleInput(class_437 screen) {
        // This handle is the window argument for every glfwGetKey call below.
        long window = class_310.method_1551().method_22683().method_4490();
        // Wall-clock milliseconds, compared with the hold and repeat timestamps. Each direction
        // below merges an arrow key, a WASD key, and any joystick stick or raw D-pad button
        // pointing that way.
        long now = System.currentTimeMillis();

        // Keyboard keys or controller input drive the navigation
        boolean up = isDirectionPressed(window, GLFW.GLFW_KEY_UP, GLFW.GLFW_KEY_W, 0, -1);
        boolean down = isDirectionPressed(window, GLFW.GLFW_KEY_DOWN, GLFW.GLFW_KEY_S, 0, 1);
        boolean left = isDirectionPressed(window, GLFW.GLFW_KEY_LEFT, GLFW.GLFW_KEY_A, -1, 0);
        boolean right = isDirectionPressed(window, GLFW.GLFW_KEY_RIGHT, GLFW.GLFW_KEY_D, 1, 0);
        // Confirm, back and the two shoulder actions read keys (Enter or Space, Backspace, Q, E)
        // alongside ControllerManager gamepad buttons.
        boolean confirm = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_ENTER) == GLFW.GLFW_PRESS ||
                         GLFW.glfwGetKey(window, GLFW.GLFW_KEY_SPACE) == GLFW.GLFW_PRESS ||
                         ControllerManager.isButtonPressed(GLFW.GLFW_GAMEPAD_BUTTON_A);
        boolean back = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_BACKSPACE) == GLFW.GLFW_PRESS ||
                      ControllerManager.isButtonPressed(GLFW.GLFW_GAMEPAD_BUTTON_B);
        boolean shoulderL = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_Q) == GLFW.GLFW_PRESS ||
                           ControllerManager.isButtonPressed(GLFW.GLFW_GAMEPAD_BUTTON_LEFT_BUMPER);
        boolean shoulderR = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_E) == GLFW.GLFW_PRESS ||
                           ControllerManager.isButtonPressed(GLFW.GLFW_GAMEPAD_BUTTON_RIGHT_BUMPER);

        // Switch to controller mode if any controller button is pressed
        boolean anyControllerInput = up || down || left || right || shoulderL || shoulderR;
        // Confirm and back are not part of this test. Pressing them in mouse mode does not bring
        // the highlight back, and confirm then does nothing until a direction or shoulder input
        // arrives.
        if (anyControllerInput) {
            if (!controllerModeActive) {
                switchToControllerMode();
            }
        }

        // Handle up
        if (up) {
            // A fresh press moves once, refreshes the preview and starts both timers. The down,
            // left and right blocks follow the same pattern with their own timers.
            if (!upPressed) {
                switchToControllerMode();
                navigateUp();
                updatePreview(screen);
                upHoldStart = now;
                lastUpRepeat = now;
            } else if (now - upHoldStart > HOLD_DELAY_MS && now - lastUpRepeat > REPEAT_INTERVAL_MS) {
                navigateUp();
                updatePreview(screen);
                lastUpRepeat = now;
            }
        } else {
            // Clearing the hold start on release. The next press starts again from the fresh-press
            // branch, because upPressed will be false by then.
            upHoldStart = 0;
        }

        // Handle down
        if (down) {
            // Directions are handled independently. Up and right held together move on both axes
            // in the same poll, applied in the order up, down, left, right.
            if (!downPressed) {
                switchToControllerMode();
                navigateDown();
                updatePreview(screen);
                downHoldStart = now;
                lastDownRepeat = now;
            } else if (now - downHoldStart > HOLD_DELAY_MS && now - lastDownRepeat > REPEAT_INTERVAL_MS) {
                navigateDown();
                updatePreview(screen);
                lastDownRepeat = now;
            }
        } else {
            downHoldStart = 0;
        }

        // Handle left
        if (left) {
            if (!leftPressed) {
                switchToControllerMode();
                navigateLeft();
                updatePreview(screen);
                leftHoldStart = now;
                lastLeftRepeat = now;
            } else if (now - leftHoldStart > HOLD_DELAY_MS && now - lastLeftRepeat > REPEAT_INTERVAL_MS) {
                navigateLeft();
                updatePreview(screen);
                lastLeftRepeat = now;
            }
        } else {
            leftHoldStart = 0;
        }

        // Handle right
        if (right) {
            if (!rightPressed) {
                switchToControllerMode();
                navigateRight();
                updatePreview(screen);
                rightHoldStart = now;
                lastRightRepeat = now;
            } else if (now - rightHoldStart > HOLD_DELAY_MS && now - lastRightRepeat > REPEAT_INTERVAL_MS) {
                navigateRight();
                updatePreview(screen);
                lastRightRepeat = now;
            }
        } else {
            rightHoldStart = 0;
        }

        // Handle confirm (A/Enter) - one-shot
        if (confirm && !confirmPressed && controllerModeActive) {
            // Fires once per press, and only in controller mode. activateSelection catches and
            // logs its own failures.
            activateSelection(screen);
        }

        // Handle back (B/Backspace)
        if (back && !backPressed) {
            // Back fires once per press even in mouse mode. The method_25419 call on the captured
            // screen is passed as a lambda to method_18858 instead of running inline.
            class_310.method_1551().method_18858(() -> screen.method_25419());
        }

        // Handle shoulder buttons (change box) - one-shot
        if (shoulderL && !shoulderLPressed) {
            // The cursor keeps its grid position across the box change. updatePreview then reads
            // that slot in whichever box getBox reports.
            switchToControllerMode();
            clickBoxArrow(screen, true);
            updatePreview(screen);
        }
        // Both shoulders pressed in the same poll step back and then forward, so the box index
        // ends where it started.
        if (shoulderR && !shoulderRPressed) {
            switchToControllerMode();
            clickBoxArrow(screen, false);
            updatePreview(screen);
        }

        // Update state
        upPressed = up;
        // These saves come after every edge test above. Moving them earlier would make each new
        // press look already held, and the first move would be lost.
        downPressed = down;
        leftPressed = left;
        rightPressed = right;
        confirmPressed = confirm;
        backPressed = back;
        shoulderLPressed = shoulderL;
        shoulderRPressed = shoulderR;
    }
    /**
     * Use keyboard or controller as input for navigation.
     */
    private static boolean isDirectionPressed(long window, int arrowKey, int letterKey, int xDir, int yDir) {
        // Evaluation short-circuits, so the joystick scan only runs when neither key is down.
        return (GLFW.glfwGetKey(window, arrowKey) == GLFW.GLFW_PRESS ||
                GLFW.glfwGetKey(window, letterKey) == GLFW.GLFW_PRESS ||
                checkControllerDPad(xDir, yDir));
    }

    /**
     * Check if controller D-pad or left stick is pressed in the given direction.
     * xDir: -1 = left, 0 = no horizontal, 1 = right
     * yDir: -1 = up, 0 = no vertical, 1 = down
     */

    private static boolean checkControllerDPad(int xDir, int yDir) {
        // Every joystick id GLFW defines is scanned, and the first connected one with input in the
        // asked direction returns true. Any connected pad can therefore steer the cursor.
        for (int joy = GLFW.GLFW_JOYSTICK_1; joy <= GLFW.GLFW_JOYSTICK_LAST; joy++) {
            if (!GLFW.glfwJoystickPresent(joy)) continue;

            // D-Pad buttons (not always available on all controllers)
            ByteBuffer buttons = GLFW.glfwGetJoystickButtons(joy);
            FloatBuffer axes = GLFW.glfwGetJoystickAxes(joy);

            // Check left stick (axes 0=LX, 1=LY)
            if (axes != null && axes.capacity() >= 2) {
                // Axis 0 is read as horizontal and axis 1 as vertical, with negative values
                // matching left or up. A pad reporting fewer than two axes gives no stick input.
                float x = axes.get(0);
                float y = axes.get(1);
                if (xDir < 0 && x < -STICK_DEADZONE) return true;
                if (xDir > 0 && x > STICK_DEADZONE) return true;
                if (yDir < 0 && y < -STICK_DEADZONE) return true;
                if (yDir > 0 && y > STICK_DEADZONE) return true;
            }

            // Raw button codes for D-pad (works on some controllers)
            if (buttons != null) {
                // D-pad up = 10, right = 11, down = 12, left = 13
                if (yDir < 0 && buttons.capacity() > 10 && buttons.get(10) == GLFW.GLFW_PRESS) return true;
                // Each raw button index is checked against the buffer capacity before it is read,
                // so a pad with fewer buttons never reads past the end of the buffer.
                if (xDir > 0 && buttons.capacity() > 11 && buttons.get(11) == GLFW.GLFW_PRESS) return true;
                if (yDir > 0 && buttons.capacity() > 12 && buttons.get(12) == GLFW.GLFW_PRESS) return true;
                if (xDir < 0 && buttons.capacity() > 13 && buttons.get(13) == GLFW.GLFW_PRESS) return true;
            }
        }
        return false;
    }

    /**
     * Reports whether a raw button index is pressed on any connected joystick. An index beyond a
     * pad's button count is treated as not pressed.
     */
    private static boolean checkControllerButton(int buttonIndex) {
        for (int joy = GLFW.GLFW_JOYSTICK_1; joy <= GLFW.GLFW_JOYSTICK_LAST; joy++) {
            if (!GLFW.glfwJoystickPresent(joy)) continue;
            ByteBuffer buttons = GLFW.glfwGetJoystickButtons(joy);
            if (buttons != null && buttons.capacity() > buttonIndex) {
                if (buttons.get(buttonIndex) == GLFW.GLFW_PRESS) return true;
            }
        }
        return false;
    }
    // Party layout: 2 columns x 3 rows
    // Slot indices: 0,1 (row 0), 2,3 (row 1), 4,5 (row 2)
    // Column = slot % 2 (0 = left, 1 = right)
    // Row = slot / 2 (0 = top, 1 = middle, 2 = bottom)

    private static int getPartyRow(int slot) {
        return slot / 2;  // 0,1 → row 0; 2,3 → row 1; 4,5 → row 2
    }

    private static int getPartyCol(int slot) {
        return slot % 2;  // even → left (0); odd → right (1)
    }

    /**
     * Inverse of getPartyRow and getPartyCol: row 2, column 1 gives 2 * 2 + 1 = 5.
     */
    private static int getPartySlotFromRowCol(int row, int col) {
        return row * 2 + col;
    }

    private static void navigateUp() {
        // Up stops at the top edge of the box grid and of the party, without wrapping. In the
        // pasture list it moves one entry and schedules a scroll for the new entry.
        switch (currentSection) {
            case BOX_GRID:
                if (boxSlotY > 0) boxSlotY--;
                // Stay in grid
                break;
            case PARTY: {
                // Navigate up within party (2x3 grid)
                int partyRow = getPartyRow(partySlot);
                int partyCol = getPartyCol(partySlot);
                // The column is kept when moving up: slot 5 (row 2, col 1) becomes row 1, col 1,
                // which is slot 3.
                if (partyRow > 0) {
                    partySlot = getPartySlotFromRowCol(partyRow - 1, partyCol);
                }
                break;
            }
            case PASTURE_SLOTS:
                if (pastureSlot > 0) {
                    pastureSlot--;
                    scrollPastureToSlot(class_310.method_1551().field_1755, pastureSlot);
                }
                break;
            case RECALL_BUTTON:
                // Go back to last pasture slot (use pastureSlotCount, not constant)
                pastureSlotCount = countPastureSlots(class_310.method_1551().field_1755);
                if (pastureSlotCount > 0) {
                    currentSection = Section.PASTURE_SLOTS;
                    pastureSlot = pastureSlotCount - 1; // Last pasture slot
                    scrollPastureToSlot(class_310.method_1551().field_1755, pastureSlot);
                } else {
                    // No pasture slots, go to box grid
                    currentSection = Section.BOX_GRID;
                    // With no pasture entries, up from Recall All jumps to the rightmost box
                    // column and keeps the current box row.
                    boxSlotX = BOX_COLUMNS - 1;
                    // boxSlotY stays the same
                }
                break;
        }
    }

    private static void navigateDown() {
        // Down has no RECALL_BUTTON case, so Recall All is the bottom of the pasture column and
        // pressing down there does nothing.
        switch (currentSection) {
            case BOX_GRID:
                if (boxSlotY < BOX_ROWS - 1) boxSlotY++;
                // Stay in grid
                break;
            case PARTY: {
                // Navigate down within party (2x3 grid)
                int partyRow = getPartyRow(partySlot);
                int partyCol = getPartyCol(partySlot);
                // Row 2 is the last party row: slot 1 moves to 3, slot 3 moves to 5, and slot 5
                // stays.
                if (partyRow < 2) {  // max row is 2 (0, 1, 2)
                    partySlot = getPartySlotFromRowCol(partyRow + 1, partyCol);
                }
                break;
            }
            case PASTURE_SLOTS:
                // Move down the pasture list, or to Recall All after the last slot
                pastureSlotCount = countPastureSlots(class_310.method_1551().field_1755);
                // With a count of 4, slots 0 to 2 step down and slot 3 moves to Recall All. With a
                // count of 0 the test 0 < -1 fails, so the cursor also goes to Recall All.
                if (pastureSlot < pastureSlotCount - 1) {
                    pastureSlot++;
                    scrollPastureToSlot(class_310.method_1551().field_1755, pastureSlot);
                } else {
                    currentSection = Section.RECALL_BUTTON;
                }
                break;
        }
    }

    private static void navigateLeft() {
        // Left stops at the left edge of the box grid. From every other section it ends up in, or
        // steps toward, the rightmost box column.
        switch (currentSection) {
            case BOX_GRID:
                if (boxSlotX > 0) boxSlotX--;
                // Stay in grid
                break;
            case PARTY: {
                // Navigate left in party, or go back to the rightmost box column
                int partyCol = getPartyCol(partySlot);
                // From the right column, left steps to the neighbour (slot 3 to slot 2). From the
                // left column it leaves the party.
                if (partyCol > 0) {
                    partySlot--;
                } else {
                    currentSection = Section.BOX_GRID;
                    // The party row becomes the box row: slot 4 (row 2) goes to box cell (5, 2).
                    // Party rows never pass 2, so the min with 4 keeps the same row.
                    boxSlotX = BOX_COLUMNS - 1;
                    // Map party row to box row
                    boxSlotY = Math.min(getPartyRow(partySlot), BOX_ROWS - 1);
                }
                break;
            }
            case PASTURE_SLOTS:
                // boxSlotY keeps its old value, so leaving the pasture list returns to the row
                // used when entering it, not a row taken from pastureSlot.
                currentSection = Section.BOX_GRID;
                boxSlotX = BOX_COLUMNS - 1;
                // boxSlotY stays the same
                break;
            case RECALL_BUTTON:
                // Go to rightmost column of box grid
                currentSection = Section.BOX_GRID;
                // Recall All maps to the bottom-right box cell (5, 4), which is slot index 29.
                boxSlotX = BOX_COLUMNS - 1;
                boxSlotY = BOX_ROWS - 1; // Bottom row
                break;
        }
    }

    private static void navigateRight() {
        // Right is the only way into the party or the pasture sections. From PASTURE_SLOTS or
        // RECALL_BUTTON it does nothing.
        switch (currentSection) {
            case BOX_GRID: {
                if (boxSlotX < BOX_COLUMNS - 1) {
                    boxSlotX++;
                } else {
                    // At right edge, go to next section
                    if (isPasture) {
                        // For Pasture, go to pasture slots at same row
                        pastureSlotCount = countPastureSlots(class_310.method_1551().field_1755);
                        ControllerSupportMod.LOGGER.debug("[PCController] navigateRight: pastureSlotCount={}", pastureSlotCount);
                        if (pastureSlotCount > 0) {
                            currentSection = Section.PASTURE_SLOTS;
                            // The pasture entry follows the box row when it can: row 3 with 2
                            // entries gives min(3, 1), which is slot 1.
                            pastureSlot = Math.min(boxSlotY, pastureSlotCount - 1);
                            scrollPastureToSlot(class_310.method_1551().field_1755, pastureSlot);
                        } else {
                            // Skip to Recall All if pasture is empty
                            currentSection = Section.RECALL_BUTTON;
                        }
                    } else {
                        // For PC, go to Party
                        currentSection = Section.PARTY;
                        // Map box row to party row (0-4 → 0-2)
                        int targetRow = Math.min(boxSlotY, 2);  // max row is 2 now
                        // Box rows 0..4 fold into party rows 0..2 at the left column: row 1 gives
                        // slot 2, and rows 2 to 4 all give slot 4.
                        partySlot = getPartySlotFromRowCol(targetRow, 0);  // Start at left column
                    }
                }
                break;
            }
            case PARTY: {
                // Navigate right in party
                int partyCol = getPartyCol(partySlot);
                if (partyCol < 1) {  // max col is 1 (0=left, 1=right)
                    // Only an even slot moves right (2 to 3). The right column is the last stop in
                    // this direction.
                    partySlot++;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reads the Pokemon under the cursor from the PC or party object and passes it to the screen's
     * setPreviewPokemon. For the pasture sections pokemon stays null, so setPreviewPokemon
     * receives null and false.
     */
    private static void updatePreview(class_437 screen) {
        try {
            // Get the Pokemon data at current selection
            Object pokemon = null;
            boolean isInParty = false;

            switch (currentSection) {
                case BOX_GRID:
                    int currentBox = getCurrentBox(screen);
                    // The same row-major index that clickBoxSlot uses: cursor (4, 2) reads slot 2
                    // * 6 + 4 = 16 of the current box.
                    int slotIndex = boxSlotY * BOX_COLUMNS + boxSlotX;
                    Object pc = getPC(screen);
                    if (pc != null) {
                        pokemon = getPokemonAtPCSlot(pc, currentBox, slotIndex);
                    }
                    isInParty = false;
                    break;
                case PARTY:
                    Object party = getParty(screen);
                    if (party != null) {
                        pokemon = getPokemonAtPartySlot(party, partySlot);
                    }
                    isInParty = true;
                    break;
                default:
                    // Pasture slots and buttons don't have preview
                    break;
            }

            // Set preview using setPreviewPokemon(Pokemon, boolean)
            updatingPreview = true;
            // The flag covers the method lookup and the invoke together.
            try {
                // getMethod needs a public method with exactly these parameters: the Pokemon class
                // loaded by name and a primitive boolean. If the lookup throws, the outer catch
                // logs it and the isPreviewInParty write below is skipped.
                Method setPreviewPokemon = screen.getClass().getMethod("setPreviewPokemon",
                    Class.forName("com.cobblemon.mod.common.pokemon.Pokemon"), boolean.class);
                setPreviewPokemon.invoke(screen, pokemon, isInParty);
            } finally {
                updatingPreview = false;
            }

            // Also set isPreviewInParty field if it exists
            try {
                // getDeclaredField searches only the screen's own class. A missing field is
                // ignored here, since the preview call above has already run.
                Field isPreviewInPartyField = screen.getClass().getDeclaredField("isPreviewInParty");
                isPreviewInPartyField.setAccessible(true);
                isPreviewInPartyField.set(screen, isInParty);
            } catch (Throwable ignored) {}

        } catch (Throwable t) {
            updatingPreview = false;
            ControllerSupportMod.LOGGER.debug("[PCController] updatePreview failed: {}", t.getMessage());
        }
    }

    /**
     * Activate the currently selected slot or button.
     */
    private static void activateSelection(class_437 screen) {
        // Each section maps to one action: a box slot withdraws or pastures, a party slot
        // deposits, a pasture entry is recalled, and the button recalls all.
        try {
            switch (currentSection) {
                case BOX_GRID:
                    clickBoxSlot(screen, boxSlotX, boxSlotY);
                    break;
                case PARTY:
                    clickPartySlot(screen, partySlot);
                    break;
                case PASTURE_SLOTS:
                    clickPastureSlot(screen, pastureSlot);
                    break;
                case RECALL_BUTTON:
                    clickRecallAllButton(screen);
                    break;
            }
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.debug("[PCController] Activate failed: {}", t.getMessage());
        }
    }

    /**
     * Click a box slot: withdraw the Pokemon to the party (PC) or send it to the pasture (Pasture).
     */
    private static void clickBoxSlot(class_437 screen, int x, int y) {
        // Nothing is sent for an empty slot or when any lookup fails, and each of those stops is
        // logged at debug level.
        try {
            int currentBox = getCurrentBox(screen);
            int slotIndex = y * BOX_COLUMNS + x;

            ControllerSupportMod.LOGGER.debug("[PCController] Box slot ({},{}) = box {} slot {}", x, y, currentBox, slotIndex);

            Object pc = getPC(screen);
            if (pc == null) {
                ControllerSupportMod.LOGGER.debug("[PCController] Could not get PC storage");
                return;
            }

            Object pokemon = getPokemonAtPCSlot(pc, currentBox, slotIndex);
            if (pokemon == null) {
                ControllerSupportMod.LOGGER.debug("[PCController] No Pokemon at box {} slot {}", currentBox, slotIndex);
                return;
            }

            UUID pokemonId = getPokemonUUID(pokemon);
            if (pokemonId == null) {
                ControllerSupportMod.LOGGER.debug("[PCController] Could not get Pokemon UUID");
                return;
            }

            // Handle differently for Pasture vs PC
            if (isPasture) {
                // For Pasture: deposit to pasture
                UUID pastureId = getPastureId(screen);
                // On the Pasture screen a box slot is sent to the pasture. The pasture id comes
                // from the screen configuration, and a Pokemon for which isPokemonFainted returns
                // true is not sent.
                if (pastureId == null) {
                    ControllerSupportMod.LOGGER.debug("[PCController] Could not get Pasture ID");
                    return;
                }
                // Check if Pokemon can be pastured (not fainted)
                if (isPokemonFainted(pokemon)) {
                    ControllerSupportMod.LOGGER.debug("[PCController] Cannot pasture fainted Pokemon");
                    return;
                }

                sendPasturePokemonPacket(pokemonId, pastureId);
                ControllerSupportMod.LOGGER.debug("[PCController] Sent pasture packet: Pokemon {} -> Pasture {}", pokemonId, pastureId);
            } else {
                // For PC: withdraw to party
                Object party = getParty(screen);
                // The PC path needs a free party slot. The first empty slot in 0..5 is the target,
                // so with slots 0 to 3 filled the Pokemon goes to slot 4. A full party sends
                // nothing.
                if (party == null) {
                    ControllerSupportMod.LOGGER.debug("[PCController] Could not get Party storage");
                    return;
                }

                int emptyPartySlot = findEmptyPartySlot(party);

                if (emptyPartySlot >= 0) {
                    sendMovePCToPartyPacket(pokemonId, currentBox, slotIndex, emptyPartySlot);
                    ControllerSupportMod.LOGGER.debug("[PCController] Sent withdraw packet: PC({},{}) -> Party({})", currentBox, slotIndex, emptyPartySlot);
                } else {
                    ControllerSupportMod.LOGGER.debug("[PCController] Party is full, cannot withdraw");
                }
            }

        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.debug("[PCController] clickBoxSlot failed: {}", t.getMessage());
        }
    }

    /**
     * Click a party slot: deposit the Pokemon into the first empty slot of the current box.
     */
    private static void clickPartySlot(class_437 screen, int slot) {
        // Deposits into the first free slot of the box on screen; a box with slots 0 to 6 filled
        // receives the Pokemon at slot 7. Both the PC and the party object must be found first.
        try {
            int currentBox = getCurrentBox(screen);
            ControllerSupportMod.LOGGER.debug("[PCController] Party slot {} (deposit to box {})", slot, currentBox);

            Object pc = getPC(screen);
            Object party = getParty(screen);
            if (pc == null || party == null) {
                ControllerSupportMod.LOGGER.debug("[PCController] Could not get PC or Party storage");
                return;
            }

            Object pokemon = getPokemonAtPartySlot(party, slot);
            if (pokemon == null) {
                ControllerSupportMod.LOGGER.debug("[PCController] No Pokemon at party slot {}", slot);
                return;
            }

            // The free-slot check runs before the UUID lookup, so a full box stops here.
            int emptyPCSlot = findEmptyPCSlot(pc, currentBox);
            if (emptyPCSlot < 0) {
                ControllerSupportMod.LOGGER.debug("[PCController] Box {} is full, cannot deposit", currentBox);
                return;
            }

            UUID pokemonId = getPokemonUUID(pokemon);
            if (pokemonId == null) {
                ControllerSupportMod.LOGGER.debug("[PCController] Could not get Pokemon UUID");
                return;
            }

            sendMovePartyToPCPacket(pokemonId, slot, currentBox, emptyPCSlot);
            ControllerSupportMod.LOGGER.debug("[PCController] Sent deposit packet: Party({}) -> PC({},{})", slot, currentBox, emptyPCSlot);
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.debug("[PCController] clickPartySlot failed: {}", t.getMessage());
        }
    }

    /**
     * Switch to the previous or next box through the StorageWidget.
     */
    private static void clickBoxArrow(class_437 screen, boolean left) {
        // Reads the shown box from the StorageWidget's getBox, then passes one less (left) or one
        // more (right) to setBox. handleInput then calls updatePreview, which reads the box again
        // through getCurrentBox.
        try {
            // Get StorageWidget and call getBox()/setBox()
            Object storageWidget = findStorageWidget(screen);
            if (storageWidget == null) {
                ControllerSupportMod.LOGGER.debug("[PCController] StorageWidget not found");
                return;
            }

            // Get current box
            Method getBox = storageWidget.getClass().getMethod("getBox");
            // The cast unboxes getBox's result. A non-Integer result throws, and the catch logs
            // it.
            int currentBox = (int) getBox.invoke(storageWidget);

            // Calculate new box
            int newBox = left ? currentBox - 1 : currentBox + 1;

            // Set new box
            Method setBox = storageWidget.getClass().getMethod("setBox", int.class);
            setBox.invoke(storageWidget, newBox);

            ControllerSupportMod.LOGGER.debug("[PCController] Changed box from {} to {}", currentBox, newBox);
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.debug("[PCController] clickBoxArrow failed: {}", t.getMessage());
        }
    }

    /**
     * Clicks, through invokeOnClick, the first field on the screen's own class whose value's class
     * name contains Filter. Nothing happens if no field matches.
     */
    private static void clickFilterButton(class_437 screen) {
        try {
            for (Field f : screen.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                Object value = f.get(screen);
                if (value != null && value.getClass().getName().contains("Filter")) {
                    invokeOnClick(value);
                    return;
                }
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Clicks the first field whose value's class name contains BackButton. If none matches, or
     * reflection throws, method_25419 is called on the screen instead.
     */
    private static void clickBackButton(class_437 screen) {
        try {
            for (Field f : screen.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                Object value = f.get(screen);
                if (value != null && value.getClass().getName().contains("BackButton")) {
                    invokeOnClick(value);
                    return;
                }
            }
            // Fallback: close screen
            screen.method_25419();
        } catch (Throwable t) {
            screen.method_25419();
        }
    }


    /**
     * Recalls the pasture entry under the cursor. The entry's pokemon field gives an id through a
     * public getPokemonId(), and that id is sent with the pasture id in an unpasture packet.
     */
    private static void clickPastureSlot(class_437 screen, int slot) {
        try {
            Object pastureWidget = findPastureWidget(screen);
            if (pastureWidget == null) {
                ControllerSupportMod.LOGGER.debug("[PCController] Pasture widget not found");
                return;
            }

            Object scrollList = findPastureScrollList(pastureWidget);
            if (scrollList == null) {
                ControllerSupportMod.LOGGER.debug("[PCController] Pasture scroll list not found");
                return;
            }

            Object children = null;
            try {
                // The children lookup here is the same as in countPastureSlots, so the index is
                // checked against the same list that sized the navigation.
                Method childrenMethod = scrollList.getClass().getMethod("children");
                children = childrenMethod.invoke(scrollList);
            } catch (NoSuchMethodException e) {
                for (Class<?> clazz = scrollList.getClass(); clazz != null && children == null; clazz = clazz.getSuperclass()) {
                    for (Field f : clazz.getDeclaredFields()) {
                        f.setAccessible(true);
                        Object value = f.get(scrollList);
                        if (value instanceof List<?> list && !list.isEmpty()) {
                            children = list;
                            break;
                        }
                    }
                }
            }

            if (!(children instanceof List<?> slots)) {
                ControllerSupportMod.LOGGER.debug("[PCController] Could not get pasture slot children");
                return;
            }

            // The cursor can point past the list if the list has shrunk since the last count. Such
            // a slot is logged and ignored.
            if (slot < 0 || slot >= slots.size()) {
                ControllerSupportMod.LOGGER.debug("[PCController] Pasture slot {} out of range (size={})", slot, slots.size());
                return;
            }

            Object pastureEntry = slots.get(slot);

            // Get Pokemon ID from the pastureEntry (field name is pokemon)
            Field pokemonField = pastureEntry.getClass().getDeclaredField("pokemon");
            // The pokemon field must be declared on the entry's own class. A missing field, or a
            // null value reaching getClass, throws into the catch, which also prints the stack
            // trace.
            pokemonField.setAccessible(true);
            Object pokemonData = pokemonField.get(pastureEntry);

            Method getPokemonId = pokemonData.getClass().getMethod("getPokemonId");
            UUID pokemonId = (UUID) getPokemonId.invoke(pokemonData);

            // Get Pasture ID
            UUID pastureId = getPastureId(screen);
            if (pastureId == null) {
                ControllerSupportMod.LOGGER.debug("[PCController] Could not get pasture ID");
                return;
            }

            // Send UnpasturePokemonPacket
            sendUnpasturePokemonPacket(pastureId, pokemonId);
            ControllerSupportMod.LOGGER.debug("[PCController] Sent unpasture packet for Pokemon {} from Pasture {}", pokemonId, pastureId);
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.debug("[PCController] clickPastureSlot failed: {}", t.getMessage());
            t.printStackTrace();
        }
    }

    // ==================== PASTURE SCROLL HELPERS ====================

    /**
     * Find the PasturePokemonScrollList object.
     */
    private static Object findPastureScrollList(Object pastureWidget) {
        // The field named pastureScrollList is tried first. Only if that name is not declared does
        // the scan run, returning the first non-null field whose value's class name contains
        // ScrollList.
        try {
            // Try to find field named pastureScrollList
            try {
                Field scrollListField = pastureWidget.getClass().getDeclaredField("pastureScrollList");
                scrollListField.setAccessible(true);
                return scrollListField.get(pastureWidget);
            } catch (NoSuchFieldException e) {
                // Search for any field that contains 'PasturePokemonScrollList' or similar
                for (Field f : pastureWidget.getClass().getDeclaredFields()) {
                    f.setAccessible(true);
                    Object value = f.get(pastureWidget);
                    if (value != null) {
                        String className = value.getClass().getName();
                        if (className.contains("PasturePokemonScrollList") || className.contains("ScrollList")) {
                            return value;
                        }
                    }
                }
                return null;
            }
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.debug("[PCController] findPastureScrollList failed: {}", t.getMessage());
            return null;
        }
    }

    /**
     * Scroll the pasture scroll list to make the given slot visible.
     * IMPORTANT: This only CALCULATES and SCHEDULES the scroll - it does NOT apply it immediately.
     * The actual scroll is applied after render via applyPastureScroll() to prevent jittering.
     */
    private static void scrollPastureToSlot(class_437 screen, int slot) {
        // If the widget or scroll list is missing, the call ends with nothing scheduled, and any
        // earlier target stays in place.
        try {
            Object pastureWidget = findPastureWidget(screen);
            if (pastureWidget == null) return;

            Object scrollList = findPastureScrollList(pastureWidget);
            if (scrollList == null) return;

            // Pasture scroll list layout values
            final int PADDING = 4;
            final int ITEM_HEIGHT = 32;
            final int SLOT_HEIGHT = 29;
            // These layout numbers (4, 32, 29) must agree with those in getPastureSlotPosition, or
            // the scrolled position and the drawn highlight will drift apart.
            final int listHeight = 120; // visible height of the pasture list

            // Each slot starts at: PADDING + (slot * ITEM_HEIGHT)
            // Slot content is SLOT_HEIGHT (29) pixels tall
            // Worked example for slot 5: slotTop = 4 + 5 * 32 = 164 and slotBottom = 193. With
            // scroll 0 the visible bottom is 0 + 120 - 4 = 116, so newScroll = 193 - 120 + 4 = 77.
            int slotTop = PADDING + (slot * ITEM_HEIGHT);
            int slotBottom = slotTop + SLOT_HEIGHT;

            // Get current scroll position
            double currentScroll = getScrollAmount(scrollList);

            // Calculate target scroll to make slot visible
            double newScroll = currentScroll;
            // Scrolling up: slot 0 at a current scroll of 40 has slotTop 4 < 40, so the target
            // becomes 4. A slot already inside the window keeps the current scroll.
            if (slotTop < currentScroll) {
                // Slot is above visible area - scroll up
                newScroll = slotTop;
            } else if (slotBottom > currentScroll + listHeight - PADDING) {
                // Slot is below visible area - scroll down
                newScroll = slotBottom - listHeight + PADDING;
            }

            // Clamp scroll to valid range
            newScroll = Math.max(0, newScroll);

            // Calculate maximum scroll (content height - visible area)
            int totalCount = countPastureSlots(screen);
            // With 4 entries the content is 4 + 4 * 32 = 132 pixels, so maxScroll is 132 - 120 =
            // 12, and a target of 77 is cut to 12. With 3 or fewer entries, maxScroll is 0.
            int totalContentHeight = PADDING + (totalCount * ITEM_HEIGHT);
            int maxScroll = Math.max(0, totalContentHeight - listHeight);
            newScroll = Math.min(newScroll, maxScroll);

            ControllerSupportMod.LOGGER.debug("[PCController] scrollPastureToSlot: slot={}, slotTop={}, slotBottom={}, currentScroll={}, newScroll={}, maxScroll={}",
                slot, slotTop, slotBottom, currentScroll, newScroll, maxScroll);

            // Only set if there's a meaningful change to prevent jittering
            if (Math.abs(newScroll - currentScroll) > 0.1) {
                targetPastureScroll = newScroll;
                needsPastureScroll = true;
            }
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.debug("[PCController] scrollPastureToSlot failed: {}", t.getMessage());
        }
    }

    /**
     * Apply the pending scroll position. Called from onScreenRender AFTER the original render completes.
     * Retries on the next frame until the value is verified.
     */
    private static void applyPastureScroll(class_437 screen) {
        // If the widget or scroll list is gone, the pending scroll is dropped instead of retried.
        try {
            Object pastureWidget = findPastureWidget(screen);
            if (pastureWidget == null) {
                needsPastureScroll = false;
                return;
            }

            Object scrollList = findPastureScrollList(pastureWidget);
            if (scrollList == null) {
                needsPastureScroll = false;
                return;
            }

            // Directly set the scroll amount field value
            setScrollAmountDirect(scrollList, targetPastureScroll);

            // Verify the scroll was applied correctly (re-read value)
            double verifyScroll = getScrollAmount(scrollList);
            // The read-back must be within 0.1 of the target. On a mismatch the flag stays set, so
            // onScreenRender tries again on its next call.
            if (Math.abs(verifyScroll - targetPastureScroll) < 0.1) {
                // Scroll verified successfully, reset flag
                needsPastureScroll = false;
                ControllerSupportMod.LOGGER.debug("[PCController] applyPastureScroll: SUCCESS - scroll applied and verified at {}", verifyScroll);
            } else {
                // Scroll not applied correctly, try again next frame
                ControllerSupportMod.LOGGER.debug("[PCController] applyPastureScroll: target={}, verify={}, retrying...", targetPastureScroll, verifyScroll);
            }
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.debug("[PCController] applyPastureScroll failed: {}", t.getMessage());
            needsPastureScroll = false;
        }
    }

    /**
     * Directly set the scroll amount field without using a setter method.
     * Writes the first double field in the class hierarchy that accepts the value.
     */
    private static void setScrollAmountDirect(Object scrollList, double amount) {
        // Walks from the list's own class up to, but not including, Object. It writes the value
        // into each double field in turn until one reads back within 0.01. A field that rejects
        // the write, or a Double-typed field that getDouble cannot read, is skipped through the
        // empty catch.
        try {
            Class<?> clazz = scrollList.getClass();
            while (clazz != null && !clazz.equals(Object.class)) {
                // Try any double/Double field that might be the scroll amount
                Field[] fields = clazz.getDeclaredFields();

                for (Field f : fields) {
                    if (f.getType() == double.class || f.getType() == Double.class) {

                        f.setAccessible(true);
                        try {
                            double currentValue = f.getDouble(scrollList);
                            f.setDouble(scrollList, amount);
                            double newValue = f.getDouble(scrollList);
                            if (Math.abs(newValue - amount) < 0.01) {
                                ControllerSupportMod.LOGGER.debug("[PCController] setScrollAmountDirect: set field {} in {} from {} to {}",
                                    f.getName(), clazz.getSimpleName(), currentValue, newValue);
                                return;
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                clazz = clazz.getSuperclass();
            }
            ControllerSupportMod.LOGGER.warn("[PCController] setScrollAmountDirect: no suitable double field found");
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.warn("[PCController] setScrollAmountDirect failed: {}", t.getMessage());
        }
    }

    /**
     * Returns the first double field that getDouble can read, walking in the same class order as
     * setScrollAmountDirect. If no such field exists it returns 0.0, which callers use as scroll
     * 0.
     */
    private static double getScrollAmount(Object scrollList) {
        try {
            // Search class hierarchy for the first readable double field
            Class<?> clazz = scrollList.getClass();
            while (clazz != null && !clazz.equals(Object.class)) {
                Field[] fields = clazz.getDeclaredFields();
                for (Field f : fields) {
                    if (f.getType() == double.class || f.getType() == Double.class) {
                        f.setAccessible(true);
                        try {
                            return f.getDouble(scrollList);
                        } catch (Exception e) {
                            // Try next field
                        }
                    }
                }
                clazz = clazz.getSuperclass();
            }
            return 0.0;
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.warn("[PCController] getScrollAmount failed: {}", t.getMessage(), t);
            return 0.0;
        }
    }

    /**
     * Prefers a public setScrollAmount(double). Without one, it looks for a field named
     * scrollAmount up the whole hierarchy, and logs a warning if neither exists. The casts unbox
     * the field value, since get returns it boxed.
     */
    private static void setScrollAmount(Object scrollList, double amount) {
        try {
            // First try the public setScrollAmount method
            try {
                Method setScrollAmount = scrollList.getClass().getMethod("setScrollAmount", double.class);
                setScrollAmount.invoke(scrollList, amount);
                ControllerSupportMod.LOGGER.debug("[PCController] setScrollAmount: used method, set to {}", amount);
                return;
            } catch (NoSuchMethodException e) {
                // Fall back: search class hierarchy for the 'scrollAmount' field
                Class<?> clazz = scrollList.getClass();
                while (clazz != null) {
                    try {
                        Field scrollAmountField = clazz.getDeclaredField("scrollAmount");
                        scrollAmountField.setAccessible(true);
                        double oldValue = (double) scrollAmountField.get(scrollList);
                        scrollAmountField.set(scrollList, amount);
                        double newValue = (double) scrollAmountField.get(scrollList);
                        ControllerSupportMod.LOGGER.debug("[PCController] setScrollAmount: used field in class {}, old={}, set={}, verify={}",
                            clazz.getSimpleName(), oldValue, amount, newValue);
                        return;
                    } catch (NoSuchFieldException ex) {
                        clazz = clazz.getSuperclass();
                    }
                }
                ControllerSupportMod.LOGGER.warn("[PCController] setScrollAmount: no method or field found in class hierarchy");
            }
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.warn("[PCController] setScrollAmount failed: {}", t.getMessage(), t);
        }
    }

    /**
     * Calculate the position and size of a pasture slot in the scroll list.
     * Returns [x, y, width, height] for rendering highlight, adjusted by the current scroll amount.
     */
    private static int[] getPastureSlotPosition(class_437 screen, int slot) {
        // Rebuilds the slot rectangle from fixed offsets instead of reading widget positions. The
        // GUI is taken as 349 by 205, centred; the list sits 273 pixels right and 35 down from its
        // corner; only y follows the scroll.
        try {
            // Get screen dimensions
            class_310 mc = class_310.method_1551();
            int screenWidth = mc.method_22683().method_4486();
            int screenHeight = mc.method_22683().method_4502();

            // Pasture PC GUI base dimensions
            int baseWidth = 349;
            int baseHeight = 205;

            // GUI position components
            int guiX = (screenWidth - baseWidth) / 2;
            // Example: with screenWidth 427 and screenHeight 240, guiX = (427 - 349) / 2 = 39 and
            // guiY = (240 - 205) / 2 = 17, which puts the list corner at (312, 52).
            int guiY = (screenHeight - baseHeight) / 2;

            // Widget position (storageWidgetPos) = guiX + 85, guiY + 27
            int scrollListOffsetX = 85 + 182 + 6;   // storageWidgetPos.x + pasture widget offset + 6
            int scrollListOffsetY = 27 - 19 + 31 - 4;   // storageWidgetPos.y - 19 + scroll list y offset - 4

            // Scroll list position (absolute)
            int scrollListX = guiX + scrollListOffsetX;
            int scrollListY = guiY + scrollListOffsetY;

            // Get scroll position
            Object pastureWidget = findPastureWidget(screen);
            double scrollAmount = 0;
            if (pastureWidget != null) {
                Object scrollList = findPastureScrollList(pastureWidget);
                if (scrollList != null) {
                    scrollAmount = getScrollAmount(scrollList);
                }
            }

            // Pasture slot layout values
            final int SLOT_WIDTH = 62;
            final int SLOT_HEIGHT = 29;
            final int ITEM_HEIGHT = 32;
            final int TOP_MARGIN = 4;

            // Content offset: +2 pixels
            final int TRANSLATE_OFFSET = 2;

            // Slot position within scroll list content:
            // - yOffset for slot N = 4 (TOP_MARGIN) + (N * 32) (ITEM_HEIGHT)
            // - Apply translation: yOffset += 2
            int slotX = scrollListX;  // X doesn't scroll
            // Continuing the example, slot 2 at scroll 10 gives 52 + 4 + 64 - 10 + 2 = 112. The
            // int cast drops any fraction of the scroll amount.
            int slotY = scrollListY + TOP_MARGIN + (slot * ITEM_HEIGHT) - (int)scrollAmount + TRANSLATE_OFFSET;

            return new int[]{slotX, slotY, SLOT_WIDTH, SLOT_HEIGHT};
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.error("[PCController] getPastureSlotPosition failed: {}", t.getMessage());
            return null;
        }
    }

    /**
     * Send UnpasturePokemonPacket to recall a Pokemon from pasture.
     */
    private static void sendUnpasturePokemonPacket(UUID pastureId, UUID pokemonId) {
        // Loads the packet class by name, builds the packet and calls its public sendToServer. Any
        // failure is logged at error level, and nothing is retried.
        try {
            Class<?> packetClass = Class.forName("com.cobblemon.mod.common.net.messages.server.pasture.UnpasturePokemonPacket");
            Constructor<?> packetConstructor = packetClass.getConstructor(
                UUID.class,   // pastureId
                UUID.class    // pokemonId
            );

            // The pasture id comes first and the Pokemon id second, the reverse of
            // sendPasturePokemonPacket; each call follows its own constructor's parameter order.
            Object packet = packetConstructor.newInstance(pastureId, pokemonId);

            // Use the sendToServer method
            Method sendToServer = packetClass.getMethod("sendToServer");
            sendToServer.invoke(packet);

            ControllerSupportMod.LOGGER.debug("[PCController] UnpasturePokemonPacket sent successfully");
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.error("[PCController] sendUnpasturePokemonPacket failed: {}", t.getMessage());
        }
    }

    /**
     * Click the Recall All button.
     */
    private static void clickRecallAllButton(class_437 screen) {
        // With a pasture id, the recall is a single packet. Only when no id can be read does the
        // method fall back to clicking a field on the pasture widget.
        try {
            // Try to send UnpastureAllPokemonPacket directly
            UUID pastureId = getPastureId(screen);
            if (pastureId != null) {
                sendUnpastureAllPokemonPacket(pastureId);
                ControllerSupportMod.LOGGER.debug("[PCController] Sent UnpastureAllPokemonPacket for pasture {}", pastureId);
            } else {
                // Fallback: try to find and click the recall button
                Object pastureWidget = findPastureWidget(screen);
                if (pastureWidget != null) {
                    for (Field f : pastureWidget.getClass().getDeclaredFields()) {
                        f.setAccessible(true);
                        Object value = f.get(pastureWidget);
                        if (value != null) {
                            // The field name and the value's class name are both lowercased, so
                            // Recall and RECALL also match. The first match is clicked and the
                            // scan stops.
                            String name = f.getName().toLowerCase();
                            String className = value.getClass().getName().toLowerCase();
                            if (name.contains("recall") || className.contains("recall")) {
                                invokeOnClick(value);
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.debug("[PCController] clickRecallAllButton failed: {}", t.getMessage());
        }
    }

    /**
     * Send UnpastureAllPokemonPacket to recall all Pokemon from pasture.
     */
    private static void sendUnpastureAllPokemonPacket(UUID pastureId) {
        // Same pattern as the single-recall packet but with only the pasture id. Failures here are
        // logged at debug level rather than error.
        try {
            Class<?> packetClass = Class.forName("com.cobblemon.mod.common.net.messages.server.pasture.UnpastureAllPokemonPacket");
            Constructor<?> packetConstructor = packetClass.getConstructor(UUID.class);

            Object packet = packetConstructor.newInstance(pastureId);

            Method sendToServer = packetClass.getMethod("sendToServer");
            sendToServer.invoke(packet);
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.debug("[PCController] sendUnpastureAllPokemonPacket failed: {}", t.getMessage());
        }
    }

    /**
     * Tries a public no-argument onClick, then onPress. Any failure of the first, not only a
     * missing method, leads to the second, and a failure there is dropped.
     */
    private static void invokeOnClick(Object widget) {
        try {
            Method onClick = widget.getClass().getMethod("onClick");
            onClick.invoke(widget);
        } catch (Throwable t) {
            try {
                Method onPress = widget.getClass().getMethod("onPress");
                onPress.invoke(widget);
            } catch (Throwable ignored) {}
        }
    }

    /**
     * Invokes the screen's public mouseClicked(double, double, int) with the left mouse button at
     * the given coordinates, widened to double. Any failure is dropped.
     */
    private static void simulateClick(class_437 screen, int x, int y) {
        try {
            Method mouseClicked = screen.getClass().getMethod("mouseClicked",
                double.class, double.class, int.class);
            mouseClicked.invoke(screen, (double) x, (double) y, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        } catch (Throwable ignored) {}
    }

    /**
     * Returns the first non-null field on the screen's own class whose value's class name contains
     * StorageWidget, in getDeclaredFields order. Inherited fields are not searched, and any
     * failure returns null.
     */
    private static Object findStorageWidget(class_437 screen) {
        try {
            for (Field f : screen.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                Object value = f.get(screen);
                if (value != null && value.getClass().getName().contains("StorageWidget")) {
                    return value;
                }
            }
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Same scan as findStorageWidget, matching PartyWidget in the value's class name.
     */
    private static Object findPartyWidget(class_437 screen) {
        try {
            for (Field f : screen.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                Object value = f.get(screen);
                if (value != null && value.getClass().getName().contains("PartyWidget")) {
                    return value;
                }
            }
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * The pasture widget is looked for inside the StorageWidget, not on the screen, so it depends
     * on findStorageWidget succeeding first.
     */
    private static Object findPastureWidget(class_437 screen) {
        try {
            // First get StorageWidget, which should contain pastureWidget field
            Object storageWidget = findStorageWidget(screen);
            if (storageWidget == null) {
                ControllerSupportMod.LOGGER.debug("[PCController] findPastureWidget: storageWidget is null");
                return null;
            }

            for (Field f : storageWidget.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                String fieldName = f.getName();
                // A field named pastureWidget, or any value whose class name contains
                // PastureWidget, matches only when non-null. A null pastureWidget field falls
                // through to the next field.
                Object value = f.get(storageWidget);

                // Look for pastureWidget field by name, or by value type
                if ((fieldName.equals("pastureWidget") ||
                     (value != null && value.getClass().getName().contains("PastureWidget"))) &&
                    value != null) {
                    ControllerSupportMod.LOGGER.debug("[PCController] findPastureWidget: found {} of type {}",
                        fieldName, value.getClass().getName());
                    return value;
                }
            }
            ControllerSupportMod.LOGGER.debug("[PCController] findPastureWidget: pastureWidget field not found in StorageWidget");
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.debug("[PCController] findPastureWidget failed: {}", t.getMessage());
        }
        return null;
    }

    /**
     * Tries a public getX() first, then a field named x declared on the widget's own class. If
     * both fail, it returns 0.
     */
    private static int getWidgetX(Object widget) {
        try {
            Method m = widget.getClass().getMethod("getX");
            return (int) m.invoke(widget);
        } catch (Throwable t) {
            try {
                Field f = widget.getClass().getDeclaredField("x");
                f.setAccessible(true);
                return (int) f.get(widget);
            } catch (Throwable ignored) {}
        }
        return 0;
    }

    /**
     * Same two-step lookup as getWidgetX, with getY and a field named y, and a default of 0.
     */
    private static int getWidgetY(Object widget) {
        try {
            Method m = widget.getClass().getMethod("getY");
            return (int) m.invoke(widget);
        } catch (Throwable t) {
            try {
                Field f = widget.getClass().getDeclaredField("y");
                f.setAccessible(true);
                return (int) f.get(widget);
            } catch (Throwable ignored) {}
        }
        return 0;
    }

    /**
     * Same lookup for the width, defaulting to 100; getWidgetHeight below does the same for the
     * height, defaulting to 200.
     */
    private static int getWidgetWidth(Object widget) {
        try {
            Method m = widget.getClass().getMethod("getWidth");
            return (int) m.invoke(widget);
        } catch (Throwable t) {
            try {
                Field f = widget.getClass().getDeclaredField("width");
                f.setAccessible(true);
                return (int) f.get(widget);
            } catch (Throwable ignored) {}
        }
        return 100;
    }

    private static int getWidgetHeight(Object widget) {
        try {
            Method m = widget.getClass().getMethod("getHeight");
            return (int) m.invoke(widget);
        } catch (Throwable t) {
            try {
                Field f = widget.getClass().getDeclaredField("height");
                f.setAccessible(true);
                return (int) f.get(widget);
            } catch (Throwable ignored) {}
        }
        return 200;
    }

    /**
     * Scans the StorageWidget's declared fields whose lowercased name contains boxslot. It returns
     * the element at index from the first such List long enough to hold it; negative or too-large
     * indexes give null.
     */
    private static Object getBoxSlotAt(Object storageWidget, int index) {
        try {
            for (Field f : storageWidget.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                String fieldName = f.getName().toLowerCase();
                if (fieldName.contains("boxslot") || fieldName.equals("boxslots")) {
                    Object value = f.get(storageWidget);
                    if (value instanceof List<?> slots && index >= 0 && index < slots.size()) {
                        return slots.get(index);
                    }
                }
            }
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.debug("[PCController] getBoxSlotAt failed: {}", t.getMessage());
        }
        return null;
    }

    /**
     * Same scan as getBoxSlotAt, matching field names that contain partyslot.
     */
    private static Object getPartySlotAt(Object storageWidget, int index) {
        try {
            for (Field f : storageWidget.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                String fieldName = f.getName().toLowerCase();
                if (fieldName.contains("partyslot") || fieldName.equals("partyslots")) {
                    Object value = f.get(storageWidget);
                    if (value instanceof List<?> slots && index >= 0 && index < slots.size()) {
                        return slots.get(index);
                    }
                }
            }
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.debug("[PCController] getPartySlotAt failed: {}", t.getMessage());
        }
        return null;
    }

    // ==================== RENDER ====================

    private static void renderHighlight(class_332 graphics, class_437 screen) {
        // Double-check controller is enabled before rendering
        if (!ControllerIntegration.isEnabled()) return;

        // Check if navigation is enabled for this screen type
        if (isPasture) {
            // The master toggle and the screen-type toggle are checked again at draw time, so a
            // toggle turned off between ticks hides the highlight at once.
            if (!ControllerConfig.isPastureNavigationEnabled()) return;
        } else {
            if (!ControllerConfig.isPCNavigationEnabled()) return;
        }

        // Check if Controlify's virtual mouse is active - if so, don't render highlight
        // to avoid conflicts
        if (isControlifyVirtualMouseEnabled()) {
            return;
        }

        // Any exception here is logged at debug level, and the frame goes on without a highlight.
        try {
            // Get PC GUI position
            class_310 mc = class_310.method_1551();
            int screenWidth = mc.method_22683().method_4486();
            int screenHeight = mc.method_22683().method_4502();

            // PC GUI dimensions
            int baseWidth = 349;
            int baseHeight = 205;
            int guiX = (screenWidth - baseWidth) / 2;
            // Same centred 349 by 205 origin as getPastureSlotPosition. The StorageWidget corner
            // is then taken as 85 pixels right and 27 down.
            int guiY = (screenHeight - baseHeight) / 2;

            // StorageWidget position: guiX + 85, guiY + 27
            int widgetX = guiX + 85;
            int widgetY = guiY + 27;

            // Defaults for a case that leaves them unchanged: a 25-pixel square at (0, 0), which
            // the x > 0 test below never draws.
            int x = 0, y = 0, width = 25, height = 25;

            switch (currentSection) {
                case BOX_GRID:
                    // Box slots: size 25, spacing 27, offset (7, 11) from the storage widget
                    int slotSize = 25;
                    int slotSpacing = 27;
                    // Cursor (2, 1): x = widgetX + 7 + 54 = widgetX + 61 and y = widgetY + 11 + 27
                    // = widgetY + 38. A spacing of 27 leaves 2 pixels between 25-pixel slots.
                    x = widgetX + 7 + (boxSlotX * slotSpacing);
                    y = widgetY + 11 + (boxSlotY * slotSpacing);
                    width = slotSize;
                    height = slotSize;
                    break;
                case PARTY:
                    int partySlotSize = 25;
                    int partyPadding = 6;
                    int partyStartX = widgetX + 193;
                    int partyStartY = widgetY + 8;

                    // Two columns; right-column slots are shifted down by 8 pixels
                    if (partySlot == 0) {
                        // First slot
                        x = partyStartX;
                        y = partyStartY;
                    } else {
                        // Slot 3 is odd, so offsetIndex is (3 - 1) / 2 = 1, x = partyStartX + 31
                        // and y = partyStartY + 31 + 8. Slot 4 gives x = partyStartX and y =
                        // partyStartY + 62. Slot 0 would come out the same through this formula as
                        // through its own case.
                        boolean isEven = partySlot % 2 == 0;
                        int offsetIndex = (partySlot - (isEven ? 0 : 1)) / 2;
                        int offsetX = isEven ? 0 : partySlotSize + partyPadding;
                        int offsetY = isEven ? 0 : 8;  // +8 for the right column
                        x = partyStartX + offsetX;
                        y = partyStartY + (partySlotSize + partyPadding) * offsetIndex + offsetY;
                    }
                    width = partySlotSize;
                    height = partySlotSize;
                    break;
                // Pasture widget position
                case PASTURE_SLOTS:
                    // If the position lookup returns null, the defaults stay in place and nothing
                    // is drawn for the pasture slot.
                    int[] pasturePos = getPastureSlotPosition(screen, pastureSlot);
                    if (pasturePos != null) {
                        x = pasturePos[0];
                        y = pasturePos[1];
                        width = pasturePos[2];
                        height = pasturePos[3];
                    }
                    break;
                // Recall button position
                case RECALL_BUTTON:
                    // Recall All button: 70x17 area below the pasture list
                    int recallPastureX = guiX + 85 + 182;
                    int recallPastureY = guiY + 27 - 19;
                    x = recallPastureX + 6;
                    y = recallPastureY + 153;
                    width = 70;
                    height = 17;
                    break;
            }

            // A rectangle at or left of x 0, or at or above y 0, is not drawn. This also hides a
            // pasture slot whose computed y is 0 or less.
            if (width > 0 && height > 0 && x > 0 && y > 0) {
                // Push transform to ensure rendering is on top of everything
                graphics.method_51448().method_22903();
                // The 500 z offset sits between method_22903 and the closing method_22909, so it
                // applies only to the five fills below.
                graphics.method_51448().method_46416(0, 0, 500);  // Push Z to top

                // Draw border - pure white overlay, solid color
                int color = 0xFFFFFFFF; // ARGB: full alpha, white
                int thickness = 2;
                // For a 25 by 25 slot at (100, 50), the four bars frame the area from (98, 48) to
                // (127, 77), each 2 pixels thick. The last call fills the inside at alpha 0x30.
                graphics.method_25294(x - thickness, y - thickness, x + width + thickness, y, color);  // top
                graphics.method_25294(x - thickness, y + height, x + width + thickness, y + height + thickness, color);  // bottom
                graphics.method_25294(x - thickness, y, x, y + height, color);  // left
                graphics.method_25294(x + width, y, x + width + thickness, y + height, color);  // right
                graphics.method_25294(x, y, x + width, y + height, 0x30FFFFFF); // slight fill

                graphics.method_51448().method_22909();
            }
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.debug("[PCController] renderHighlight failed: {}", t.getMessage());
        }
    }

    // ==================== HELPERS ====================

    private static int getCurrentBox(class_437 screen) {
        // Box 0 is returned whenever the StorageWidget or getBox cannot be read, so slot lookups
        // then use the first box.
        try {
            Object storageWidget = findStorageWidget(screen);
            if (storageWidget == null) return 0;
            Method getBox = storageWidget.getClass().getMethod("getBox");
            Object box = getBox.invoke(storageWidget);
            if (!(box instanceof Integer)) return 0;
            return (int) box;
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.debug("[PCController] getCurrentBox failed: {}", t.getMessage());
            return 0;
        }
    }

    /**
     * Calls a public getPc() on the screen. Any failure gives null, and each caller treats null as
     * no storage and stops.
     */
    private static Object getPC(class_437 screen) {
        try {
            Method getPc = screen.getClass().getMethod("getPc");
            return getPc.invoke(screen);
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.debug("[PCController] getPC failed: {}", t.getMessage());
            return null;
        }
    }

    /**
     * Calls a public getParty() on the screen, with the same null-on-failure rule as getPC.
     */
    private static Object getParty(class_437 screen) {
        try {
            Method getParty = screen.getClass().getMethod("getParty");
            return getParty.invoke(screen);
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.debug("[PCController] getParty failed: {}", t.getMessage());
            return null;
        }
    }

    /**
     * Builds a PCPosition(box, slot) by reflection and calls pc.get with it. An empty slot and any
     * failure both give null.
     */
    private static Object getPokemonAtPCSlot(Object pc, int box, int slot) {
        try {
            // PC.get(PCPosition) where PCPosition(box, slot)
            Class<?> pcPositionClass = Class.forName("com.cobblemon.mod.common.api.storage.pc.PCPosition");
            Constructor<?> constructor = pcPositionClass.getConstructor(int.class, int.class);
            Object pcPosition = constructor.newInstance(box, slot);

            Method getMethod = pc.getClass().getMethod("get", pcPositionClass);
            return getMethod.invoke(pc, pcPosition);
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.debug("[PCController] getPokemonAtPCSlot failed: {}", t.getMessage());
            return null;
        }
    }

    /**
     * get(int) on the party is tried first. Only if that method does not exist is a
     * PartyPosition(slot) built and passed to get(PartyPosition).
     */
    private static Object getPokemonAtPartySlot(Object party, int slot) {
        try {
            // Try party.get(slot) first
            try {
                Method getMethod = party.getClass().getMethod("get", int.class);
                return getMethod.invoke(party, slot);
            } catch (NoSuchMethodException e) {
                // PartyStore.get(PartyPosition)
                Class<?> partyPositionClass = Class.forName("com.cobblemon.mod.common.api.storage.party.PartyPosition");
                Constructor<?> constructor = partyPositionClass.getConstructor(int.class);
                Object partyPosition = constructor.newInstance(slot);

                Method getMethod = party.getClass().getMethod("get", partyPositionClass);
                return getMethod.invoke(party, partyPosition);
            }
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.debug("[PCController] getPokemonAtPartySlot failed: {}", t.getMessage());
            return null;
        }
    }

    /**
     * Scans slots 0..5 in order and returns the first without a Pokemon; with slots 0, 1 and 3
     * filled it returns 2. -1 means the party is full.
     */
    private static int findEmptyPartySlot(Object party) {
        for (int i = 0; i < PARTY_SLOTS; i++) {
            if (getPokemonAtPartySlot(party, i) == null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The 30 here equals BOX_COLUMNS * BOX_ROWS. Returns the first empty slot in the given box, or
     * -1 when all 30 are filled.
     */
    private static int findEmptyPCSlot(Object pc, int box) {
        int slotsPerBox = 30;
        for (int i = 0; i < slotsPerBox; i++) {
            if (getPokemonAtPCSlot(pc, box, i) == null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts filled party slots over 0..5, so gaps do not matter: slots 0 and 4 filled give 2.
     */
    private static int getPartyCount(Object party) {
        int count = 0;
        for (int i = 0; i < PARTY_SLOTS; i++) {
            if (getPokemonAtPartySlot(party, i) != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Get the UUID of a Pokemon.
     */
    private static UUID getPokemonUUID(Object pokemon) {
        // Calls a public getUuid(). A result that is not a UUID is treated like a failure and
        // gives null.
        try {
            Method getUuid = pokemon.getClass().getMethod("getUuid");
            Object uuid = getUuid.invoke(pokemon);
            if (!(uuid instanceof UUID)) return null;
            return (UUID) uuid;
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.debug("[PCController] getPokemonUUID failed: {}", t.getMessage());
            return null;
        }
    }

    /**
     * Send the MovePCPokemonToPartyPacket.
     */
    private static void sendMovePCToPartyPacket(UUID pokemonId, int box, int pcSlot, int partySlot) {
        // Builds the source PCPosition and the target PartyPosition by reflection, then the packet
        // from the id and both positions in that order, and sends it with sendToServer. Failures
        // are logged at error level.
        try {
            // Create PCPosition
            Class<?> pcPositionClass = Class.forName("com.cobblemon.mod.common.api.storage.pc.PCPosition");
            Constructor<?> pcPosConstructor = pcPositionClass.getConstructor(int.class, int.class);
            Object pcPosition = pcPosConstructor.newInstance(box, pcSlot);

            // Create PartyPosition
            Class<?> partyPositionClass = Class.forName("com.cobblemon.mod.common.api.storage.party.PartyPosition");
            Constructor<?> partyPosConstructor = partyPositionClass.getConstructor(int.class);
            Object partyPosition = partyPosConstructor.newInstance(partySlot);

            // Create packet
            Class<?> packetClass = Class.forName("com.cobblemon.mod.common.net.messages.server.storage.pc.MovePCPokemonToPartyPacket");
            Constructor<?> packetConstructor = packetClass.getConstructor(
                UUID.class,
                pcPositionClass,
                partyPositionClass
            );

            Object packet = packetConstructor.newInstance(pokemonId, pcPosition, partyPosition);

            // Send packet to the server
            Method sendToServer = packetClass.getMethod("sendToServer");
            sendToServer.invoke(packet);

            ControllerSupportMod.LOGGER.debug("[PCController] MovePCPokemonToPartyPacket sent successfully");
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.error("[PCController] sendMovePCToPartyPacket failed: {}", t.getMessage());
        }
    }

    /**
     * Send the MovePartyPokemonToPCPacket.
     */
    private static void sendMovePartyToPCPacket(UUID pokemonId, int partySlot, int box, int pcSlot) {
        // Mirror of sendMovePCToPartyPacket with the positions swapped: the party source comes
        // first and the PC target second, matching the constructor's parameter order.
        try {
            // Create PartyPosition
            Class<?> partyPositionClass = Class.forName("com.cobblemon.mod.common.api.storage.party.PartyPosition");
            Constructor<?> partyPosConstructor = partyPositionClass.getConstructor(int.class);
            Object partyPosition = partyPosConstructor.newInstance(partySlot);

            // Create PCPosition
            Class<?> pcPositionClass = Class.forName("com.cobblemon.mod.common.api.storage.pc.PCPosition");
            Constructor<?> pcPosConstructor = pcPositionClass.getConstructor(int.class, int.class);
            Object pcPosition = pcPosConstructor.newInstance(box, pcSlot);

            // Create packet
            Class<?> packetClass = Class.forName("com.cobblemon.mod.common.net.messages.server.storage.pc.MovePartyPokemonToPCPacket");
            Constructor<?> packetConstructor = packetClass.getConstructor(
                UUID.class,
                partyPositionClass,
                pcPositionClass
            );

            Object packet = packetConstructor.newInstance(pokemonId, partyPosition, pcPosition);

            // Send packet to the server
            Method sendToServer = packetClass.getMethod("sendToServer");
            sendToServer.invoke(packet);

            ControllerSupportMod.LOGGER.debug("[PCController] MovePartyPokemonToPCPacket sent successfully");
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.error("[PCController] sendMovePartyToPCPacket failed: {}", t.getMessage());
        }
    }

    /**
     * Send the PasturePokemonPacket to deposit Pokemon to pasture.
     */
    private static void sendPasturePokemonPacket(UUID pokemonId, UUID pastureId) {
        // The Pokemon id comes first and the pasture id second, the reverse of the unpasture
        // packet. Failures are logged at error level.
        try {
            Class<?> packetClass = Class.forName("com.cobblemon.mod.common.net.messages.server.pasture.PasturePokemonPacket");
            Constructor<?> packetConstructor = packetClass.getConstructor(
                UUID.class,  // pokemonId
                UUID.class   // pastureId
            );

            Object packet = packetConstructor.newInstance(pokemonId, pastureId);

            // Send packet to the server
            Method sendToServer = packetClass.getMethod("sendToServer");
            sendToServer.invoke(packet);

            ControllerSupportMod.LOGGER.debug("[PCController] PasturePokemonPacket sent successfully");
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.error("[PCController] sendPasturePokemonPacket failed: {}", t.getMessage());
        }
    }

    /**
     * Get the Pasture ID from the screen's pasture configuration.
     */
    private static UUID getPastureId(class_437 screen) {
        // Reads the screen's configuration through a public getConfiguration(). A configuration
        // whose class name lacks Pasture gives null, which the callers treat as no pasture id.
        try {
            Method getConfiguration = screen.getClass().getMethod("getConfiguration");
            Object config = getConfiguration.invoke(screen);
            if (config == null) return null;

            // Check if it's Pasture configuration
            String configClassName = config.getClass().getName();
            if (!configClassName.contains("Pasture")) return null;

            // Get pastureId field
            Field pastureIdField = config.getClass().getDeclaredField("pastureId");
            // pastureId must be declared on the configuration's own class and hold a UUID;
            // anything else gives null.
            pastureIdField.setAccessible(true);
            Object pastureId = pastureIdField.get(config);
            if (!(pastureId instanceof UUID)) return null;

            return (UUID) pastureId;
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.debug("[PCController] getPastureId failed: {}", t.getMessage());
            return null;
        }
    }

    /**
     * Check if a Pokemon is fainted.
     */
    private static boolean isPokemonFainted(Object pokemon) {
        try {
            // The Boolean cast unboxes the result. A null or non-Boolean result throws and lands
            // in the catch.
            Method isFainted = pokemon.getClass().getMethod("isFainted");
            return (Boolean) isFainted.invoke(pokemon);
        } catch (Throwable t) {
            // If we can't check, assume it's not fainted
            return false;
        }
    }
}
