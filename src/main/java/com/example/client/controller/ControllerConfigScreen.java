/*
 * Builds and runs a scrollable settings panel for controller options. The init override computes
 * the panel geometry, fills a StyledOptionsList with rows whose getter and setter lambdas read and
 * write the shared ControllerConfig, and registers a Done button. Each row creates its buttons on
 * its first draw and rebuilds their position and label on every later draw, so the config alone
 * decides what a row shows. Rebinding uses static fields shared by every instance: a clicked row
 * records itself as editingEntry, then the key handler or the per-tick controller poll delivers
 * the captured key or button to that row and clears the state, and render clears it after five
 * seconds. Mouse events reach the list first and fall through to the screen's own widgets only
 * when the list does not consume them.
 */
package com.example.client.controller;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4265;
import net.minecraft.class_437;
import net.minecraft.class_6379;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Controller Configuration Screen.
 * Shows all controller settings in a styled panel.
 */
public class ControllerConfigScreen extends class_437 {

    // Design colors
    private static final int PANEL_BG = color(25, 20, 35, 250);
    private static final int HEADER_BG = color(40, 30, 55, 255);
    private static final int SECTION_BG = color(35, 28, 48, 255);
    private static final int BORDER_COLOR = color(70, 50, 100, 255);
    private static final int BORDER_HIGHLIGHT = color(120, 90, 180, 255);
    /**
     * ACCENT_COLOR is used for the header accent bar, the section header stripe, cycle values and
     * bound controller button names.
     */
    private static final int ACCENT_COLOR = color(160, 120, 255, 255);  // Purple accent
    /**
     * ACCENT_GOLD is used for slider values, keybind labels, the editing prompt and the "> Press
     * ... <" hints.
     */
    private static final int ACCENT_GOLD = color(255, 200, 100, 255);   // Gold accent
    private static final int TEXT_PRIMARY = color(255, 255, 255, 255);
    private static final int TEXT_SECONDARY = color(220, 200, 240, 255);
    private static final int TEXT_DIM = color(150, 140, 170, 255);
    /**
     * COLOR_ON and COLOR_OFF colour toggle states and the connection status line in the header.
     */
    private static final int COLOR_ON = color(100, 255, 150, 255);
    private static final int COLOR_OFF = color(255, 100, 120, 255);
    private static final int SECTION_HEADER = color(200, 180, 255, 255);

