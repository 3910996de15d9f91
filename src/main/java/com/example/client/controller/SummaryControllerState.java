package com.example.client.controller;

/**
 * Click-blocking state of the summary screen under controller navigation.
 */
public class SummaryControllerState {
    private static int blockClicksTicks = 0;

    /**
     * Advances the block by one client tick.
     */
    public static void tick() {
        if (blockClicksTicks > 0) {
            blockClicksTicks--;
        }
    }

    /**
     * Ends any click block at once.
     */
    public static void stopBlockingClicks() {
        blockClicksTicks = 0;
    }
}
