package com.example.client.controller;

import com.example.ControllerSupportMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.minecraft.class_310;

/**
 * JSON persistence for button bindings.
 *
 * <p>Structure du fichier:
 * <pre>
 * {
 *   "jump": "0",
 *   "combo": "0+5"
 * }
 * </pre>
 *
 * <p>Les bindings non listés utilisent les valeurs par défaut.
 */
public class BindingConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static File configFile;

    /**
     * Initializes the binding config file path.
     */
    public static void init() {
        // Needs the client instance from class_310.method_1551(), so init must run after the
        // client exists.
        File configDir = new File(class_310.method_1551().field_1697, "config");
        if (!configDir.exists()) {
            // If mkdirs fails, the FileWriter in save throws and the failure is logged there.
            configDir.mkdirs();
        }
        configFile = new File(configDir, "cobblemon_controller_bindings.json");
    }

    /**
     * Saves all custom bindings to disk.
     * Only saves bindings that differ from default.
     */
    public static void save() {
        // Lazy init lets save and load work even if init was never called.
        if (configFile == null) {
            init();
        }

        try {
            JsonObject root = new JsonObject();

            for (ButtonBinding binding : BindingRegistry.getAllBindings()) {
                // Only save non-default bindings
                if (!binding.isDefault()) {
                    // Save as string so multi-button combos fit
                    root.addProperty(binding.getKey(), binding.getButtonCode());
                }
            }

            // Each save rewrites the whole file.
            try (FileWriter writer = new FileWriter(configFile)) {
                GSON.toJson(root, writer);
            }
            ControllerSupportMod.LOGGER.debug("[BindingConfig] Saved {} custom bindings", root.size());
        } catch (Exception e) {
            ControllerSupportMod.LOGGER.error("[BindingConfig] Failed to save bindings", e);
        }
    }

    /**
     * Loads bindings from disk.
     */
    public static void load() {
        if (configFile == null) {
            init();
        }

        if (!configFile.exists()) {
            ControllerSupportMod.LOGGER.debug("[BindingConfig] No config file found, using defaults");
            return;
        }

        try (FileReader reader = new FileReader(configFile)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();

            int loaded = 0;
            // Unknown keys are skipped. Malformed JSON or a non-string value throws; the load
            // stops, is logged, and keeps bindings already applied.
            for (String key : root.keySet()) {
                ButtonBinding binding = BindingRegistry.getBinding(key);
                if (binding != null) {
                    String buttonCode = root.get(key).getAsString();
                    int[] buttons = parseButtonCode(buttonCode);
                    binding.setButtons(buttons);
                    loaded++;
                }
            }
            ControllerSupportMod.LOGGER.debug("[BindingConfig] Loaded {} custom bindings", loaded);

        } catch (Exception e) {
            ControllerSupportMod.LOGGER.error("[BindingConfig] Failed to load bindings", e);
        }
    }

    /**
     * Parses a button code string like "0" or "0+5" into an int array.
     */
    private static int[] parseButtonCode(String code) {
        // Null, empty or "-1" all mean unbound and become {-1}.
        if (code == null || code.isEmpty() || code.equals("-1")) {
            return new int[]{-1};
        }

        // "0+5" gives {0, 5}. A part that is not a number becomes -1 while the others keep their
        // codes, so "0+x" gives {0, -1}.
        String[] parts = code.split("\\+");
        int[] buttons = new int[parts.length];

        for (int i = 0; i < parts.length; i++) {
            try {
                buttons[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
                buttons[i] = -1;
            }
        }

        return buttons;
    }

    /**
     * Resets all bindings to default and saves.
     */
    public static void resetAll() {
        // After a full reset every binding equals its default, so the file is saved as an empty
        // object.
        for (ButtonBinding binding : BindingRegistry.getAllBindings()) {
            binding.resetToDefault();
        }
        save();
    }
}