    /**
     * Packs 8-bit channels into one ARGB int with alpha in the top byte; for example color(25, 20,
     * 35, 250) gives 0xFA191423. Any alpha of 128 or more sets the sign bit, so most of these
     * constants are negative ints with the intended bit pattern. Nothing masks the channels, so a
     * channel above 255 would spill into the neighbouring byte.
     */
    private static int color(int r, int g, int b, int a) {
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * The screen shown again by the Done button and by method_25419.
     */
    private final class_437 parent;
    /**
     * One config instance, taken in the constructor; every row lambda writes straight into it.
     */
    private final ControllerConfig config;
    /**
     * Replaced on each init call. render and the mouse overrides dereference it, so they rely on
     * init having run first.
     */
    private StyledOptionsList optionsList;

    // Panel layout
    private int panelX;
    /**
     * The panel bounds are computed in init and reused by render, the header drawing and the
     * tooltip clamping.
     */
    private int panelY;
    private int panelWidth;
    private int panelHeight;

    // Key binding state
    private static Object editingEntry = null;
    /**
     * These fields are static, so the editing state is shared by all instances of this screen and
     * not held per screen. editStartTime is the System.currentTimeMillis value taken when an edit
     * begins and drives the five-second timeout in render.
     */
    private static long editStartTime = 0;
    /**
     * Chooses which input path ends an edit: true means the tick poll of controller buttons, false
     * means the key handler.
     */
    private static boolean editingControllerButton = false;

    public ControllerConfigScreen(class_437 parent) {
        super(class_2561.method_43470("Controller Settings"));
        this.parent = parent;
        this.config = ControllerConfig.get();
    }

    /**
     * Lays out the panel and rebuilds every row. Because optionsList is replaced each time, rows
     * and their lazily created buttons start fresh.
     */
    @Override
    protected void method_25426() {
        super.method_25426();

        // Calculate panel size
        panelWidth = Math.min(360, this.field_22789 - 40);
        // The panel is at most 360 px wide, keeps at least 20 px of margin on each side, and has
        // fixed 20 px margins at top and bottom. On an 854x480 screen this gives panelWidth 360,
        // panelHeight 440 and panelX 247.
        panelHeight = this.field_22790 - 40;
        panelX = (this.field_22789 - panelWidth) / 2;
        panelY = 20;

        // Create styled options list
        int listTop = panelY + 38;
        // The list starts 38 px below the panel top, right under the header separator drawn at
        // panelY+36..38. It stops 45 px above the panel bottom, leaving room for the Done button.
        // In the 440 px example the list runs from y 58 to 415 (357 px tall) and is inset 10 px on
        // each side.
        int listBottom = panelY + panelHeight - 45;
        int listLeft = panelX + 10;
        int listWidth = panelWidth - 20;

        // Rows are 22 px tall; each entry draws its buttons 2 px shorter, which leaves a 2 px gap
        // between rows.
        optionsList = new StyledOptionsList(field_22787, listWidth, listBottom - listTop, listTop, 22);
        optionsList.method_46421(listLeft);

        // General
        optionsList.addSectionHeader("General");
        // This master toggle calls config.apply() instead of config.save(), as does the Flying
        // Turn Speed slider; every other row saves directly.
        optionsList.addToggle("Controller Enabled", "Master toggle for controller support",
            () -> config.enabled, val -> { config.enabled = val; config.apply(); });
        // The three choices map to selectedControllerIndex -1, 0 and 1 through the helpers below.
        // After saving, ControllerManager.forceRescan() is called.
        optionsList.addCycle("Controller Selection", "Which controller to use (for multi-controller setups)",
            () -> getControllerSelectionIndex(), val -> { setControllerSelectionFromIndex(val); config.save(); ControllerManager.forceRescan(); }, 3,
            new String[]{"Any Controller", "Controller 0", "Controller 1"});
        optionsList.addToggle("Out-of-Focus Input", "Allow controller input when window is not focused (for split-screen)",
            () -> config.outOfFocusInput, val -> { config.outOfFocusInput = val; config.save(); });

        // Navigation
        optionsList.addSectionHeader("Screen Navigation");
        optionsList.addToggle("PC Navigation", "Controller navigation in PC box screens",
            () -> config.enablePCNavigation, val -> { config.enablePCNavigation = val; config.save(); });
        optionsList.addToggle("Summary Navigation", "Controller navigation in Summary screens",
            () -> config.enableSummaryNavigation, val -> { config.enableSummaryNavigation = val; config.save(); });
        optionsList.addToggle("Pasture Navigation", "Controller navigation in Pasture screens",
            () -> config.enablePastureNavigation, val -> { config.enablePastureNavigation = val; config.save(); });

        // Targeting
        optionsList.addSectionHeader("Pokemon Targeting");
        optionsList.addToggle("Enable Targeting", "Wild Pokemon targeting system",
            () -> config.enableTargeting, val -> { config.enableTargeting = val; config.save(); });
        // Slider steps are clamped to the given range. Target Radius moves 8, 12, ... 32, and
        // pressing plus at 32 stays at 32 because min(32, 36) is 32.
        optionsList.addSlider("Target Radius", "Block radius to search for wild Pokemon",
            () -> config.targetRadius, val -> { config.targetRadius = val; config.save(); },
            8f, 32f, 4f, "");
        optionsList.addCycle("Overlay Position", "Position of the targeting overlay",
            () -> getOverlayPositionIndex(), val -> { setOverlayPositionFromIndex(val); config.save(); }, 4,
            new String[]{"Bottom Left", "Top Left", "Top Right", "Bottom Right"});
        // The setter writes hideOverlay directly, so ON in this row means the overlay is hidden.
        optionsList.addToggle("Overlay Visibility", "Hide the targeting overlay (ON = hidden, OFF = visible)",
            () -> config.hideOverlay, val -> { config.hideOverlay = val; config.save(); });

        // Mount
        optionsList.addSectionHeader("Mount Settings");
        optionsList.addToggle("Auto Third Person", "Auto switch to third person when mounting",
            () -> config.autoThirdPersonOnMount, val -> { config.autoThirdPersonOnMount = val; config.save(); });
        // Steps of 0.25 and 0.5 are exact in binary floating point, so repeated clicks reach the
        // range ends without drift.
        optionsList.addSlider("Flying Turn Speed", "Camera turn speed while flying",
            () -> config.flyingTurnSpeed, val -> { config.flyingTurnSpeed = val; config.apply(); }, 1f, 4f, 0.25f, "x");
        optionsList.addSlider("Ground Stamina", "Stamina multiplier for ground mounts",
            () -> config.groundMountStaminaMultiplier, val -> { config.groundMountStaminaMultiplier = val; config.save(); }, 0.5f, 5f, 0.5f, "x");
        optionsList.addSlider("Flying Stamina", "Stamina multiplier for flying mounts",
            () -> config.flyingMountStaminaMultiplier, val -> { config.flyingMountStaminaMultiplier = val; config.save(); }, 0.5f, 5f, 0.5f, "x");

        // Compatibility
        optionsList.addSectionHeader("Compatibility");
        optionsList.addToggle("Block MidnightControls in Summary", "Block virtual cursor in Summary screen",
            () -> config.blockMidnightControlsInSummary, val -> { config.blockMidnightControlsInSummary = val; config.save(); });

        // Button bindings
        optionsList.addSectionHeader("Button Bindings");
        // Works as a link, not a cycle. The getter always returns 0 and maxValues is 1, so the
        // label stays "Edit...". Each click runs the setter with (0 + 1) % 1 = 0, which only opens
        // ControllerBindingsScreen with this screen as its parent.
        optionsList.addCycle("All Bindings", "Rebind every controller action",
            () -> 0, val -> field_22787.method_1507(new ControllerBindingsScreen(this)), 1, new String[]{"Edit..."});
        // Both button-binding setters save and then call BindingRegistry.updateFromConfig.
        // ButtonBindingEntry.setButton saves once more after the setter returns.
        optionsList.addButtonBinding("Battle Targeted Pokemon", "Button to battle the targeted wild Pokemon",
            () -> config.buttonBattleNearest, val -> { config.buttonBattleNearest = val; config.save(); BindingRegistry.updateFromConfig(); });
        optionsList.addButtonBinding("Toggle Auto-Targeting", "Button to toggle auto-targeting on/off",
            () -> config.buttonToggleTargeting, val -> { config.buttonToggleTargeting = val; config.save(); BindingRegistry.updateFromConfig(); });

        // Keybinds (for keyboard)
        optionsList.addSectionHeader("Keyboard Bindings");
        // Stores a GLFW key code; -1 means unbound and the row shows it as "-".
        optionsList.addKeybind("Battle Nearest (Keyboard)", "Keyboard key to battle the targeted Pokemon",
            () -> config.keyBattleNearest, val -> { config.keyBattleNearest = val; config.save(); });

        // Add the list (rendered manually)
        this.method_25429(optionsList);

        // Done button - styled
        int buttonWidth = 100;
        // The Done button is centred horizontally and sits 32 px above the panel bottom, below the
        // list's lower edge at panelHeight - 45.
        this.method_37063(new ControllerStyledButton(
            panelX + (panelWidth - buttonWidth) / 2, panelY + panelHeight - 32, buttonWidth, 18,
            class_2561.method_43470("Done"),
            btn -> {
                // Saves again before switching to the parent screen, so rows whose setters called
                // only config.apply() also end with a save here.
                config.save();
                field_22787.method_1507(parent);
            }
        ));
    }

    /**
     * Maps the stored overlayPosition string to the cycle index matching the four names passed to
     * addCycle. Any string not listed, including "bottom_left", reads as 0.
     */
    private int getOverlayPositionIndex() {
        return switch (config.overlayPosition) {
            case "top_left" -> 1;
            case "top_right" -> 2;
            case "bottom_right" -> 3;
            default -> 0; // bottom_left
        };
    }

    /**
     * The inverse of getOverlayPositionIndex. Any index outside 1..3 writes "bottom_left", so the
     * cycle's wrap from 3 to 0 lands there.
     */
    private void setOverlayPositionFromIndex(int index) {
        config.overlayPosition = switch (index) {
            case 1 -> "top_left";
            case 2 -> "top_right";
            case 3 -> "bottom_right";
            default -> "bottom_left";
        };
    }

    // Controller selection: 0 = Any (-1), 1 = Controller 0 (0), 2 = Controller 1 (1)
    private int getControllerSelectionIndex() {
        // Convert from -1..n to 0..n+1
        int index = config.selectedControllerIndex + 1;
        // Clamping keeps the result within the three labels. A stored index of 5 becomes 6 and
        // then 2, shown as "Controller 1"; a stored -3 becomes -2 and then 0, shown as "Any
        // Controller".
        return Math.max(0, Math.min(2, index)); // Clamp to 0-2
    }

    /**
     * No clamp is needed because CycleEntry passes only (current + 1) % 3, i.e. 0, 1 or 2, which
     * become -1, 0 or 1.
     */
    private void setControllerSelectionFromIndex(int index) {
        // Convert from 0..n+1 back to -1..n
        config.selectedControllerIndex = index - 1;
    }

    /**
     * Drawing order matters: dim overlay, panel, header, then the list, then the screen's own
     * widgets through super, then tooltips and the editing prompt so they paint above the rest.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Semi-transparent background
        context.method_25294(0, 0, this.field_22789, this.field_22790, color(0, 0, 0, 180));

        // Render panel background
        drawPanel(context, panelX, panelY, panelWidth, panelHeight);

        // Render header
        drawHeader(context, panelX, panelY, panelWidth);
        // The list is drawn explicitly here. In init it was registered with method_25429, not with
        // method_37063 like the Done button.
        optionsList.method_25394(context, mouseX, mouseY, delta);
        super.method_25394(context, mouseX, mouseY, delta);

        // Render custom tooltips for list entries
        optionsList.renderTooltips(context, this.field_22793, mouseX, mouseY, panelX, panelY, panelWidth, panelHeight);

        // Show editing hint
        if (editingEntry != null) {
            // The prompt sits at panelY + panelHeight - 55, which is 10 px above the list's bottom
            // edge and so over the lower list area.
            String prompt = editingControllerButton ? "Press a controller button..." : "Press a key...";
            context.method_25300(field_22793,
                prompt,
                this.field_22789 / 2,
                panelY + panelHeight - 55, ACCENT_GOLD);

            // Timeout
            if (System.currentTimeMillis() - editStartTime > 5000) {
                // The timeout is checked only while rendering, so an edit ends on the first frame
                // drawn more than 5000 ms after it started. The row's label returns to its binding
                // on its next draw because getButtonText checks isEditing.
                editingEntry = null;
            }
        }
    }

    /**
     * Draws a 1 px translucent shadow outside the panel, then the fill, then a 2 px bevel that is
     * lighter on the top and left and darker on the bottom and right, then 1 px inner highlight
     * and inner shadow lines.
     */
    private void drawPanel(class_332 context, int x, int y, int w, int h) {
        // Shadow
        context.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, color(0, 0, 0, 100));

        // Background
        context.method_25294(x, y, x + w, y + h, PANEL_BG);

        // Bevel - top/left light, bottom/right dark
        context.method_25294(x, y, x + w, y + 2, BORDER_COLOR);                             // Top
        // The bottom and right strips are drawn after the top and left ones, so the bottom-left
        // and top-right corner pixels end up dark.
        context.method_25294(x, y + h - 2, x + w, y + h, color(35, 25, 50, 255));           // Bottom
        context.method_25294(x, y, x + 2, y + h, BORDER_COLOR);                             // Left
        context.method_25294(x + w - 2, y, x + w, y + h, color(35, 25, 50, 255));           // Right

        // Inner highlight
        context.method_25294(x + 2, y + 2, x + w - 2, y + 3, BORDER_HIGHLIGHT);
        // The inner lines sit just inside the 2 px bevel, at offsets 2 to 3.
        context.method_25294(x + 2, y + 2, x + 3, y + h - 2, color(100, 70, 140, 255));

        // Inner shadow
        context.method_25294(x + 3, y + h - 3, x + w - 2, y + h - 2, color(15, 12, 22, 255));
        context.method_25294(x + w - 3, y + 3, x + w - 2, y + h - 2, color(15, 12, 22, 255));
    }

