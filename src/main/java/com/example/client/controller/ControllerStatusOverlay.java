package com.example.client.controller;

import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Short HUD notice when a controller connects or disconnects, drawn in the target panel's style
 * at the configured overlay corner, beside the target panel.
 */
public class ControllerStatusOverlay {
    private static final long SHOW_MILLIS = 3000;
    private static final int COLOR_CONNECTED = 0xFF64FF96;
    private static final int COLOR_DISCONNECTED = 0xFFFF5050;

    private static String message = null;
    private static int messageColor = COLOR_CONNECTED;
    private static long shownAt = 0;

    public static void showConnected(String name) {
        show("Controller connected: " + name, COLOR_CONNECTED);
    }

    public static void showDisconnected() {
        show("Controller disconnected", COLOR_DISCONNECTED);
    }

    private static void show(String text, int color) {
        message = text;
        messageColor = color;
        shownAt = System.currentTimeMillis();
    }

    /**
     * Draws the current notice for a few seconds after it was recorded; nothing while the
     * overlay is hidden.
     */
    public static void renderTick(class_332 graphics, float tickDelta) {
        if (message == null || ControllerConfig.isOverlayHidden()) return;
        if (System.currentTimeMillis() - shownAt > SHOW_MILLIS) {
            message = null;
            return;
        }

        class_310 mc = class_310.method_1551();
        int screenWidth = mc.method_22683().method_4486();
        int screenHeight = mc.method_22683().method_4502();
        int width = mc.field_1772.method_1727(message) + 12;
        int height = 16;
        // One target-panel height (36) plus a gap away from the corner, so both can show at once.
        int offset = 10 + 36 + 4;

        String position = ControllerConfig.getOverlayPosition();
        int x = position.endsWith("right") ? screenWidth - width - 10 : 10;
        int y = position.startsWith("top") ? offset : screenHeight - offset - height;

        TargetIndicatorRenderer.drawStyledPanel(graphics, x, y, width, height);
        graphics.method_51433(mc.field_1772, message, x + 7, y + 4, messageColor, false);
    }
}
