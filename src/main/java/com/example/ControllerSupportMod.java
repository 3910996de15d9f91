package com.example;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common entry of the mod, shared by both sides.
 */
public final class ControllerSupportMod {
    /**
     * The mod id, as used in the key-binding translation keys and the asset path.
     */
    public static final String MOD_ID = "cobblemon_controller_support";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private ControllerSupportMod() {
    }

    /**
     * Common-side setup; the out-of-focus riding state lives in OutOfFocusRidingTracker and is
     * pruned by OutOfFocusServerTicker from the server tick.
     */
    public static void init() {
        LOGGER.info("[{}] Common init", MOD_ID);
    }
}
