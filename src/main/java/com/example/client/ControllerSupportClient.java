package com.example.client;

import com.example.ControllerSupportMod;
import com.example.client.controller.BindingConfig;
import com.example.client.controller.ControllerIntegration;

/**
 * Common client setup, run first by the platform's client entrypoint.
 */
public final class ControllerSupportClient {
    private ControllerSupportClient() {
    }

    /**
     * Loads the config, starts the controller manager and the default bindings, then applies the
     * bindings saved on disk over them.
     */
    public static void init() {
        ControllerIntegration.init();
        BindingConfig.load();
        ControllerSupportMod.LOGGER.info("[{}] Client init", ControllerSupportMod.MOD_ID);
    }
}