    /**
     * Fills the header band from y+2 to y+36 and paints a darker strip over its lower part at
     * y+32..36. The separator at y+36..38 meets the list top at panelY+38.
     */
    private void drawHeader(class_332 context, int x, int y, int w) {
        // Header background
        context.method_25294(x + 2, y + 2, x + w - 2, y + 36, HEADER_BG);

        // Header bottom border
        context.method_25294(x + 2, y + 32, x + w - 2, y + 36, color(30, 22, 42, 255));

        // Accent bar on left
        context.method_25294(x + 7, y + 8, x + 8, y + 30, color(120, 80, 180, 150));
        // A 3 px solid accent bar, with a 1 px half-transparent edge on each side, runs from y+8
        // to y+30 beside the title and status lines.
        context.method_25294(x + 8, y + 8, x + 11, y + 30, ACCENT_COLOR);
        context.method_25294(x + 11, y + 8, x + 12, y + 30, color(120, 80, 180, 150));

        // Title
        context.method_51433(this.field_22793, this.field_22785.getString(), x + 18, y + 11, TEXT_PRIMARY, true);

        // Subtitle with connection status
        String status = ControllerManager.isControllerConnected() ? "Controller Connected" : "No Controller Detected";
        // The status is queried on every frame, so the text and colour follow connection changes
        // while the screen is open.
        int statusColor = ControllerManager.isControllerConnected() ? COLOR_ON : COLOR_OFF;
        context.method_51433(this.field_22793, status, x + 18, y + 23, statusColor, false);

        // Separator below header
        context.method_25294(x + 8, y + 36, x + w - 8, y + 37, BORDER_COLOR);
        context.method_25294(x + 8, y + 37, x + w - 8, y + 38, color(15, 12, 22, 255));
    }

