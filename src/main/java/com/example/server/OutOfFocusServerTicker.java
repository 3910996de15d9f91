package com.example.server;

import com.example.network.OutOfFocusRidingTracker;

import net.minecraft.class_1297;
import net.minecraft.class_3218;

/**
 * Server-side upkeep of out-of-focus riding, run for each world after every server tick.
 */
public final class OutOfFocusServerTicker {
    private OutOfFocusServerTicker() {
    }

    /**
     * Unmarks the tracked entities of this world that no longer carry a passenger.
     */
    public static void tick(class_3218 world) {
        for (class_1297 entity : world.method_27909()) {
            if (OutOfFocusRidingTracker.isControlled(entity.method_5628()) && entity.method_5685().isEmpty()) {
                OutOfFocusRidingTracker.unmarkAsControlled(entity.method_5628());
            }
        }
    }
}
