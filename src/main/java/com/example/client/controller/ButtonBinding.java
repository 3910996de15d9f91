package com.example.client.controller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;

import net.minecraft.class_310;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

/**
 * Represents a single button binding.
 *
 * <p>Supports multiple button mapping (simultaneous press)
 * and context-aware filters via predicates.
 *
 * <p>Usage:
 * <pre>{@code
 * new ButtonBinding.Builder("custom.action")
 *     .buttons(0)
 *     .action((mc, binding, value, state) -> true)
 *     .onlyInGame()
 *     .register();
 * }</pre>
 */
public class ButtonBinding {
    private int[] buttons;                          // Au moins 1 bouton
    private final int[] defaultButtons;
    private final String key;                       // Clé unique
    private final String translationKey;            // Clé de traduction ("controller.cobblemon." + key)
    private BiPredicate<class_310, ButtonBinding> filter;
    private final List<PressAction> actions = new ArrayList<>();
    private boolean hasCooldown;
    private int cooldownTicks = 5;                  // 250ms at 20 ticks/second
    private int currentCooldown = 0;
    /**
     * Last value from update(); only combos and axis codes use it for edge detection.
     */
    private boolean wasPressed = false;             // Pour edge detection


    public ButtonBinding(String key,
                         int[] defaultButtons,
                         List<PressAction> listeners,
                         BiPredicate<class_310, ButtonBinding> filter,
                         boolean hasCooldown,
                         int cooldownTicks) {
        this.key = key;
        this.translationKey = "controller.cobblemon." + key;
        this.defaultButtons = defaultButtons;
        // buttons starts as a copy, so changing buttons in place never alters defaultButtons.
        // defaultButtons keeps the passed array as is.
        this.buttons = Arrays.copyOf(defaultButtons, defaultButtons.length);
        this.actions.addAll(listeners);
        this.filter = filter;
        this.hasCooldown = hasCooldown;
        this.cooldownTicks = cooldownTicks;
    }


    /**
     * Gets the buttons for this binding.
     */
    public int[] getButtons() {
        return buttons;
    }

    /**
     * Sets the buttons for this binding (for remapping).
     */
    public void setButtons(int[] buttons) {
        // The array is stored as given. isDefault compares by content, so remapping back to the
        // defaults counts as default and is not saved.
        this.buttons = buttons;
    }

    /**
     * Gets the default buttons for this binding.
     */
    public int[] getDefaultButtons() {
        return defaultButtons;
    }

    /**
     * Checks if this binding uses the default buttons.
     */
    public boolean isDefault() {
        return Arrays.equals(buttons, defaultButtons);
    }

    /**
     * Gets the unique key for this binding.
     */
    public String getKey() {
        return key;
    }

    /**
     * Gets the translation key for this binding (for UI display).
     */
    public String getTranslationKey() {
        return translationKey;
    }

    /**
     * Gets the button code for serialization.
     * For multi-button bindings, joins with '+'.
     */
    public String getButtonCode() {
        // {0, 5} gives "0+5", the format parseButtonCode reads back. An unbound binding gives
        // "-1".
        return Arrays.stream(buttons)
                .mapToObj(String::valueOf)
                .collect(Collectors.joining("+"));
    }


    /**
     * Checks if this binding is available in the current context.
     */
    public boolean isAvailable(@NotNull class_310 mc) {
        // The Builder's default filter accepts every context.
        return filter.test(mc, this);
    }

