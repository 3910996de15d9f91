package com.example.client.controller;

import com.cobblemon.mod.common.api.moves.Move;
import com.example.ControllerSupportMod;
import com.example.mixin.client.MoveSlotWidgetAccessor;
import com.example.mixin.client.MovesWidgetAccessor;
import com.example.mixin.client.SummaryAccessor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Controller navigation for Cobblemon's Pokemon Summary UI.
 * 
 * This controller does NOT hide or modify PartyExtras widgets.
 * Controls:
 * - LB/RB: Switch main tabs (Info/Moves/Stats/Marks)
 * - Left stick Up/Down/Left/Right: Navigate party slots
 * - A and B: Confirm/Back
 */
public class PartyController {

    /**
     * The summary panel is centered from these sizes. For example, a 480 px wide window gives
     * baseX = (480-331)/2 = 74.
     */
    private static final int SUMMARY_WIDTH = 331;
    private static final int SUMMARY_HEIGHT = 161;
    private static final int SLOT_WIDTH = 46;
    private static final int SLOT_HEIGHT = 27;
    private static final int MAX_TABS = 4; // Info, Moves, Stats, Marks
    private static final int MOVE_WIDTH = 108;
    private static final int MOVE_HEIGHT = 22;
    private static final int MAX_MOVES = 4;

    // Summary screen tab indices
    // Match PartyExtras-Re mainScreenIndex values
    private static final int TAB_INFO = 0;
    private static final int TAB_MOVES = 1;
    private static final int TAB_STATS = 2;
    private static final int TAB_MARKS = 3;

    // Current state
    private static boolean navigationEnabled = false;
    private static boolean wasScreenOpen = false;
    private static int selectedSlot = 0; // 0-5 for party slots
    private static int maxSlots = 6;
    private static int currentTab = TAB_INFO; // 0=Info, 1=Moves, 2=Stats, 3=Marks

    // Move selection mode (only when on Moves tab)
    private static boolean inMoveMode = false;
    private static int selectedMove = 0; // 0-3

    // Focus system
    private static final int SIDE_PARTY = 0;
    private static final int SIDE_MOVE_SWAP = 1;
    private static final int SIDE_EVOLVE = 2;
    private static final int FOCUS_PARTY = 0; // Party container slots
    private static final int FOCUS_SWAP = 1; // Move swap widget
    private static final int FOCUS_BACK = 2; // Back button
    private static int focusState = FOCUS_PARTY; // Start with party focus

    // Input state
    private static boolean upPressed = false;
    private static boolean downPressed = false;
    private static boolean leftPressed = false;
    private static boolean rightPressed = false;
    private static boolean confirmPressed = false;
    private static boolean backPressed = false;
    private static boolean lbPressed = false;
    private static boolean rbPressed = false;

    private static int inputCooldown = 0;
    private static final int COOLDOWN_TICKS = 10;

    public static void init() {
        ControllerSupportMod.LOGGER.debug("[PartyController] Initialized");
    }

    public static void onClientTick(class_310 mc) {
        // This ticks before the enable checks, so it runs even while controller or summary
        // navigation is off.
        SummaryControllerState.tick();

        if (!ControllerIntegration.isEnabled()) {
            navigationEnabled = false;
            return;
        }

        // Check if summary navigation is enabled in config
        if (!ControllerConfig.isSummaryNavigationEnabled()) {
            navigationEnabled = false;
            return;
        }

        class_437 currentScreen = mc.field_1755;

        if (isPartyScreen(currentScreen)) {
            // State resets only on the first tick after a non-party screen. Switching directly
            // between two matching screens keeps the current slot, tab and focus.
            if (!wasScreenOpen) {
                // Reset to top-left slot when entering
                selectedSlot = 0;
                currentTab = TAB_INFO; // Start on Info tab
                focusState = FOCUS_PARTY;
                inMoveMode = false;
                wasScreenOpen = true;
                updateMaxSlots(currentScreen);

                // Initialize cursor position to be out of range of any button
                if (isSummaryScreen(currentScreen)) {
                    int screenW = mc.method_22683().method_4486();
                    int screenH = mc.method_22683().method_4502();
                    int baseY = (screenH - SUMMARY_HEIGHT) / 2;

                    // Position below the GUI in center (safe zone, away from all buttons)
                    // scaledMouseX = screenW / 2, scaledMouseY = baseY + SUMMARY_HEIGHT + 20
                    int safeX = screenW / 2;
                    int safeY = baseY + SUMMARY_HEIGHT + 20;

                    // Convert scaled coordinates to actual pixel coordinates for GLFW
                    double guiScale = mc.method_22683().method_4495();
                    GLFW.glfwSetCursorPos(mc.method_22683().method_4490(),
                            safeX * guiScale,
                            safeY * guiScale);
                }
            }
            navigationEnabled = true;
            handleInput(currentScreen);
        } else {
            navigationEnabled = false;
            wasScreenOpen = false;
            SummaryControllerState.stopBlockingClicks();
        }
    }

