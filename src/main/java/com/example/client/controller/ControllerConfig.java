package com.example.client.controller;

import com.example.ControllerSupportMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Configuration for controller settings.
 * Saved to config/cobblemon-controller.json
 */
public class ControllerConfig {
    /**
     * Relative path, resolved against the process working directory; save() creates the parent
     * "config" directory when missing.
     */
    private static final String CONFIG_FILE = "config/cobblemon-controller.json";
    /**
     * Pretty printing keeps the saved file indented so it can be edited by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // Settings
    public boolean enabled = true;
    /**
     * Pushed into FlyingController by apply() and read back from it by updateFromControllers().
     */
    public float flyingTurnSpeed = 2.5f;
    public float groundMountStaminaMultiplier = 1.0f;
    public float flyingMountStaminaMultiplier = 1.0f;

    // Inventory/Equipment Bindings (gamepad button indices)
    public int jumpButton = 0;
    /**
     * Button fields hold GLFW gamepad indices 0-14 as named by getButtonName; here 11 is D-Up and
     * 10 is R3.
     */
    public int sneakButton = 11;
    public int sprintButton = 10;
    public int inventoryButton = 2;
    public int pauseButton = 7;
    public int swapHandsButton = 2; // Default: X

    // Combat/Dig Bindings
    public int attackButton = 4;    // Default: LB
    public int useItemButton = 5;   // Default: RB
    
    // Equipment
    public int closeButton = 1;     // Default: B
    public int pickBlockButton = 8; // Default: Guide
    public int dropItemButton = 6;  // Default: Back
    
    // Pokemon Navigation
    public boolean enablePCNavigation = true;
    public boolean enableSummaryNavigation = true;
    public boolean enablePastureNavigation = true;
    
    // Mount Camera
    public boolean autoThirdPersonOnMount = true;
    
    // Targeting System
    public boolean enableTargeting = true;
    public float targetRadius = 16.0f; // In blocks
    
    // Targeting System customization
    public String overlayPosition = "bottom_left"; // Status overlay position
    
    public boolean hideOverlay = false; // Hide status overlay completely
    public boolean blockMidnightControlsInSummary = true; // Block MidnightControls input in the summary screen
    
    // Controller selection settings
    public int selectedControllerIndex = -1; // -1 = auto-detect, 0+ = specific controller ID
    public boolean outOfFocusInput = false; // Allow controller input when window is not focused
    /**
     * Gson skips transient fields, so this is never saved; because Gson builds objects through the
     * no-argument constructor, a loaded config starts with it true.
     */
    private transient boolean autoTargetingActive = true; // Runtime state - NOT saved to config
    
    // Button bindings (GLFW gamepad indices)
    public int buttonBattleNearest = 3;      // Y - Instant battle with nearest
    public int buttonToggleTargeting = 13;   // D-Down - Toggle targeting system
    public int keyBattleNearest = 70;        // F - Keybind for instant battle
    
    
    // Menu/GUI Button bindings
    public int buttonConfirm = 0;    // A - Confirm/Select
    public int buttonBack = 1;       // B - Back/Cancel  
    public int buttonBattleTarget = 2; // X
    public int buttonMenu = 7;       // Start/Menu
    public int buttonParty = 6;      // Back/View - Open Pokemon party
    public int buttonHotbarLeft = 4;  // LB - Navigate hotbar left
    public int buttonHotbarRight = 5; // RB - Navigate hotbar right

    /**
     * Shared instance behind every static accessor; filled by load(), setInstance() or lazily by
     * get().
     */
    private static ControllerConfig instance;

    /**
     * Loads configuration from file or creates default.
     */
    public static ControllerConfig load() {
        // Any failure here, including malformed JSON, is logged and falls through to the default
        // path below, which then leaves the file as it is so the user's settings are not lost.
        boolean loadFailed = false;
        try {
            Path configPath = Paths.get(CONFIG_FILE);
            
            if (Files.exists(configPath)) {
                try (FileReader reader = new FileReader(configPath.toFile())) {
                    // Keys absent from the file keep the field initializers declared above, since
                    // Gson starts from a default-constructed object.
                    ControllerConfig config = GSON.fromJson(reader, ControllerConfig.class);
                    // Gson returns null for an empty file; that case also falls through to the
                    // defaults.
                    if (config != null) {
                        // apply() runs before the instance is published so the handlers already
                        // hold these values.
                        config.apply();
                        instance = config;
                        ControllerSupportMod.LOGGER.debug("[ControllerConfig] Configuration loaded from {}", CONFIG_FILE);
                        return config;
                    }
                }
            }
        } catch (Exception e) {
            ControllerSupportMod.LOGGER.error("[ControllerConfig] Failed to load configuration", e);
            loadFailed = true;
        }

        // Create default config
        ControllerConfig config = new ControllerConfig();
        // Writing the defaults first means the next load() finds a file instead of taking this
        // path again.
        if (!loadFailed) {
            config.save();
        }
        config.apply();
        instance = config;
        return config;
    }