    /**
     * Checks if this binding is currently pressed.
     * For multi-button bindings, ALL buttons must be pressed simultaneously.
     * Codes from 100 are axes read as buttons (100+ positive, 200+ negative direction).
     */
    public boolean isPressed() {
        // Only the first entry is checked for -1: an empty array or a leading -1 means unbound.
        if (buttons.length == 0 || buttons[0] == -1) return false;

        // ALL buttons must be pressed
        for (int button : buttons) {
            // Codes from 200 are tested first, so 205 is axis 5 negative and 105 is axis 5
            // positive. The thresholds are strict, so exactly ±0.5 does not count as pressed.
            if (button >= 200) {
                // Axis as button, negative direction: value must be below -0.5
                int axis = button - 200;
                float value = getAxisValue(axis);
                if (value >= -0.5f) return false;
            } else if (button >= 100) {
                // Axis as button, positive direction: value must be above 0.5
                int axis = button - 100;
                float value = getAxisValue(axis);
                if (value <= 0.5f) return false;
            } else {
                if (!ControllerManager.isButtonPressed(button)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Gets the current value of an axis (trigger).
     */
    private float getAxisValue(int axis) {
        // Only axes 4 and 5 give a value. Any other axis reads 0, so its 1xx or 2xx code is never
        // pressed.
        return switch (axis) {
            case GLFW.GLFW_GAMEPAD_AXIS_LEFT_TRIGGER -> ControllerManager.getLeftTrigger();
            case GLFW.GLFW_GAMEPAD_AXIS_RIGHT_TRIGGER -> ControllerManager.getRightTrigger();
            default -> 0.0f;
        };
    }

    /**
     * Checks if this binding was just pressed (single-press detection).
     */
    public boolean isJustPressed() {
        if (buttons.length == 0 || buttons[0] == -1) {
            return false;
        }

        // For single button, use the direct just-pressed check
        if (buttons.length == 1 && buttons[0] < 100) {
            return ControllerManager.isButtonJustPressed(buttons[0]);
        }

        // For combos (multi-buttons or axis buttons), use edge detection
        return isPressed() && !wasPressed;
    }

    /**
     * Updates internal state. Call once per tick.
     */
    public void update() {
        // The countdown runs only with hasCooldown, and reaching 0 re-allows PRESS. wasPressed is
        // refreshed on every call.
        if (hasCooldown && currentCooldown > 0) {
            currentCooldown--;
        }
        // Stocker l'état pour détection combo
        wasPressed = isPressed();
    }

    /**
     * Executes the action for this binding.
     */
    public void handle(@NotNull class_310 mc, float value, @NotNull ButtonState state) {
        // Check cooldown
        if (hasCooldown && state == ButtonState.PRESS && currentCooldown > 0) {
            return;
        }

        // Every PRESS that gets past the check restarts the cooldown, even if no action consumes
        // it. With 5 ticks, another PRESS within the next 5 update() calls is dropped. Other
        // states are never blocked.
        if (hasCooldown && state == ButtonState.PRESS) {
            currentCooldown = cooldownTicks;
        }

        // Last added action first; stop at the first one that handles the input
        for (int i = actions.size() - 1; i >= 0; i--) {
            // A true return stops the chain. A false return passes the same state to the next
            // older action.
            if(actions.get(i).press(mc, this, value, state)){
                break;
            }
        }
    }

    /**
     * Resets this binding to default.
     */
    public void resetToDefault() {
        buttons = Arrays.copyOf(defaultButtons, defaultButtons.length);
    }

    @Override
    public String toString() {
        return "ButtonBinding{key='" + key + "', buttons=" + Arrays.toString(buttons) + "}";
    }


    public static class Builder {
        private final String key;
        /**
         * A binding built without buttons() is unbound.
         */
        private int[] buttons = {-1};
        private final List<PressAction> actions = new ArrayList<>();
        private BiPredicate<class_310, ButtonBinding> filter = (mc, binding) -> true;
        private boolean cooldown = false;
        private int cooldownTicks = 5;
        private ButtonCategory category = null;

        public Builder(String key) {
            this.key = key;
        }

        /**
         * Sets the button mapping.
         */
        public Builder buttons(int... buttons) {
            // Not copied: this array becomes the binding's defaultButtons.
            this.buttons = buttons;
            return this;
        }

        /**
         * Empty button mapping.
         */
        public Builder unbound() {
            this.buttons = new int[]{-1};
            return this;
        }

        /**
         * Adds an action listener
         */
        public Builder action(PressAction action) {
            this.actions.add(action);
            return this;
        }

        /**
         * Sets a custom filter.
         */
        public Builder filter(BiPredicate<class_310, ButtonBinding> filter) {
            // Each call replaces the previous filter, so onlyInGame().onlyInBattle() keeps only
            // inBattle.
            this.filter = filter;
            return this;
        }

        /**
         * Apply "onlyInGame" filter.
         */
        public Builder onlyInGame() {
            return filter(ContextFilters::inGame);
        }

        /**
         * Filter "onlyInBattle".
         */
        public Builder onlyInBattle() {
            return filter(ContextFilters::inBattle);
        }

        /**
         * Filter "onlyInPC".
         */
        public Builder onlyInPC() {
            return filter(ContextFilters::inPC);
        }

        /**
         * Filter "onlyInParty".
         */
        public Builder onlyInParty() {
            return filter(ContextFilters::inParty);
        }

        /**
         * Filter "onlyInTrade".
         */
        public Builder onlyInTrade() {
            return filter(ContextFilters::inTrade);
        }

        /**
         * Filter "onlyInPokedex".
         */
        public Builder onlyInPokedex() {
            return filter(ContextFilters::inPokedex);
        }

        /**
         * Enables cooldown (default 250ms).
         */
        public Builder cooldown() {
            this.cooldown = true;
            return this;
        }

        /**
         * Sets the cooldown duration in ticks.
         */
        public Builder cooldown(int ticks) {
            // Also enables the cooldown. ticks counts update() calls.
            this.cooldown = true;
            this.cooldownTicks = ticks;
            return this;
        }

        /**
         * Sets the category for this binding.
         */
        public Builder category(ButtonCategory category) {
            this.category = category;
            return this;
        }

        /**
         * Builds the ButtonBinding from current config.
         */
        public ButtonBinding build() {
            ButtonBinding binding = new ButtonBinding(
                    key,
                    buttons,
                    actions,
                    filter,
                    cooldown,
                    cooldownTicks
            );

            // Add the binding to the category if set
            if (category != null) {
                // The category is filled on build(), so calling build twice adds two separate
                // bindings to it.
                category.addBinding(binding);
            }

            return binding;
        }

        /**
         * Quick registration: builds and registers in one step.
         */
        public ButtonBinding register() {
            ButtonBinding binding = build();
            // Registers the same instance that is returned.
            BindingRegistry.register(binding);
            return binding;
        }
    }
}