    /**
     * Render the controller selection indicator on the summary screen.
     */
    public static void onScreenRender(class_437 screen, class_332 graphics, int mouseX, int mouseY, float delta) {
        if (screen == null || !isSummaryScreen(screen)) {
            return;
        }

        // Render animated arrows on the current selection
        renderSummaryHighlight(graphics);
    }

    private static boolean isPartyScreen(class_437 screen) {
        if (screen == null)
            return false;
        String className = screen.getClass().getName();

        // Exclude PC and Pasture screens
        if (className.contains("PCGUI") || className.contains("PastureGUI")) {
            return false;
        }

        // Match PartyExtras fork screens
        return className.contains("PartyGUI") ||
                className.contains("PartyOverlay") ||
                className.contains("PartyScreen") ||
                isSummaryScreen(screen);
    }

    private static boolean isSummaryScreen(class_437 screen) {
        if (screen == null)
            return false;
        String name = screen.getClass().getName().toLowerCase();
        // Lowercasing makes the match case-insensitive. A name containing both "summary" and
        // "battle" is not treated as a summary screen.
        return name.contains("summary") && !name.contains("battle");
    }

    private static void updateMaxSlots(class_437 screen) {
        // Try to get party size via reflection
        try {
            Field partyField = findField(screen.getClass(), "party");
            if (partyField != null) {
                Object party = partyField.get(screen);
                if (party instanceof List<?> list) {
                    // Count non-null entries
                    int count = 0;
                    for (Object p : list) {
                        if (p != null)
                            count++;
                    }
                    maxSlots = Math.max(1, count);
                    return;
                }
            }
        } catch (Throwable ignored) {
        }

        // Default to 6 if we can't determine
        maxSlots = 6;
    }

