/*
 * Shows every registered binding grouped by category, and lets the user capture a controller
 * button or trigger for one binding, clear a binding, or reset them all, saving through
 * BindingConfig after each change. The static editingBinding and editStartTime are the shared edit
 * state. An entry's button calls startEditing to set them. The update hook polls the controller
 * and writes the first input it sees into that binding. The draw hook shows the prompt and drops
 * the edit after five seconds, and ESC cancels it. After a capture the entries are rebuilt.
 */
package com.example.client.controller;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4265;
import net.minecraft.class_437;
import net.minecraft.class_6379;
import net.minecraft.class_6382;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Screen for customizing controller button bindings.
 * Allows users to rebind any Minecraft or Cobblemon action.
 */
public class ControllerBindingsScreen extends class_437 {
    
    /**
     * Screen that the Done button switches back to.
     */
    private final class_437 parent;
    /**
     * Assigned only in the setup method, so rebuildList must not run before setup has built the
     * list.
     */
    private BindingsList bindingsList;
    
    // Currently editing binding (null if none)
    private static ButtonBinding editingBinding = null;
    /**
     * Millisecond timestamp of the last startEditing call, read by the draw method to time out
     * capture.
     */
    private static long editStartTime = 0;
    
    // Standard Xbox controller button names
    private static final String[] BUTTON_NAMES = {
        "A Button",      // 0
        "B Button",      // 1
        "X Button",      // 2
        "Y Button",      // 3
        "LB",        // 4
        "RB",       // 5
        "Back/Select",      // 6
        "Start",        // 7
        "Guide",        // 8
        "L3",   // 9
        "R3",  // 10
        "D-Pad Up",     // 11
        "D-Pad Right",  // 12
        "D-Pad Down",   // 13
        "D-Pad Left"    // 14
    };
    
    /**
     * The title text is passed to the superclass and drawn centred at y 12 by the draw method.
     */
    public ControllerBindingsScreen(class_437 parent) {
        super(class_2561.method_43470("Controller Bindings"));
        this.parent = parent;
    }
    
