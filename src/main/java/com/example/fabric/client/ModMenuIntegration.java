package com.example.fabric.client;

import com.example.client.controller.ControllerConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * ModMenu integration for the Cobblemon Controller Support mod.
 * Allows users to access the mod's configuration screen from the ModMenu mods list.
 */
public class ModMenuIntegration implements ModMenuApi {
    /**
     * Creates a config screen factory for ModMenu.
     * When users click the config button in ModMenu, this will open our custom config screen.
     * 
     * @return The config screen factory that creates ControllerConfigScreen instances
     */
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // ModMenu calls this factory each time the config button is used, passing the parent
        // screen, so ControllerConfigScreen needs a constructor that accepts that screen.
        return ControllerConfigScreen::new;
    }
}