    /**
     * Presses are edge-triggered: each action fires only on the tick a control goes from released
     * to pressed, compared against the stored previous state. During the cooldown nothing fires,
     * but the previous state is still refreshed, so a control held through the cooldown does not
     * fire the moment it ends.
     */
    private static void handleInput(class_437 screen) {
        if (inputCooldown > 0) {
            inputCooldown--;
            upPressed = isStickDirection(0, -1);
            downPressed = isStickDirection(0, 1);
            leftPressed = isStickDirection(-1, 0);
            rightPressed = isStickDirection(1, 0);
            confirmPressed = ControllerManager.isButtonPressed(ControllerConfig.getButtonConfirm());
            backPressed = ControllerManager.isButtonPressed(ControllerConfig.getButtonBack());
            lbPressed = ControllerManager.isButtonPressed(GLFW.GLFW_GAMEPAD_BUTTON_LEFT_BUMPER);
            rbPressed = ControllerManager.isButtonPressed(GLFW.GLFW_GAMEPAD_BUTTON_RIGHT_BUMPER);
            return;
        }

        // Read current inputs
        boolean up = isStickDirection(0, -1);
        boolean down = isStickDirection(0, 1);
        boolean left = isStickDirection(-1, 0);
        boolean right = isStickDirection(1, 0);
        boolean confirm = ControllerManager.isButtonPressed(ControllerConfig.getButtonConfirm());
        boolean back = ControllerManager.isButtonPressed(ControllerConfig.getButtonBack());
        boolean lb = ControllerManager.isButtonPressed(GLFW.GLFW_GAMEPAD_BUTTON_LEFT_BUMPER);
        boolean rb = ControllerManager.isButtonPressed(GLFW.GLFW_GAMEPAD_BUTTON_RIGHT_BUMPER);

        if (isSummaryScreen(screen)) {
            // Read actual tab from mainScreenIndex (PartyExtras-Re mode)
            int actualTab = getActualTab(screen);
            // When mainScreenIndex can be read, it overrides the locally tracked tab every tick,
            // so the screen's own tab wins over LB/RB bookkeeping. A result of -1 keeps the local
            // value.
            if (actualTab >= 0) {
                currentTab = actualTab;
            }

            // Check which side screen is active (0=party, 1=move notification, 2=evolution)
            int sideScreenIndex = getSideScreenIndex(screen);

            // Block navigation when the move swap (1) screen is active
            boolean moveSwapOpen = (sideScreenIndex == SIDE_MOVE_SWAP);

            // The stored state is still refreshed while the move swap panel is open. Without this,
            // a press that the panel consumed would count as a new press on the first tick after
            // the panel closes.
            if (moveSwapOpen) {
                // Don't process any navigation, let dialogue handler take over
                // Still update button state for next frame
                upPressed = up;
                downPressed = down;
                leftPressed = left;
                rightPressed = right;
                confirmPressed = confirm;
                backPressed = back;
                lbPressed = lb;
                rbPressed = rb;
                return;
            }

            // Tab switching: LB/RB navigates between tabs and allows them to be "selected"
            if (lb && !lbPressed && currentTab > 0) {
                currentTab--;
                inMoveMode = false; // Exit move mode when switching tabs
                clickTab(screen, currentTab); // Click the tab for focus
            }
            if (rb && !rbPressed && currentTab < MAX_TABS - 1) {
                currentTab++;
                inMoveMode = false; // Exit move mode when switching tabs
                clickTab(screen, currentTab); // Click the tab for focus
            }

            // When on Moves tab, handle move mode navigation
            if (inMoveMode) {
                // In move mode: Up/Down navigate moves
                // Right/B exits move mode
                if (up && !upPressed && selectedMove > 0) {
                    selectedMove--;
                }
                if (down && !downPressed && selectedMove < MAX_MOVES - 1) {
                    selectedMove++;
                }
                if ((back && !backPressed) || (right && !rightPressed)) {
                    inMoveMode = false;
                }
            } else if (focusState == FOCUS_BACK) {
                // In back button focus mode: A clicks back, Up returns to party grid
                if (up && !upPressed) {
                    // Returning from the back button lands on slot 4, the left cell of the bottom
                    // row, whichever bottom slot was left, or on the last member of a smaller party.
                    focusState = FOCUS_PARTY;
                    selectedSlot = Math.min(4, maxSlots - 1); // Return to bottom-left of party grid
                }
                if (confirm && !confirmPressed) {
                    clickBackButton(screen);
                }
            } else {
                // In party container mode
                // Navigate: Up/Down change rows, Left/Right change columns

                // Up: move to row above (within party containers)
                if (up && !upPressed) {
                    if (selectedSlot >= 2) {
                        selectedSlot -= 2; // Move up one row
                    }
                }

                // Down: move to row below, or focus back button if at bottom row
                if (down && !downPressed) {
                    if (selectedSlot >= 4 || selectedSlot + 2 >= maxSlots) {
                        // At bottom row or last member - focus the back button
                        focusState = FOCUS_BACK;
                    } else {
                        selectedSlot += 2; // Move down one row
                    }
                }

                // Left: move to left column, or enter move mode if at left column and on Moves
                // tab
                if (left && !leftPressed) {
                    if (selectedSlot % 2 == 1) { // On right column (1, 3, 5)
                        selectedSlot -= 1; // Move to left column
                    } else if (currentTab == TAB_MOVES) { // On left column, Moves tab
                        inMoveMode = true; // Enter move selection mode
                        selectedMove = 0;
                    }
                }

                // Right: move to right column if on left column
                if (right && !rightPressed) {
                    if (selectedSlot % 2 == 0 && selectedSlot + 1 < maxSlots) { // On left column (0, 2, 4)
                        selectedSlot += 1; // Move to right column
                    }
                }

                // A: click the selected party slot
                if (confirm && !confirmPressed) {
                    clickSummarySlot(screen, selectedSlot);
                }
            }

            // Update button state
            upPressed = up;
            downPressed = down;
            leftPressed = left;
            rightPressed = right;
            confirmPressed = confirm;
            backPressed = back;
            lbPressed = lb;
            rbPressed = rb;
            return;
        }

        // Non-summary screen: B closes
        if (back && !backPressed) {
            // The close is queued on the client rather than run inside this tick's input handling.
            class_310.method_1551().method_18858(screen::method_25419);
        }

        // Update button state
        upPressed = up;
        downPressed = down;
        leftPressed = left;
        rightPressed = right;
        confirmPressed = confirm;
        backPressed = back;
        lbPressed = lb;
        rbPressed = rb;
    }