    // No default background; the panel is drawn in render
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    /**
     * Captures a key only while a keyboard edit is pending. During a controller-button edit, or
     * when no edit is pending, keys go to super.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Handle keybind editing
        if (editingEntry != null && !editingControllerButton) {
            // Escape cancels without changing the binding, so Escape itself cannot be bound
            // through this row.
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                editingEntry = null;
                return true;
            }
            // Set the key
            if (editingEntry instanceof KeybindSetter) {
                ((KeybindSetter) editingEntry).setKey(keyCode);
            }
            // Any other key is consumed: it goes to the row if that row implements KeybindSetter,
            // and the edit ends either way.
            editingEntry = null;
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Polls controller buttons once per tick while a controller-button edit is pending. The key
     * handler never ends such an edit, so it ends only here or through the five-second timeout in
     * render.
     */
    @Override
    public void method_25393() {
        super.method_25393();
        // Check for controller button input when editing
        if (editingEntry != null && editingControllerButton && ControllerManager.isControllerConnected()) {
            // Indices 0..14 match the 15 names in ButtonBindingEntry.BUTTON_NAMES. The lowest
            // index reported as just pressed in this tick wins, and the loop stops there.
            for (int i = 0; i < 15; i++) {
                if (ControllerManager.isButtonJustPressed(i)) {
                    if (editingEntry instanceof ButtonBindingSetter) {
                        ((ButtonBindingSetter) editingEntry).setButton(i);
                    }
                    editingEntry = null;
                    break;
                }
            }
        }
    }

    // Interface for setting keybinds
    interface KeybindSetter {
        /**
         * Implemented by KeybindEntry; method_25404 calls it with the GLFW key code pressed during
         * an edit.
         */
        void setKey(int keyCode);
    }

    // Interface for setting button bindings
    interface ButtonBindingSetter {
        /**
         * Implemented by ButtonBindingEntry; method_25393 calls it with the polled button index
         * 0..14.
         */
        void setButton(int button);
    }

    // Functional interfaces for option getters and setters
    @FunctionalInterface
    interface BooleanSupplier { boolean get(); }
    /**
     * Primitive-typed getter and setter shapes used by the add* methods, so rows read and write
     * config fields without boxing.
     */
    @FunctionalInterface
    interface BooleanConsumer { void accept(boolean value); }
    @FunctionalInterface
    interface IntSupplier { int get(); }
    @FunctionalInterface
    interface IntConsumer { void accept(int value); }
    @FunctionalInterface
    interface FloatSupplier { float get(); }
    @FunctionalInterface
    interface FloatConsumer { void accept(float value); }

    // Editing state helpers
    static void startEditingKeybind(Object entry) {
        // A new edit replaces any pending one, so at most one row is in the editing state at a
        // time. The time stamp restarts the five-second timeout.
        editingEntry = entry;
        editStartTime = System.currentTimeMillis();
        editingControllerButton = false;
    }

    /**
     * Same as startEditingKeybind, except the edit is finished by the controller poll in
     * method_25393.
     */
    static void startEditingButtonBinding(Object entry) {
        editingEntry = entry;
        editStartTime = System.currentTimeMillis();
        editingControllerButton = true;
    }

    /**
     * Uses identity comparison, so only the exact object recorded counts as editing; rows of a
     * rebuilt list never match an old entry.
     */
    static boolean isEditing(Object entry) {
        return editingEntry == entry;
    }