    /**
     * Saves configuration to file.
     */
    public void save() {
        try {
            Path configPath = Paths.get(CONFIG_FILE);
            // Needed on first run when the "config" directory does not exist yet; it is a no-op
            // otherwise.
            Files.createDirectories(configPath.getParent());
            
            // FileWriter truncates the existing file before Gson writes the full object.
            try (FileWriter writer = new FileWriter(configPath.toFile())) {
                GSON.toJson(this, writer);
                ControllerSupportMod.LOGGER.debug("[ControllerConfig] Configuration saved to {}", CONFIG_FILE);
            }
        } catch (Exception e) {
            ControllerSupportMod.LOGGER.error("[ControllerConfig] Failed to save configuration", e);
        }
    }

    /**
     * Applies configuration to controller handlers.
     */
    public void apply() {
        // Only these two values are pushed; every other setting is read on demand through get().
        ControllerIntegration.setEnabled(enabled);
        FlyingController.setFlyingTurnSpeed(flyingTurnSpeed);
        
        ControllerSupportMod.LOGGER.debug("[ControllerConfig] Configuration applied");
    }

    /**
     * Gets the config instance.
     */
    public static ControllerConfig get() {
        // The first call reads the file and may write defaults; load() itself also assigns
        // instance.
        if (instance == null) {
            instance = load();
        }
        return instance;
    }
    
    /**
     * Sets the config instance.
     */
    public static void setInstance(ControllerConfig config) {
        // Does not call apply(); handler state set from a previous config stays until apply()
        // runs.
        instance = config;
    }

    /**
     * Check if PC navigation controls are enabled.
     */
    public static boolean isPCNavigationEnabled() {
        return get().enablePCNavigation;
    }

    /**
     * Check if Summary navigation controls are enabled.
     */
    public static boolean isSummaryNavigationEnabled() {
        return get().enableSummaryNavigation;
    }

    /**
     * Check if Pasture navigation controls are enabled.
     */
    public static boolean isPastureNavigationEnabled() {
        return get().enablePastureNavigation;
    }

    /**
     * Check if auto third-person on mount is enabled.
     */
    public static boolean isAutoThirdPersonOnMountEnabled() {
        return get().autoThirdPersonOnMount;
    }

    // ===== Targeting System Methods =====
    
    /**
     * Check if targeting system is enabled in config.
     */
    public static boolean isTargetingEnabled() {
        return get().enableTargeting;
    }
    
    /**
     * Get target acquisition radius in blocks.
     */
    public static float getTargetRadius() {
        return get().targetRadius;
    }
    
    /**
     * Check if auto-targeting is currently active.
     */
    public static boolean isAutoTargetingActive() {
        return get().autoTargetingActive;
    }
    
    /**
     * Set auto-targeting active state.
     */
    public static void setAutoTargetingActive(boolean active) {
        get().autoTargetingActive = active;
    }
    
    /**
     * Toggle auto-targeting state.
     */
    public static void toggleAutoTargeting() {
        get().autoTargetingActive = !get().autoTargetingActive;
    }
    
    /**
     * Get button index for instant battle.
     */
    public static int getButtonBattleNearest() {
        return get().buttonBattleNearest;
    }
    
    /**
     * Get button index for toggle targeting.
     */
    public static int getButtonToggleTargeting() {
        return get().buttonToggleTargeting;
    }
    
    /**
     * Get overlay position setting.
     */
    public static String getOverlayPosition() {
        return get().overlayPosition;
    }
    
    
    /**
     * Set overlay position.
     */
    public static void setOverlayPosition(String position) {
        get().overlayPosition = position;
    }
    
    
    /**
     * Check if overlay is hidden.
     */
    public static boolean isOverlayHidden() {
        return get().hideOverlay;
    }
    
    /**
     * Check if MidnightControls blocking in the summary screen is enabled.
     */
    public static boolean isBlockMidnightControlsInSummary() {
        return get().blockMidnightControlsInSummary;
    }
    
    // ===== Controller Selection Methods =====
    
    /**
     * Get selected controller index (-1 = auto-detect).
     */
    public static int getSelectedControllerIndex() {
        return get().selectedControllerIndex;
    }
    
    /**
     * Set selected controller index.
     */
    public static void setSelectedControllerIndex(int index) {
        get().selectedControllerIndex = index;
    }
    
    /**
     * Check if out-of-focus input is enabled.
     */
    public static boolean isOutOfFocusInputEnabled() {
        return get().outOfFocusInput;
    }
    
    /**
     * Enable or disable out-of-focus input.
     */
    public static void setOutOfFocusInput(boolean enabled) {
        get().outOfFocusInput = enabled;
    }
    