    private static int getActualTab(class_437 screen) {
        try {
            // Find mainScreenIndex field directly
            Field mainScreenIndexField = findField(screen.getClass(), "mainScreenIndex");
            if (mainScreenIndexField == null) {
                // -1 means the tab could not be read, and the caller then keeps its own value.
                return -1;
            }
            Object value = mainScreenIndexField.get(screen);
            if (value instanceof Integer) {
                return (Integer) value;
            }
        } catch (Throwable ignored) {
        }
        return -1;
    }

    /**
     * Get the current side screen index.
     * 0 = party, 1 = move notification, 2 = evolution
     * Returns -1 if not found.
     */
    private static int getSideScreenIndex(class_437 screen) {
        try {
            // First try the getter method
            Method getter = null;
            for (Method m : screen.getClass().getMethods()) {
                if (m.getName().equals("getSideScreenIndex") && m.getParameterCount() == 0) {
                    getter = m;
                    break;
                }
            }
            if (getter != null) {
                Object value = getter.invoke(screen);
                if (value instanceof Integer) {
                    return (Integer) value;
                }
            }
            // Fallback: try to get the field directly
            Field sideScreenIndexField = findField(screen.getClass(), "sideScreenIndex");
            if (sideScreenIndexField != null) {
                Object value = sideScreenIndexField.get(screen);
                if (value instanceof Integer) {
                    return (Integer) value;
                }
                return -1;
            }
            // Last resort: scan for any field that looks like sideScreenIndex
            for (Field f : screen.getClass().getDeclaredFields()) {
                if (f.getName().contains("sideScreen") || f.getName().contains("side_screen")) {
                    f.setAccessible(true);
                    Object value = f.get(screen);
                    if (value instanceof Integer) {
                        ControllerSupportMod.LOGGER.debug("[PartyController] Found sideScreenIndex via field scan: {} = {}",
                                f.getName(), value);
                        return (Integer) value;
                    }
                }
            }
        } catch (Throwable t) {
            ControllerSupportMod.LOGGER.error("[PartyController] Error getting sideScreenIndex: {}", t.getMessage());
        }
        return -1;
    }