    /**
     * Gives the list the first chance at a click. Only when it returns false do the screen's own
     * widgets, such as the Done button, receive the event.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // First try the options list
        if (optionsList.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        // Then try widgets
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Release, drag and scroll below follow the same list-first order.
     */
    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (optionsList.method_25406(mouseX, mouseY, button)) {
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (optionsList.method_25403(mouseX, mouseY, button, deltaX, deltaY)) {
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (optionsList.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) {
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * Saves and returns to the parent, the same as the Done button.
     */
    @Override
    public void method_25419() {
        config.save();
        field_22787.method_1507(parent);
    }

    /**
     * Custom ElementListWidget with styled entries
     */
    private class StyledOptionsList extends class_4265<StyledOptionsList.Entry> {
        // Keep track of entries for tooltip rendering
        private final List<Entry> entries = new ArrayList<>();

        /**
         * top becomes the list's y position; its x position is set afterwards by the method_46421
         * call in init.
         */
        public StyledOptionsList(class_310 client, int width, int height, int top, int itemHeight) {
            super(client, width, height, top, itemHeight);
        }

        /**
         * Each add* method appends to the local entries list and to the widget's own rows in the
         * same order. So index i in entries is row i, which renderTooltips relies on when it asks
         * for a row's top.
         */
        public void addSectionHeader(String title) {
            SectionHeaderEntry entry = new SectionHeaderEntry(title);
            entries.add(entry);
            this.method_25321(entry);
        }

        public void addToggle(String name, String tooltip, BooleanSupplier getter, BooleanConsumer setter) {
            ToggleEntry entry = new ToggleEntry(name, tooltip, getter, setter);
            entries.add(entry);
            this.method_25321(entry);
        }

        public void addSlider(String name, String tooltip, FloatSupplier getter, FloatConsumer setter,
                              float min, float max, float step, String suffix) {
            SliderEntry entry = new SliderEntry(name, tooltip, getter, setter, min, max, step, suffix);
            entries.add(entry);
            this.method_25321(entry);
        }

        public void addCycle(String name, String tooltip, IntSupplier getter, IntConsumer setter, int maxValues, String[] valueNames) {
            CycleEntry entry = new CycleEntry(name, tooltip, getter, setter, maxValues, valueNames);
            entries.add(entry);
            this.method_25321(entry);
        }

        public void addButtonBinding(String name, String tooltip, IntSupplier getter, IntConsumer setter) {
            ButtonBindingEntry entry = new ButtonBindingEntry(name, tooltip, getter, setter);
            entries.add(entry);
            this.method_25321(entry);
        }

        public void addKeybind(String name, String tooltip, IntSupplier getter, IntConsumer setter) {
            KeybindEntry entry = new KeybindEntry(name, tooltip, getter, setter);
            entries.add(entry);
            this.method_25321(entry);
        }

        /**
         * Rows are 14 px narrower than the list. With a 340 px list (panelWidth 360 minus 20),
         * each row is 326 px wide.
         */
        @Override
        public int method_25322() {
            return this.field_22758 - 14;
        }

        // Rows start at the list's left edge
        public int method_25342() {
            // Aligns rows with the list's left edge, which is panelX + 10 here.
            return this.method_46426();
        }

        /**
         * Render tooltips for all entries. Call this after rendering the list.
         */
        public void renderTooltips(class_332 context, class_327 textRenderer,
                                   int mouseX, int mouseY, int panelX, int panelY, int panelWidth, int panelHeight) {
            // The list bounds in screen coordinates, taken from the widget and not from the panel.
            int listTop = this.method_46427();
            int listBottom = listTop + this.method_25364();

            // Only the first hovered entry in list order gets a tooltip. An entry counts as
            // visible when its row at the current scroll lies inside the list, with 5 px of slack
            // at the bottom; rows scrolled out keep stale last* bounds and are skipped. Section
            // headers have an empty tooltip and never show one.
            int index = 0;
            for (Entry entry : entries) {
                // Only show tooltip if entry is visible in the list
                int rowTop = this.method_25337(index++);
                // Uses the row top computed from the current scroll, not the stored lastTop,
                // because lastTop changes only when a row is drawn.
                if (rowTop >= listTop && rowTop + entry.lastHeight <= listBottom + 5) {
                    if (entry.isMouseOver(mouseX, mouseY) && !entry.tooltip.isEmpty()) {
                        // Starts at the cursor, then shifts the box to stay inside the panel.
                        int tooltipX = mouseX;
                        int tooltipY = mouseY;

                        // Calculate tooltip size
                        int tooltipWidth = textRenderer.method_1727(entry.tooltip) + 10;
                        // The fixed height allows for a single line of text; the width is the
                        // text's pixel width plus 10.
                        int tooltipHeight = 20;

                        // Keep tooltip within panel bounds
                        if (tooltipX + tooltipWidth > panelX + panelWidth - 5) {
                            // The right edge is clamped first, then the left. With panelX 247 and
                            // panelWidth 360, a 150 px tooltip at mouseX 500 would end at 650,
                            // past 602, so it moves to 452. A tooltip wider than the panel minus
                            // 10 takes the left clamp and extends past the right edge.
                            tooltipX = panelX + panelWidth - tooltipWidth - 5;
                        }
                        if (tooltipX < panelX + 5) {
                            tooltipX = panelX + 5;
                        }
                        // Within 50 px of the panel bottom, the tooltip flips above the cursor.
                        // With mouseY 400, panelY 20 and panelHeight 440, 420 exceeds 410, so
                        // tooltipY becomes 370.
                        if (tooltipY + tooltipHeight > panelY + panelHeight - 50) {
                            tooltipY = mouseY - tooltipHeight - 10;
                        }

                        // Use vanilla tooltip style
                        context.method_51438(textRenderer, class_2561.method_43470(entry.tooltip), tooltipX, tooltipY);
                        // Stops after the first match, so at most one tooltip is drawn per frame.
                        break;
                    }
                }
            }
        }

        @Override
        protected int method_25329() {
            // Returns a position 8 px inside the list's right edge, to the right of the rows,
            // which are 14 px narrower than the list.
            return this.method_46426() + this.field_22758 - 8;
        }

        /**
         * These two overrides draw nothing, so the parent's panel shows through the list.
         */
        @Override
        protected void method_57715(class_332 context) {
            // Don't render header separator
        }

        @Override
        protected void method_57713(class_332 context) {
            // Transparent background - the panel is drawn by the parent screen
        }

        /**
         * Returns whatever super.method_25336 returns, marked as possibly null.
         */
        @Nullable
        public class_364 method_25399() {
            return super.method_25336();
        }

        // Entry types with styled rendering
        private abstract class Entry extends class_4265.class_4266<Entry> {
            protected final String name;
            protected final String tooltip;
            /**
             * The bounds recorded on the row's most recent draw. A row that has never been drawn
             * holds zeros here and matches only the point (0, 0).
             */
            protected int lastTop, lastLeft, lastWidth, lastHeight;

            public Entry(String name, String tooltip) {
                this.name = name;
                this.tooltip = tooltip;
            }

            protected void updateBounds(int top, int left, int width, int height) {
                this.lastTop = top;
                this.lastLeft = left;
                this.lastWidth = width;
                this.lastHeight = height;
            }

            /**
             * Both edges are inclusive, so a cursor on a boundary line counts as inside.
             */
            public boolean isMouseOver(int mouseX, int mouseY) {
                return mouseX >= lastLeft && mouseX <= lastLeft + lastWidth &&
                       mouseY >= lastTop && mouseY <= lastTop + lastHeight;
            }
        }

        /**
         * Draws only a label. Its tooltip is empty and it exposes no children, so it never shows a
         * tooltip and takes no input.
         */
        private class SectionHeaderEntry extends Entry {
            public SectionHeaderEntry(String title) {
                super(title, "");
            }

            @Override
            public void method_25343(class_332 context, int index, int top, int left, int width, int height,
                               int mouseX, int mouseY, boolean hovered, float tickDelta) {
                // Section header background
                context.method_25294(left - 2, top + 3, left + width + 2, top + height - 3, color(40, 32, 55, 200));
                // A band inset 3 px at top and bottom that extends 2 px past the row on each side,
                // with a 4 px accent stripe over its left end.
                context.method_25294(left - 2, top + 3, left + 2, top + height - 3, ACCENT_COLOR);

                // Section title
                context.method_51433(ControllerConfigScreen.this.field_22793, "▸ " + name, left + 6, top + (height - 8) / 2, SECTION_HEADER, true);
            }

            /**
             * Returns no children for either focus or narration.
             */
            @Override
            public List<? extends class_364> method_25396() {
                return List.of();
            }

            @Override
            public List<? extends class_6379> method_37025() {
                return List.of();
            }
        }

        /**
         * Shows "name: ON/OFF" and flips the boolean through the getter and setter on each click.
         */
        private class ToggleEntry extends Entry {
            private final BooleanSupplier getter;
            private final BooleanConsumer setter;
            private class_4185 button;

            public ToggleEntry(String name, String tooltip, BooleanSupplier getter, BooleanConsumer setter) {
                super(name, tooltip);
                this.getter = getter;
                this.setter = setter;
            }

            private class_2561 getButtonText() {
                boolean enabled = getter.get();
                return class_2561.method_43470(name + ": ")
                    .method_10852(class_2561.method_43470(enabled ? "ON" : "OFF")
                        .method_27694(style -> style.method_36139(enabled ? COLOR_ON : COLOR_OFF)));
            }

            @Override
            public void method_25343(class_332 context, int index, int top, int left, int width, int height,
                               int mouseX, int mouseY, boolean hovered, float tickDelta) {
                updateBounds(top, left, width, height);

                // Buttons are created on the first draw because the row's position and width
                // arrive only with the draw call. Later draws move the button and rebuild its
                // label, so changes made to the config elsewhere show up here.
                if (button == null) {
                    button = new ControllerStyledButton(left, top, width, height - 2, getButtonText(),
                        btn -> {
                            // Reads the current value again at click time instead of caching it,
                            // then refreshes the label from the updated getter.
                            setter.accept(!getter.get());
                            btn.method_25355(getButtonText());
                        });
                } else {
                    button.method_46421(left);
                    button.method_46419(top);
                    button.method_25358(width);
                    button.method_25355(getButtonText());
                }

                button.method_25394(context, mouseX, mouseY, tickDelta);
            }

            /**
             * Empty until the row has been drawn once.
             */
            @Override
            public List<? extends class_364> method_25396() {
                return button != null ? List.of(button) : List.of();
            }

            @Override
            public List<? extends class_6379> method_37025() {
                return button != null ? List.of(button) : List.of();
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int mouseButton) {
                // Forwards a click only when it lands on the button and returns false otherwise.
                if (button != null && button.method_25405(mouseX, mouseY)) {
                    return button.method_25402(mouseX, mouseY, mouseButton);
                }
                return false;
            }
        }

        /**
         * The minus and plus buttons step a float by a fixed amount within [min, max]; the middle
         * button only shows the value.
         */
        private class SliderEntry extends Entry {
            private final FloatSupplier getter;
            private final FloatConsumer setter;
            private final float min, max, step;
            private final String suffix;
            private class_4185 minusButton;
            private class_4185 plusButton;
            private class_4185 valueButton;

            public SliderEntry(String name, String tooltip, FloatSupplier getter, FloatConsumer setter,
                               float min, float max, float step, String suffix) {
                super(name, tooltip);
                this.getter = getter;
                this.setter = setter;
                this.min = min;
                this.max = max;
                this.step = step;
                this.suffix = suffix;
            }

            /**
             * Formats with two decimals followed by the suffix. For example, 1.25 with "x" shows
             * "1.25x", and a radius of 16 with an empty suffix shows "16.00".
             */
            private class_2561 getValueText() {
                float value = getter.get();
                String formatted = String.format("%.2f", value) + suffix;
                return class_2561.method_43470(name + ": ")
                    .method_10852(class_2561.method_43470(formatted).method_27694(style -> style.method_36139(ACCENT_GOLD)));
            }

            @Override
            public void method_25343(class_332 context, int index, int top, int left, int width, int height,
                               int mouseX, int mouseY, boolean hovered, float tickDelta) {
                updateBounds(top, left, width, height);

                int btnWidth = 20;
                // The row holds two 20 px step buttons and two 2 px gaps. In a 326 px row the
                // value button is 282 px wide, spanning left+22 to left+304, and the plus button
                // starts at left+306.
                int valueWidth = width - btnWidth * 2 - 4;

                // All three buttons are created together, so testing minusButton alone tells
                // whether the set exists. The step handlers refer to valueButton, which is
                // assigned before any click can occur.
                if (minusButton == null) {
                    minusButton = new ControllerStyledButton(left, top, btnWidth, height - 2,
                        class_2561.method_43470("-"), btn -> {
                            // Clamped at min: Ground Stamina at 0.5 minus 0.5 stays at 0.5.
                            setter.accept(Math.max(min, getter.get() - step));
                            valueButton.method_25355(getValueText());
                        });
                    valueButton = new ControllerStyledButton(left + btnWidth + 2, top, valueWidth, height - 2,
                        getValueText(), btn -> {});
                    plusButton = new ControllerStyledButton(left + btnWidth + valueWidth + 4, top, btnWidth, height - 2,
                        class_2561.method_43470("+"), btn -> {
                            setter.accept(Math.min(max, getter.get() + step));
                            valueButton.method_25355(getValueText());
                        });
                } else {
                    // The step buttons keep their original width; only the value button is
                    // resized.
                    minusButton.method_46421(left);
                    minusButton.method_46419(top);
                    valueButton.method_46421(left + btnWidth + 2);
                    valueButton.method_46419(top);
                    valueButton.method_25358(valueWidth);
                    valueButton.method_25355(getValueText());
                    plusButton.method_46421(left + btnWidth + valueWidth + 4);
                    plusButton.method_46419(top);
                }

                minusButton.method_25394(context, mouseX, mouseY, tickDelta);
                valueButton.method_25394(context, mouseX, mouseY, tickDelta);
                plusButton.method_25394(context, mouseX, mouseY, tickDelta);
            }

            @Override
            public List<? extends class_364> method_25396() {
                if (minusButton != null) {
                    return List.of(minusButton, valueButton, plusButton);
                }
                return List.of();
            }

            @Override
            public List<? extends class_6379> method_37025() {
                if (minusButton != null) {
                    return List.of(minusButton, valueButton, plusButton);
                }
                return List.of();
            }

            /**
             * Clicks are forwarded only to the step buttons; a click on the value button returns
             * false here.
             */
            @Override
            public boolean method_25402(double mouseX, double mouseY, int mouseButton) {
                if (minusButton != null && minusButton.method_25405(mouseX, mouseY)) {
                    return minusButton.method_25402(mouseX, mouseY, mouseButton);
                }
                if (plusButton != null && plusButton.method_25405(mouseX, mouseY)) {
                    return plusButton.method_25402(mouseX, mouseY, mouseButton);
                }
                return false;
            }
        }

        /**
         * Advances an int through 0..maxValues-1 and shows the matching name from valueNames.
         */
        private class CycleEntry extends Entry {
            private final IntSupplier getter;
            private final IntConsumer setter;
            private final int maxValues;
            private final String[] valueNames;
            private class_4185 button;

            public CycleEntry(String name, String tooltip, IntSupplier getter, IntConsumer setter, int maxValues, String[] valueNames) {
                super(name, tooltip);
                this.getter = getter;
                this.setter = setter;
                this.maxValues = maxValues;
                this.valueNames = valueNames;
            }

            private class_2561 getButtonText() {
                int value = getter.get();
                // A value outside valueNames shows "Unknown" instead of throwing.
                String valueName = (value >= 0 && value < valueNames.length) ? valueNames[value] : "Unknown";
                return class_2561.method_43470(name + ": ")
                    .method_10852(class_2561.method_43470(valueName).method_27694(style -> style.method_36139(ACCENT_COLOR)));
            }

            @Override
            public void method_25343(class_332 context, int index, int top, int left, int width, int height,
                               int mouseX, int mouseY, boolean hovered, float tickDelta) {
                updateBounds(top, left, width, height);

                if (button == null) {
                    button = new ControllerStyledButton(left, top, width, height - 2, getButtonText(),
                        btn -> {
                            // Wraps with modulo. For Overlay Position, index 3 goes to (3 + 1) % 4
                            // = 0.
                            setter.accept((getter.get() + 1) % maxValues);
                            btn.method_25355(getButtonText());
                        });
                } else {
                    button.method_46421(left);
                    button.method_46419(top);
                    button.method_25358(width);
                    button.method_25355(getButtonText());
                }

                button.method_25394(context, mouseX, mouseY, tickDelta);
            }

            @Override
            public List<? extends class_364> method_25396() {
                return button != null ? List.of(button) : List.of();
            }

            @Override
            public List<? extends class_6379> method_37025() {
                return button != null ? List.of(button) : List.of();
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int mouseButton) {
                if (button != null && button.method_25405(mouseX, mouseY)) {
                    return button.method_25402(mouseX, mouseY, mouseButton);
                }
                return false;
            }
        }

        /**
         * Shows the bound controller button by name. A left click starts a controller-button edit;
         * a right click clears the binding to -1.
         */
        private class ButtonBindingEntry extends Entry implements ButtonBindingSetter {
            private final IntSupplier getter;
            private final IntConsumer setter;
            private class_4185 button;

            /**
             * Indexed by button number, so index 0 is "A" and index 14 is "D-Left". Its length
             * matches the 15 indices that method_25393 polls.
             */
            private static final String[] BUTTON_NAMES = {
                    "A", "B", "X", "Y", "LB", "RB", "Back", "Start", "Guide", "L3", "R3",
                    "D-Up", "D-Right", "D-Down", "D-Left"
            };

            public ButtonBindingEntry(String name, String tooltip, IntSupplier getter, IntConsumer setter) {
                super(name, tooltip);
                this.getter = getter;
                this.setter = setter;
            }

            /**
             * Called from method_25393 with the captured button. The label is refreshed here and
             * again on the next draw.
             */
            @Override
            public void setButton(int btn) {
                setter.accept(btn);
                config.save();
                if (button != null) {
                    button.method_25355(getButtonText());
                }
            }

            private String getButtonDisplayName(int btn) {
                // A negative value means unbound. Numbers past the table get a generic name; for
                // example, 20 shows "Button 20".
                if (btn < 0) return "-";
                if (btn < BUTTON_NAMES.length) return BUTTON_NAMES[btn];
                return "Button " + btn;
            }

            private class_2561 getButtonText() {
                // While this exact row is the pending edit, the label shows the prompt instead of
                // the binding. Draws rebuild the label every frame, so the prompt appears on the
                // first frame after the click.
                if (isEditing(this)) {
                    return class_2561.method_43470(name + ": ")
                        .method_10852(class_2561.method_43470("> Press Button <").method_27694(style -> style.method_36139(ACCENT_GOLD)));
                }
                return class_2561.method_43470(name + ": ")
                    .method_10852(class_2561.method_43470(getButtonDisplayName(getter.get()))
                        .method_27694(style -> style.method_36139(ACCENT_COLOR)));
            }

            @Override
            public void method_25343(class_332 context, int index, int top, int left, int width, int height,
                               int mouseX, int mouseY, boolean hovered, float tickDelta) {
                updateBounds(top, left, width, height);

                if (button == null) {
                    // The click handler only records this row as pending; the binding changes
                    // later, when a controller button is caught.
                    button = new ControllerStyledButton(left, top, width, height - 2, getButtonText(),
                        btn -> startEditingButtonBinding(this));
                } else {
                    button.method_46421(left);
                    button.method_46419(top);
                    button.method_25358(width);
                    button.method_25355(getButtonText());
                }

                button.method_25394(context, mouseX, mouseY, tickDelta);
            }

            @Override
            public List<? extends class_364> method_25396() {
                return button != null ? List.of(button) : List.of();
            }

            @Override
            public List<? extends class_6379> method_37025() {
                return button != null ? List.of(button) : List.of();
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int mouseButton) {
                if (button != null && button.method_25405(mouseX, mouseY)) {
                    // The right click is handled before the button sees the click, so it clears
                    // the binding without starting an edit.
                    if (mouseButton == GLFW.GLFW_MOUSE_BUTTON_RIGHT) { // Right click to clear
                        setter.accept(-1);
                        config.save();
                        button.method_25355(getButtonText());
                        return true;
                    }
                    return button.method_25402(mouseX, mouseY, mouseButton);
                }
                return false;
            }
        }

        /**
         * Follows the ButtonBindingEntry pattern, but for keyboard keys captured by method_25404.
         */
        private class KeybindEntry extends Entry implements KeybindSetter {
            private final IntSupplier getter;
            private final IntConsumer setter;
            private class_4185 button;

            public KeybindEntry(String name, String tooltip, IntSupplier getter, IntConsumer setter) {
                super(name, tooltip);
                this.getter = getter;
                this.setter = setter;
            }

            /**
             * Called from method_25404 with the captured GLFW key code.
             */
            @Override
            public void setKey(int keyCode) {
                setter.accept(keyCode);
                config.save();
                if (button != null) {
                    button.method_25355(getButtonText());
                }
            }

            private String getKeyName(int keyCode) {
                // -1 is the unbound value written by the right-click handler.
                if (keyCode == -1) return "-";
                return switch (keyCode) {
                    case GLFW.GLFW_KEY_SPACE -> "Space";
                    case GLFW.GLFW_KEY_ESCAPE -> "Escape";
                    case GLFW.GLFW_KEY_ENTER -> "Enter";
                    case GLFW.GLFW_KEY_TAB -> "Tab";
                    case GLFW.GLFW_KEY_BACKSPACE -> "Backspace";
                    case GLFW.GLFW_KEY_LEFT_SHIFT -> "L-Shift";
                    case GLFW.GLFW_KEY_LEFT_CONTROL -> "L-Ctrl";
                    case GLFW.GLFW_KEY_RIGHT_SHIFT -> "R-Shift";
                    case GLFW.GLFW_KEY_RIGHT_CONTROL -> "R-Ctrl";
                    default -> {
                        // Passing scancode 0 asks GLFW to name the key by its key code. GLFW
                        // returns null for keys without a printable name, such as the function
                        // keys, and those fall back to "Key " plus the code.
                        String glfwName = GLFW.glfwGetKeyName(keyCode, 0);
                        // Printable names are upper-cased, so "a" shows as "A".
                        yield (glfwName != null && !glfwName.isEmpty()) ? glfwName.toUpperCase() : "Key " + keyCode;
                    }
                };
            }

            private class_2561 getButtonText() {
                if (isEditing(this)) {
                    return class_2561.method_43470(name + ": ")
                        .method_10852(class_2561.method_43470("> Press Key <").method_27694(style -> style.method_36139(ACCENT_GOLD)));
                }
                return class_2561.method_43470(name + ": ")
                    .method_10852(class_2561.method_43470(getKeyName(getter.get())).method_27694(style -> style.method_36139(ACCENT_GOLD)));
            }

            @Override
            public void method_25343(class_332 context, int index, int top, int left, int width, int height,
                               int mouseX, int mouseY, boolean hovered, float tickDelta) {
                updateBounds(top, left, width, height);

                // As in the other entries, the click only records this row as pending; the key
                // arrives later through setKey.
                if (button == null) {
                    button = new ControllerStyledButton(left, top, width, height - 2, getButtonText(),
                        btn -> startEditingKeybind(this));
                } else {
                    button.method_46421(left);
                    button.method_46419(top);
                    button.method_25358(width);
                    button.method_25355(getButtonText());
                }

                button.method_25394(context, mouseX, mouseY, tickDelta);
            }

            @Override
            public List<? extends class_364> method_25396() {
                return button != null ? List.of(button) : List.of();
            }

            @Override
            public List<? extends class_6379> method_37025() {
                return button != null ? List.of(button) : List.of();
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int mouseButton) {
                if (button != null && button.method_25405(mouseX, mouseY)) {
                    // The same right-click clearing as ButtonBindingEntry: -1 is stored and saved
                    // without starting an edit.
                    if (mouseButton == GLFW.GLFW_MOUSE_BUTTON_RIGHT) { // Right click to clear
                        setter.accept(-1);
                        config.save();
                        button.method_25355(getButtonText());
                        return true;
                    }
                    return button.method_25402(mouseX, mouseY, mouseButton);
                }
                return false;
            }
        }
    }
}