    /**
     * Get button name for display.
     */
    public static String getButtonName(int button) {
        // Indices follow GLFW gamepad button order; -1 (unbound) and anything outside 0-14 show
        // "?".
        return switch (button) {
            case 0 -> "A";
            case 1 -> "B";
            case 2 -> "X";
            case 3 -> "Y";
            case 4 -> "LB";
            case 5 -> "RB";
            case 6 -> "Back";
            case 7 -> "Start";
            case 8 -> "Guide";
            case 9 -> "L3";
            case 10 -> "R3";
            case 11 -> "D-Up";
            case 12 -> "D-Right";
            case 13 -> "D-Down";
            case 14 -> "D-Left";
            default -> "?";
        };
    }
    
    /**
     * Get key code for instant battle keybind.
     */
    public static int getKeyBattleNearest() {
        return get().keyBattleNearest;
    }

    /**
     * Get ground mount stamina multiplier.
     */
    public static float getGroundMountStaminaMultiplier() {
        return get().groundMountStaminaMultiplier;
    }

    /**
     * Get flying mount stamina multiplier.
     */
    public static float getFlyingMountStaminaMultiplier() {
        return get().flyingMountStaminaMultiplier;
    }
    
    // ===== Menu Button Getters =====
    
    public static int getButtonConfirm() {
        return get().buttonConfirm;
    }
    
    public static int getButtonBack() {
        return get().buttonBack;
    }
    
    public static int getButtonBattleTarget() {
        return get().buttonBattleTarget;
    }
    
    public static int getButtonMenu() {
        return get().buttonMenu;
    }
    
    public static int getButtonParty() {
        return get().buttonParty;
    }
    
    public static int getButtonHotbarLeft() {
        return get().buttonHotbarLeft;
    }
    
    public static int getButtonHotbarRight() {
        return get().buttonHotbarRight;
    }
    
    /**
     * Get binding value by action name.
     */
    public static int getBinding(String key) {
        ControllerConfig cfg = get();
        // Only these thirteen names are addressable; attack, use-item and the other button fields
        // are not. Unknown names return -1, the same value used for an unbound button.
        return switch (key) {
            case "confirm" -> cfg.buttonConfirm;
            case "back" -> cfg.buttonBack;
            case "battleTarget" -> cfg.buttonBattleTarget;
            case "jump" -> cfg.jumpButton;
            case "sneak" -> cfg.sneakButton;
            case "sprint" -> cfg.sprintButton;
            case "inventory" -> cfg.inventoryButton;
            case "drop" -> cfg.dropItemButton;
            case "swapHands" -> cfg.swapHandsButton;
            case "menu" -> cfg.buttonMenu;
            case "party" -> cfg.buttonParty;
            case "hotbarLeft" -> cfg.buttonHotbarLeft;
            case "hotbarRight" -> cfg.buttonHotbarRight;
            default -> -1;
        };
    }
    
    /**
     * Set binding value by action name.
     */
    public static void setBinding(String key, int button) {
        ControllerConfig cfg = get();
        // Unknown names are ignored without error; nothing is saved until save() or saveConfig()
        // is called.
        switch (key) {
            case "confirm" -> cfg.buttonConfirm = button;
            case "back" -> cfg.buttonBack = button;
            case "battleTarget" -> cfg.buttonBattleTarget = button;
            case "jump" -> cfg.jumpButton = button;
            case "sneak" -> cfg.sneakButton = button;
            case "sprint" -> cfg.sprintButton = button;
            case "inventory" -> cfg.inventoryButton = button;
            case "drop" -> cfg.dropItemButton = button;
            case "swapHands" -> cfg.swapHandsButton = button;
            case "menu" -> cfg.buttonMenu = button;
            case "party" -> cfg.buttonParty = button;
            case "hotbarLeft" -> cfg.buttonHotbarLeft = button;
            case "hotbarRight" -> cfg.buttonHotbarRight = button;
            default -> {
            }
        }
    }
    
    /**
     * Reset all bindings to default values.
     */
    public static void resetBindings() {
        // Touches only the bindings reachable through getBinding/setBinding, putting back the
        // defaults declared on the fields.
        ControllerConfig cfg = get();
        // Combat
        cfg.buttonConfirm = 0;  // A
        cfg.buttonBack = 1;     // B
        cfg.buttonBattleTarget = 2; // X
        // Movement/Actions
        cfg.jumpButton = 0;
        cfg.sneakButton = 11;
        cfg.sprintButton = 10;
        cfg.inventoryButton = 2;
        cfg.dropItemButton = 6;
        cfg.swapHandsButton = 2;
        // Menu
        cfg.buttonMenu = 7;
        cfg.buttonParty = 6;
        cfg.buttonHotbarLeft = 4;
        cfg.buttonHotbarRight = 5;
        // Persists immediately, unlike setBinding.
        cfg.save();
    }
    
    /**
     * Save the config to disk.
     */
    public static void saveConfig() {
        get().save();
    }

    /**
     * Updates config values from current controller settings.
     */
    public void updateFromControllers() {
        // Reverse of apply(): copies runtime handler state back so
        // ControllerIntegration.saveConfig() writes current values.
        enabled = ControllerIntegration.isEnabled();
        flyingTurnSpeed = FlyingController.getFlyingTurnSpeed();
    }
}