    /**
     * Render animated arrows around the current selection.
     */
    private static void renderSummaryHighlight(class_332 graphics) {
        // Don't render if controllers are disabled
        if (!ControllerIntegration.isEnabled()) {
            return;
        }

        // Don't render if summary navigation is disabled
        if (!ControllerConfig.isSummaryNavigationEnabled()) {
            return;
        }

        class_310 mc = class_310.method_1551();

        int screenW = mc.method_22683().method_4486();
        int screenH = mc.method_22683().method_4502();
        int baseX = (screenW - SUMMARY_WIDTH) / 2;
        int baseY = (screenH - SUMMARY_HEIGHT) / 2;

        class_437 screen = mc.field_1755;

        // Don't render cursor when move swap screen is open (sideScreenIndex == 1)
        // When move notification is showing, only clicks are allowed
        if (screen != null && isSummaryScreen(screen)) {
            int sideScreenIndex = getSideScreenIndex(screen);
            if (sideScreenIndex == SIDE_MOVE_SWAP) {
                // Move swap screen is open - don't render cursor to prevent click confusion
                return;
            }
        }

        // The push here is paired with the pop at the end of the method. Every early return
        // happens before the push, so the matrix stack stays balanced. The z translation of 2000
        // draws the arrows over the screen's widgets.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(0, 0, 2000); // High priority to render on top

        // The move highlight is shown only while move mode is active and the tab is Moves. If the
        // tab changes without leaving move mode, the party or back highlight is drawn instead.
        if (inMoveMode && currentTab == TAB_MOVES) {
            // Highlight the selected move slot
            int moveSlotX = baseX + 77 + 13; // Centered on move area
            // Move rows start at baseY + 18 and are 25 px apart (22 tall plus a 3 px gap). For
            // example, move 2 sits at baseY + 68.
            int moveSlotY = baseY + 12 + 6 + (MOVE_HEIGHT + 3) * selectedMove;
            drawAnimatedArrows(graphics, moveSlotX, moveSlotY, MOVE_WIDTH, MOVE_HEIGHT, true);

            // Show the move tooltip to the right of the move slot
            class_437 currentScreen = mc.field_1755;
            if (PartyExtrasCompat.isPresent() && currentScreen != null && isSummaryScreen(currentScreen)) {
                renderMainMoveTooltip(graphics, currentScreen, selectedMove, moveSlotX + MOVE_WIDTH + 10, moveSlotY);
            }
        } else if (focusState == FOCUS_BACK) {
            // Render arrows around the back button
            // Back button position: baseX + 302, baseY + 145, size 20x14
            int backX = baseX + 302;
            int backY = baseY + 145;
            drawAnimatedArrows(graphics, backX, backY, 20, 14, false);
        } else {
            // Party container mode (2x3 layout)

            // Base position for first party slot (row 0, col 0)
            int partyX = baseX + 216; // 77 + 139
            int partyY = baseY + 24;

            int slotX = partyX + 6;
            int slotY = partyY + 7;

            // Calculate position for slots 0-5 (row-major order)
            // Left column (slots 0, 2, 4): which row = slot/2, col = 0
            // Right column (slots 1, 3, 5): which row = (slot-1)/2, col = 1
            if (selectedSlot > 0) {
                // Worked example for slot 3: row = (3-1)/2 = 1 and the slot is in the right
                // column. slotX = baseX + 222 + 51 = baseX + 273, and slotY = baseY + 31 + 32 + 8
                // = baseY + 71. Slot 0 skips this block, but the formula would give the same
                // offset anyway.
                boolean isEven = (selectedSlot % 2 == 0);
                int row = (selectedSlot - (isEven ? 0 : 1)) / 2;

                // Right column is 51px from left column (SLOT_WIDTH + 5)
                slotX += (isEven ? 0 : SLOT_WIDTH + 5);
                // 32px per row, extra 8px for the right column
                slotY += 32 * row + (isEven ? 0 : 8);
            }

            // Draw animated arrow indicators around the selected slot
            // Left column (slots 0, 2, 4) gets arrows on left, right column gets arrows on
            // right
            boolean isLeftColumn = (selectedSlot % 2 == 0);
            drawAnimatedArrows(graphics, slotX, slotY, SLOT_WIDTH, SLOT_HEIGHT, isLeftColumn);
        }

        graphics.method_51448().method_22909();
    }