    /**
     * The list starts 32 px down, below the title, and is 64 px shorter than the screen so the
     * bottom buttons at height minus 28 and the prompt at height minus 48 stay below it.
     */
    @Override
    protected void method_25426() {
        // Create the bindings list
        this.bindingsList = new BindingsList(
            this.field_22787, 
            this.field_22789, 
            this.field_22790 - 64,  // Leave room for bottom buttons
            32,  // Top offset
            25   // Item height
        );
        this.method_37063(bindingsList);
        
        // Done button
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> {
            // Saves before returning to the parent so all edits made on this screen are persisted.
            BindingConfig.save();
            this.field_22787.method_1507(parent);
        }).method_46434(this.field_22789 / 2 - 155, this.field_22790 - 28, 150, 20).method_46431());
        
        // Reset button
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Reset All"), button -> {
            // Restores every registered binding, not only the visible ones, then saves once for
            // the whole reset.
            for (ButtonBinding binding : BindingRegistry.getAllBindings()) {
                binding.resetToDefault();
            }
            BindingConfig.save();
            this.rebuildList();
        }).method_46434(this.field_22789 / 2 + 5, this.field_22790 - 28, 150, 20).method_46431());
    }
    
    private void rebuildList() {
        // The list constructor already fills entries, so they must be cleared first or every
        // category would be appended a second time.
        bindingsList.method_25396().clear();
        bindingsList.populateEntries();
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The superclass draws first so the title and the edit prompt appear on top of the list.
        super.method_25394(context, mouseX, mouseY, delta);
        
        // Draw title
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 12, 0xFFFFFF);
        
        // Draw editing notice
        if (editingBinding != null) {
            context.method_25300(this.field_22793, "Press a controller button...", this.field_22789 / 2, this.field_22790 - 48, 0xFFFF00);
            
            // Cancel editing after 5 seconds
            if (System.currentTimeMillis() - editStartTime > 5000) {
                editingBinding = null;
            }
        }
    }
    
    @Override
    public void method_25393() {
        // Capture runs in this update hook rather than in the draw method, so each poll is one
        // step of the hook.
        super.method_25393();
        
        // Check for button presses when editing
        if (editingBinding != null && ControllerManager.isControllerConnected()) {
            // Check buttons
            for (int i = 0; i <= GLFW.GLFW_GAMEPAD_BUTTON_LAST; i++) {
                // Checks indices 0 through GLFW_GAMEPAD_BUTTON_LAST in order, so the lowest
                // just-pressed index wins. It replaces any combination with that single button,
                // and the early return skips the trigger checks.
                if (ControllerManager.isButtonJustPressed(i)) {
                    editingBinding.setButtons(new int[]{i});
                    BindingConfig.save();
                    editingBinding = null;
                    rebuildList();
                    return;
                }
            }
            
            // Check triggers (stored as positive axis codes, 100+)
            if (ControllerManager.getLeftTrigger() > 0.5f) {
                // Triggers count once past half travel, and left is tested first, so holding both
                // yields LT. A trigger already held when editing starts is captured on the next
                // update, while buttons need a fresh press.
                editingBinding.setButtons(new int[]{BindingRegistry.axisAsButton(GLFW.GLFW_GAMEPAD_AXIS_LEFT_TRIGGER, true)}); // LT
                BindingConfig.save();
                editingBinding = null;
                rebuildList();
            } else if (ControllerManager.getRightTrigger() > 0.5f) {
                editingBinding.setButtons(new int[]{BindingRegistry.axisAsButton(GLFW.GLFW_GAMEPAD_AXIS_RIGHT_TRIGGER, true)}); // RT
                BindingConfig.save();
                editingBinding = null;
                rebuildList();
            }
        }
    }
    
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // ESC cancels editing
        if (editingBinding != null && keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // While capturing, ESC only ends the capture and is consumed here instead of going to
            // the default key handling.
            editingBinding = null;
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
    
    /**
     * Start editing a binding
     */
    public static void startEditing(ButtonBinding binding) {
        // A new call replaces any binding already being edited and restarts the five-second timer,
        // so only one binding is edited at a time.
        editingBinding = binding;
        editStartTime = System.currentTimeMillis();
    }
    
    /**
     * Check if this binding is being edited
     */
    public static boolean isEditing(ButtonBinding binding) {
        // Compares references, so only the exact object passed to startEditing matches.
        return binding == editingBinding;
    }
    
    /**
     * Get the display name for a button
     */
    public static String getButtonDisplayName(int[] buttons) {
        // Only the first slot is checked for -1, the marker that both clear actions store.
        if (buttons == null || buttons.length == 0 || buttons[0] == -1) {
            return "[Not Set]";
        }
        
        StringBuilder sb = new StringBuilder();
        // Joins the names with " + ", so {0, 4} becomes "A Button + LB".
        for (int i = 0; i < buttons.length; i++) {
            if (i > 0) sb.append(" + ");
            sb.append(getSingleButtonName(buttons[i]));
        }
        return sb.toString();
    }
    
    /**
     * Codes of 200 and up are negative axis directions, 100 to 199 are positive ones, and 0 to 14
     * index BUTTON_NAMES. Anything else, such as -1 in a later slot, gives "[Unknown]". For
     * example 101 is axis 1, "Left Stick Down", and 201 is "Left Stick Up".
     */
    private static String getSingleButtonName(int button) {
        // Check for axis codes (100+ for positive direction, 200+ for negative direction)
        if (button >= 200) {
            // Axis (negative direction)
            int axis = button - 200;
            return getAxisName(axis, false);
        } else if (button >= 100) {
            // Axis (positive direction)
            int axis = button - 100;
            return getAxisName(axis, true);
        }
        
        if (button >= 0 && button < BUTTON_NAMES.length) {
            return BUTTON_NAMES[button];
        }
        return "[Unknown]";
    }
    
    /**
     * Trigger axes are named the same in both directions, and an axis without a case, for example
     * 100 from code 200 plus 100, shows as "[Axis 100]".
     */
    private static String getAxisName(int axis, boolean positive) {
        return switch (axis) {
            case GLFW.GLFW_GAMEPAD_AXIS_LEFT_X -> positive ? "Left Stick Right" : "Left Stick Left";
            case GLFW.GLFW_GAMEPAD_AXIS_LEFT_Y -> positive ? "Left Stick Down" : "Left Stick Up";
            case GLFW.GLFW_GAMEPAD_AXIS_RIGHT_X -> positive ? "Right Stick Right" : "Right Stick Left";
            case GLFW.GLFW_GAMEPAD_AXIS_RIGHT_Y -> positive ? "Right Stick Down" : "Right Stick Up";
            case GLFW.GLFW_GAMEPAD_AXIS_LEFT_TRIGGER -> "LT";
            case GLFW.GLFW_GAMEPAD_AXIS_RIGHT_TRIGGER -> "RT";
            default -> "[Axis " + axis + "]";
        };
    }
    
    // ===== List Entry Inner Classes =====
    
    /**
     * The scrollable list of bindings
     */
    class BindingsList extends class_4265<BindingEntry> {
        
        public BindingsList(class_310 client, int width, int height, int top, int itemHeight) {
            super(client, width, height, top, itemHeight);
            // Entries are filled as soon as the list is built, which is why rebuildList clears
            // before repopulating.
            populateEntries();
        }
        
        void populateEntries() {
            // Add category headers and bindings
            for (ButtonCategory category : BindingRegistry.getCategories()) {
                // Categories with no bindings get no header row.
                if (category.getBindings().isEmpty()) continue;
                
                // Category header
                String categoryName = getCategoryDisplayName(category.getKey());
                // Header rows carry a null binding and no buttons.
                this.method_25321(new BindingEntry(categoryName, null, true));
                
                // Bindings in this category
                for (ButtonBinding binding : category.getBindings()) {
                    String bindingName = getBindingDisplayName(binding.getKey());
                    this.method_25321(new BindingEntry(bindingName, binding, false));
                }
            }
        }
        
        private String getCategoryDisplayName(String key) {
            return switch (key) {
                case "movement" -> "--- Movement ---";
                case "gameplay" -> "--- Gameplay ---";
                case "inventory" -> "--- Inventory ---";
                case "cobblemon" -> "--- Cobblemon Actions ---";
                case "battle" -> "--- Battle Controls ---";
                case "pc" -> "--- PC Controls ---";
                case "party" -> "--- Party Controls ---";
                default -> "--- " + key + " ---";
            };
        }
        
        /**
         * Several keys share a label, such as "Navigate Up" for battle, PC and party, and the
         * category header above tells them apart. Unknown keys are shown raw.
         */
        private String getBindingDisplayName(String key) {
            return switch (key) {
                case "close_screen" -> "Close Screen (B)";
                case "party_menu" -> "Party Menu";
                case "battle_target" -> "Battle Target";
                case "confirm_select" -> "Confirm / Select";
                
                // Battle
                case "battle_move_up" -> "Navigate Up";
                case "battle_move_down" -> "Navigate Down";
                case "battle_move_left" -> "Navigate Left";
                case "battle_move_right" -> "Navigate Right";
                case "battle_select" -> "Select Move";
                case "battle_back" -> "Back";
                case "battle_switch" -> "Switch Pokemon";
                case "battle_run" -> "Run";
                
                // PC
                case "pc_navigate_up" -> "Navigate Up";
                case "pc_navigate_down" -> "Navigate Down";
                case "pc_navigate_left" -> "Navigate Left";
                case "pc_navigate_right" -> "Navigate Right";
                case "pc_select" -> "Select";
                case "pc_back" -> "Close";
                case "pc_release" -> "Release Pokemon";
                case "pc_box_left" -> "Previous Box";
                case "pc_box_right" -> "Next Box";
                
                // Party
                case "party_up" -> "Navigate Up";
                case "party_down" -> "Navigate Down";
                case "party_select" -> "Select";
                case "party_back" -> "Close";
                case "party_swap" -> "Swap";
                
                // Vanilla (keep original names)
                case "jump" -> "Jump";
                case "sneak" -> "Sneak";
                case "sprint" -> "Sprint";
                case "attack" -> "Attack / Mine";
                case "use" -> "Use / Interact";
                case "inventory" -> "Inventory";
                case "pause_menu" -> "Pause Menu";
                case "hotbar_left" -> "Hotbar Left";
                case "hotbar_right" -> "Hotbar Right";
                case "drop_item" -> "Drop Item";
                
                default -> key;
            };
        }
        
        @Override
        public int method_25322() {
            // Rows are 40 px narrower than field_22758, and the value from the next override sits
            // 10 px short of it.
            return this.field_22758 - 40;
        }
        
        @Override
        protected int method_25329() {
            return this.field_22758 - 10;
        }
        
        /**
         * Left empty, so the list adds nothing to the narration builder.
         */
        @Override
        public void method_47399(class_6382 builder) {
            // No narration support
        }
        
        @Nullable
        @Override
        public class_364 method_25399() {
            // Delegates to the superclass's method_25336 for the focused child.
            return super.method_25336();
        }
    }
    
    /**
     * Single entry in the bindings list
     */
    class BindingEntry extends class_4265.class_4266<BindingEntry> {
        private final String label;
        private final ButtonBinding binding;
        private final boolean isHeader;
        /**
         * Both buttons stay null for header rows, and the null checks in drawing and clicking rely
         * on this.
         */
        private class_4185 bindButton;
        private class_4185 clearButton;
        
        public BindingEntry(String label, ButtonBinding binding, boolean isHeader) {
            this.label = label;
            this.binding = binding;
            this.isHeader = isHeader;
            
            // The buttons are built at 0,0 and moved to their row on every draw, because rows
            // scroll.
            if (!isHeader && binding != null) {
                // Create bind button
                bindButton = class_4185.method_46430(
                    class_2561.method_43470(getButtonDisplayName(binding.getButtons())),
                    btn -> ControllerBindingsScreen.startEditing(binding)
                ).method_46434(0, 0, 120, 20).method_46431();
                
                // Create clear button
                clearButton = class_4185.method_46430(
                    class_2561.method_43470("X"),
                    btn -> {
                        // Clearing stores the {-1} marker, saves at once and sets the label
                        // directly instead of rebuilding the list.
                        binding.setButtons(new int[]{-1});
                        BindingConfig.save();
                        bindButton.method_25355(class_2561.method_43470(getButtonDisplayName(binding.getButtons())));
                    }
                ).method_46434(0, 0, 20, 20).method_46431();
            }
        }
        
        @Override
        public void method_25343(class_332 context, int index, int top, int left, int width, int height, 
                          int mouseX, int mouseY, boolean hovered, float delta) {
            if (isHeader) {
                // Draw category header centered
                context.method_25300(
                    ControllerBindingsScreen.this.field_22787.field_1772, 
                    label, 
                    left + width / 2, 
                    top + 6, 
                    0xFFFF00
                );
            } else if (binding != null) {
                // Draw binding label
                context.method_25303(
                    ControllerBindingsScreen.this.field_22787.field_1772, 
                    label, 
                    left + 5, 
                    top + 6, 
                    0xFFFFFF
                );
                
                // Draw bind button
                if (bindButton != null) {
                    // The label is worked out again on every frame from the binding, so captures,
                    // resets and clears show even in rows that were not rebuilt.
                    if (ControllerBindingsScreen.isEditing(binding)) {
                        bindButton.method_25355(class_2561.method_43470("> Press Button <"));
                    } else {
                        bindButton.method_25355(class_2561.method_43470(getButtonDisplayName(binding.getButtons())));
                    }
                    // The bind button is 120 wide and starts 150 px from the right edge, so it
                    // ends 30 px from the edge. The 20 px clear button at minus 25 leaves a 5 px
                    // gap on each side.
                    bindButton.method_46421(left + width - 150);
                    bindButton.method_46419(top);
                    bindButton.method_25394(context, mouseX, mouseY, delta);
                    
                    // Draw clear button
                    clearButton.method_46421(left + width - 25);
                    clearButton.method_46419(top);
                    clearButton.method_25394(context, mouseX, mouseY, delta);
                }
            }
        }
        
        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // A right click on the bind button clears the binding as the X button does. Any other
            // mouse button is forwarded to the bind button, whose action starts capture.
            if (bindButton != null && bindButton.method_25405(mouseX, mouseY)) {
                if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {  // Right click to clear
                    binding.setButtons(new int[]{-1});
                    BindingConfig.save();
                    bindButton.method_25355(class_2561.method_43470(getButtonDisplayName(binding.getButtons())));
                    return true;
                }
                bindButton.method_25348(mouseX, mouseY);
                return true;
            }
            if (clearButton != null && clearButton.method_25405(mouseX, mouseY)) {
                clearButton.method_25348(mouseX, mouseY);
                return true;
            }
            return false;
        }
        
        @Override
        public List<? extends class_364> method_25396() {
            // List.of rejects nulls, so this relies on the constructor creating both buttons
            // whenever the row is not a header and has a binding.
            if (isHeader || binding == null) {
                return List.of();
            }
            return List.of(bindButton, clearButton);
        }
        
        @Override
        public List<? extends class_6379> method_37025() {
            // Mirrors the children list, so header rows expose nothing to narration.
            if (isHeader || binding == null) {
                return List.of();
            }
            return List.of(bindButton, clearButton);
        }
    }
}
