package com.example.client.controller;

/**
 * Click-blocking state of the summary screen under controller navigation. Nothing in the mod
 * starts a click block, so there is no state to advance or end.
 */
public class SummaryControllerState {
    /**
     * Advances the block by one client tick.
     */
    public static void tick() {
    }

    /**
     * Ends any click block at once.
     */
    public static void stopBlockingClicks() {
    }
}