    /**
     * Draw animated arrows beside a selection.
     * Left column shows arrows on left, right column shows arrows on right.
     * Uses purple/aqua coloring.
     */
    private static void drawAnimatedArrows(class_332 graphics, int x, int y, int width, int height,
            boolean isLeftColumn) {
        class_310 mc = class_310.method_1551();
        class_327 font = mc.field_1772;

        long time = System.currentTimeMillis();
        // The arrows bob by ±2.5 px over a period of about 0.94 s. The color cycles over about 1.9
        // s, and the pulse over about 1.26 s.
        float bobOffset = (float) Math.sin(time / 150.0) * 2.5f; // 2.5 pixel bob

        // Purple/aqua gradient colors
        // Primary: Medium purple (#AA64FF) shifting to aqua (#64C8FF)
        // Using a sine wave to transition between purple and aqua
        float colorPhase = (float) (0.5 + 0.5 * Math.sin(time / 300.0)); // 0.0 to 1.0

        // Purple (170, 100, 255) to Aqua (100, 200, 255)
        int red1 = 170, green1 = 100, blue1 = 255;
        int red2 = 100, green2 = 200, blue2 = 255;

        // Linear blend between the two colors. At phase 0.5 this gives r=135, g=150, b=255.
        int r = (int) (red1 + (red2 - red1) * colorPhase);
        int g = (int) (green1 + (green2 - green1) * colorPhase);
        int b = (int) (blue1 + (blue2 - blue1) * colorPhase);

        float pulse = (float) (0.85 + 0.15 * Math.sin(time / 200.0)); // Subtle pulse
        // The pulse spans 0.70..1.00, so alpha varies from 178 to 255. The glow alpha varies from
        // 126 to 180.
        int alpha = (int) (255 * pulse);
        // Packed as ARGB. Each channel is kept within 0..255, so the shifts never overlap.
        int arrowColor = (alpha << 24) | (r << 16) | (g << 8) | b;

        int outlineColor = 0x80000000; // Dark outline for contrast

        // Glow layer (slightly brighter version for glow effect)
        int glowAlpha = (int) (180 * pulse);
        // The glow color is clamped so the +30 boost cannot overflow into the next channel. Blue
        // is already 255 and stays there.
        int glowR = Math.min(255, r + 30);
        int glowG = Math.min(255, g + 30);
        int glowB = Math.min(255, b + 30);
        int glowColor = (glowAlpha << 24) | (glowR << 16) | (glowG << 8) | glowB;

        // Arrows: >> on left, << on right
        String leftArrow = ">>";
        String rightArrow = "<<";

        // 9 is treated as the text line height. With a slot height of 27, the arrows start at y +
        // 9.
        int centerY = y + (height - 9) / 2;
        float arrowScale = 1.2f; // Make arrows slightly larger

        if (isLeftColumn) {
            // Draw on LEFT side of left-column boxes
            int arrowWidth = (int) (font.method_1727(leftArrow) * arrowScale);
            int leftArrowX = x - arrowWidth - 4 + (int) bobOffset;
            // Keeps the left arrows at least 2 px inside the screen edge when the target is near x
            // = 0.
            if (leftArrowX < 2)
                leftArrowX = 2;

            graphics.method_51448().method_22903();
            graphics.method_51448().method_46416(leftArrowX, centerY, 0);
            graphics.method_51448().method_22905(arrowScale, arrowScale, 1.0f);

            // Draw outline + glow + main arrow (scaled)
            graphics.method_51433(font, leftArrow, 1, 1, outlineColor, false);
            graphics.method_51433(font, leftArrow, -1, 0, glowColor, false);
            graphics.method_51433(font, leftArrow, 1, 0, glowColor, false);
            graphics.method_51433(font, leftArrow, 0, 0, arrowColor, false);

            graphics.method_51448().method_22909();
        } else {
            // Draw on RIGHT side of right-column boxes
            int rightArrowX = x + width + 4 - (int) bobOffset;

            graphics.method_51448().method_22903();
            graphics.method_51448().method_46416(rightArrowX, centerY, 0);
            graphics.method_51448().method_22905(arrowScale, arrowScale, 1.0f);

            // Draw outline + glow + main arrow (scaled)
            graphics.method_51433(font, rightArrow, 1, 1, outlineColor, false);
            graphics.method_51433(font, rightArrow, -1, 0, glowColor, false);
            graphics.method_51433(font, rightArrow, 1, 0, glowColor, false);
            graphics.method_51433(font, rightArrow, 0, 0, arrowColor, false);

            graphics.method_51448().method_22909();
        }
    }

    /**
     * Render tooltip for the selected move using PartyExtras compat.
     */
    @SuppressWarnings("unchecked")
    private static void renderMainMoveTooltip(class_332 graphics, class_437 screen, int moveIndex, int tooltipX,
            int tooltipY) {
        if (!PartyExtrasCompat.isPresent()) {
            return;
        }

        try {
            SummaryAccessor summary = (SummaryAccessor) screen;

            // Get the MovesWidget - it's stored directly in mainScreen
            Object mainScreen = summary.getMainScreen();
            // A tooltip is shown only when the main screen is the moves widget. On any other tab
            // this returns without drawing.
            if (mainScreen == null || !mainScreen.getClass().getName().contains("MovesWidget")) {
                return;
            }

            // Get moves list from MovesWidget
            MovesWidgetAccessor movesWidget = (MovesWidgetAccessor) mainScreen;
            List<?> moves = movesWidget.getMoves();
            // selectedMove can go up to 3 even when the Pokemon knows fewer moves. An index past
            // the end of the list draws no tooltip.
            if (moves == null || moveIndex >= moves.size()) {
                return;
            }

            Object moveSlot = moves.get(moveIndex);
            if (moveSlot == null) {
                return;
            }

            // Get Move from MoveSlotWidget
            MoveSlotWidgetAccessor slotAccessor = (MoveSlotWidgetAccessor) moveSlot;
            Move move = slotAccessor.getMove();
            if (move == null) {
                return;
            }

            Object moveTemplate = move.getTemplate();
            if (moveTemplate == null) {
                return;
            }

            // Build tooltip lines using compat
            Object pokemon = summary.getSelectedPokemon();

            List<class_2561> tooltip = PartyExtrasCompat.buildMoveTooltip(moveTemplate, pokemon);

            if (!tooltip.isEmpty()) {
                // Get move type color for border
                int borderColor = getMoveTypeColor(moveTemplate);

                PartyExtrasCompat.renderMoveTooltip(graphics, tooltip, tooltipX, tooltipY, borderColor);
            }
        } catch (Exception e) {
            // Silently fail
        }
    }

    /**
     * Get the sideScreen from a party screen.
     */
    private static Object getSideScreen(class_437 screen) {
        try {
            Field sideScreenField = findField(screen.getClass(), "sideScreen");
            if (sideScreenField == null)
                return null;
            return sideScreenField.get(screen);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get the entries list from a NotificationSqScrollList.
     */
    private static List<?> getEntriesFromScrollList(Object scrollList) {
        try {
            // Scan the class hierarchy for a non-empty List field of slot entries
            Class<?> clazz = scrollList.getClass();
            // Walks from the runtime class up through its superclasses. It returns the first
            // non-empty List whose first element's class name contains "MoveSlot" or "Entry", or
            // null if none matches. Only the first element is inspected.
            while (clazz != null) {
                for (var field : clazz.getDeclaredFields()) {
                    if (List.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        Object value = field.get(scrollList);
                        if (value instanceof List<?> list && !list.isEmpty()) {
                            // Check if it looks like a list of slot widgets
                            String entryClassName = list.get(0).getClass().getName();
                            if (entryClassName.contains("MoveSlot") || entryClassName.contains("Entry")) {
                                return list;
                            }
                        }
                    }
                }
                clazz = clazz.getSuperclass();
            }
        } catch (Exception e) {
            // Silently fail
        }
        return null;
    }

    /**
     * Get the move from a move slot widget.
     */
    private static Object getMoveFromSlot(Object slot) {
        try {
            // Reads the field named "move" from the slot's own class only, not its superclasses.
            Field moveField = slot.getClass().getDeclaredField("move");
            moveField.setAccessible(true);
            return moveField.get(slot); // Returns Move which has getTemplate()
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get element color from a MoveTemplate.
     */
    private static int getMoveTypeColor(Object moveTemplate) {
        try {
            Method getElementalType = moveTemplate.getClass().getMethod("getElementalType");
            Object type = getElementalType.invoke(moveTemplate);
            Method getHue = type.getClass().getMethod("getHue");
            // The hue is treated as an RGB int and forced fully opaque. Any reflection failure
            // gives opaque white.
            return ((Integer) getHue.invoke(type)) | 0xFF000000;
        } catch (Exception e) {
            return 0xFFFFFFFF;
        }
    }

    private static void clickSummarySlot(class_437 screen, int index) {
        class_310 mc = class_310.method_1551();
        int screenW = mc.method_22683().method_4486();
        int screenH = mc.method_22683().method_4502();
        int baseX = (screenW - SUMMARY_WIDTH) / 2;
        int baseY = (screenH - SUMMARY_HEIGHT) / 2;

        // Layout: baseX + 77+139 = baseX + 216
        int partyX = baseX + 216;
        int partyY = baseY + 24;
        int slotX = partyX + 6;
        int slotY = partyY + 7;

        // Calculate position for slots 0-5 (row-major order)
        if (index > 0) {
            boolean isEven = (index % 2 == 0);
            int row = (index - (isEven ? 0 : 1)) / 2;
            slotX += (isEven ? 0 : SLOT_WIDTH + 5);
            slotY += 32 * row + (isEven ? 0 : 8);
        }

        // Click at the CENTER of the slot (SLOT_WIDTH=46, SLOT_HEIGHT=27)
        int clickX = slotX + SLOT_WIDTH / 2; // +23
        int clickY = slotY + SLOT_HEIGHT / 2; // +13

        try {
            // Simulate a left mouse click via the screen's input system
            screen.method_25402(clickX, clickY, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        } catch (Throwable ignored) {
        }
    }

    private static void clickTab(class_437 screen, int tabIndex) {
        class_310 mc = class_310.method_1551();
        int screenW = mc.method_22683().method_4486();
        int screenH = mc.method_22683().method_4502();
        int baseX = (screenW - SUMMARY_WIDTH) / 2;
        int baseY = (screenH - SUMMARY_HEIGHT) / 2;

        // Tab X offsets: 78, 109, 140, 171
        int[] tabXOffsets = { 78, 109, 140, 171 };

        // Click inside the tab
        int clickX = baseX + tabXOffsets[tabIndex] + 13;
        int clickY = baseY - 1 + 6;

        try {
            screen.method_25402(clickX, clickY, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Click the swap button (:M:) in the side notification screen.
     * Not supported via controller; only logs.
     */
    private static void clickSwapButton(class_437 screen) {
        // Use the mouse to click the swap button in SideScreen instead.
        ControllerSupportMod.LOGGER.debug("[PartyController] Swap button not available via controller - use mouse");
    }

    private static void clickBackButton(class_437 screen) {
        class_310 mc = class_310.method_1551();
        int screenW = mc.method_22683().method_4486();
        int screenH = mc.method_22683().method_4502();
        int baseX = (screenW - SUMMARY_WIDTH) / 2;
        int baseY = (screenH - SUMMARY_HEIGHT) / 2;

        // Back button position: baseX + 302, baseY + 145, size 20x14
        // Click at center: baseX + 302 + 10, baseY + 145 + 7
        int clickX = baseX + 302 + 10;
        int clickY = baseY + 145 + 7;

        try {
            screen.method_25402(clickX, clickY, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        } catch (Throwable ignored) {
        }
    }

    // Reflection helpers
    private static Method findMethod(Class<?> clazz, String name) {
        Class<?> c = clazz;
        while (c != null) {
            for (Method m : c.getDeclaredMethods()) {
                // The substring match means the first declared method whose name merely contains
                // the given text is returned. Subclass methods are searched before superclass
                // ones.
                if (m.getName().equals(name) || m.getName().contains(name)) {
                    m.setAccessible(true);
                    return m;
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }

    private static boolean isStickDirection(int xDir, int yDir) {
        float stickX = ControllerManager.getLeftStickX();
        float stickY = ControllerManager.getLeftStickY();

        // The ±0.5 threshold acts as a deadzone. Negative Y counts as up. A diagonal push can
        // report two directions on the same tick.
        if (xDir < 0 && stickX < -0.5f)
            return true;
        if (xDir > 0 && stickX > 0.5f)
            return true;
        if (yDir < 0 && stickY < -0.5f)
            return true;
        if (yDir > 0 && stickY > 0.5f)
            return true;

        return false;
    }

    private static Field findField(Class<?> clazz, String name) {
        // The nearest declaration wins, so a subclass field shadows a superclass field of the same
        // name.
        Class<?> c = clazz;
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
            c = c.getSuperclass();
        }
        return null;
    }

    /**
     * Returns the selected grid cell, 0..5, in row-major order.
     */
    public static int getSelectedSlot() {
        return selectedSlot;
    }
}
