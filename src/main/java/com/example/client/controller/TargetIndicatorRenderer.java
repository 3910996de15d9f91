/*
 * Draws a HUD info panel and a moving bracket reticle for whatever entity PokemonTargeting reports
 * as nearest. renderHUD reduces its loosely typed tick argument to a float and passes it to
 * renderHUDInternal. That method gathers name, level and shiny state through reflection, places
 * the panel in the configured corner and draws three text rows. It then hands off to
 * renderScreenReticle, which projects the entity's centre through worldToScreen and clamps it to
 * the screen edges. The reticle's spin is carried between frames in the static rotationAngle and
 * lastUpdateTime fields.
 */
package com.example.client.controller;

import java.lang.reflect.Method;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4184;

import org.joml.Vector3f;

/**
 * Renders controller-based HUD overlays:
 * - Target indicator (nearest Pokemon info box) - corner set by the overlay position config (hideable)
 * - Screen-space bracket reticle following the nearest Pokemon (hideable)
 * Uses reflection for the Cobblemon API.
 */
public class TargetIndicatorRenderer {

    // Helper to create ARGB color from RGBA values
    private static int color(int r, int g, int b, int a) {
        // Packs the four channels into one ARGB int with alpha in the top byte, so each argument
        // is expected to be 0–255; for example color(25, 20, 35, 200) gives 0xC8191423.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    // Styled panel colors - purple/violet theme matching overlays
    private static final int PANEL_BG = color(25, 20, 35, 200);
    private static final int BORDER_COLOR = color(70, 50, 100, 220);
    private static final int BORDER_HIGHLIGHT = color(120, 90, 180, 220);
    private static final int ACCENT_COLOR = color(160, 120, 255, 255);
    private static final int ACCENT_GOLD = color(255, 200, 100, 255);
    private static final int SHINY_GOLD = color(255, 215, 0, 255);
    private static final int TEXT_PRIMARY = color(255, 255, 255, 255);
    private static final int TEXT_SECONDARY = color(220, 200, 240, 255);

    private static final int COLOR_READY = color(100, 255, 150, 255);
    private static final int COLOR_OFFSCREEN = color(255, 80, 80, 255);
    private static final int ACCENT_BAR_COLOR = color(160, 120, 255, 255);

    // Animation
    private static float rotationAngle = 0.0f;
    /**
     * Multiplied by 60 per elapsed second in renderScreenReticle, so the scan lines turn at 120
     * degrees per second whatever the frame rate.
     */
    private static final float ROTATION_SPEED = 2.0f;
    /**
     * Zero means no reticle frame has been drawn yet, so the first frame only records the time and
     * does not advance the angle.
     */
    private static long lastUpdateTime = 0;

    /**
     * Render the target indicator overlay onto the HUD. Accepts either a
     * numeric partial tick or a tick-counter object.
     */
    public static void renderHUD(class_332 graphics, Object partialTickOrTracker) {
        // Extract a float partial-tick from common wrapper objects.
        // Try multiple extraction strategies.
        float partialTick = 0.0f;
        // Float is checked before the general Number case; other numeric wrappers such as Double
        // are narrowed through floatValue.
        if (partialTickOrTracker instanceof Float) {
            partialTick = (Float) partialTickOrTracker;
        } else if (partialTickOrTracker instanceof Number) {
            partialTick = ((Number) partialTickOrTracker).floatValue();
        } else {
            // For any other object, the one-argument method_60637(false) is tried first and the
            // no-argument method_60636 second. If both fail, including when the argument is null
            // and getClass throws, the partial tick stays 0.
            try {
                Method getPartialTick = partialTickOrTracker.getClass()
                    .getMethod("method_60637", boolean.class);
                // The reflective result is unboxed through a cast to Float, so a non-Float return
                // value throws here and drops through to the second attempt.
                partialTick = (float) getPartialTick.invoke(partialTickOrTracker, false);
            } catch (Throwable t) {
                try {
                    Method getPartialTick = partialTickOrTracker.getClass().getMethod("method_60636");
                    partialTick = (float) getPartialTick.invoke(partialTickOrTracker);
                } catch (Throwable e) {
                    // Could not extract partial tick, fall back to 0.0f
                }
            }
        }

        renderHUDInternal(graphics, partialTick);
    }

    /**
     * Returns without drawing anything when the overlay is hidden, when there is no nearest target
     * or when there is no local player. The reticle is therefore skipped in these cases as well.
     */
    private static void renderHUDInternal(class_332 graphics, float partialTick) {
        // Check if overlay is hidden by user
        if (ControllerConfig.isOverlayHidden()) {
            return;
        }

        class_1297 nearest = PokemonTargeting.getNearestPokemon();
        if (nearest == null) {
            return;
        }

        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) {
            return;
        }

        int screenWidth = mc.method_22683().method_4486();
        int screenHeight = mc.method_22683().method_4502();

        // Get info about the target
        String pokemonName = getTargetName(nearest);
        // Shown with one decimal place by the format below; for example 12.34 becomes "12.3m".
        float distance = nearest.method_5739(mc.field_1724); // Distance to player
        int level = getTargetLevel(nearest);
        boolean isShiny = isTargetShiny(nearest);

        // Build info strings
        String nameLevel = level > 0 ? pokemonName + " Lv." + level : pokemonName;
        String distStr = String.format("%.1fm", distance);
        
        // Get keybind name
        String buttonName = ControllerConfig.getButtonName(ControllerConfig.getButtonBattleNearest());
        String buttonText = "[" + buttonName + "] Battle";

        // Calculate box width
        int nameLevelWidth = mc.field_1772.method_1727(nameLevel) + (isShiny ? mc.field_1772.method_1727("✦ ") : 0) + 12;
        // Each candidate width adds 12 px of margin. The widest of the three is clamped to 90–140
        // px, so widths of 70, 40 and 95 give a 95 px box. Text is not shortened when the clamp
        // applies.
        int distWidth = mc.field_1772.method_1727(distStr) + 12;
        int buttonWidth = mc.field_1772.method_1727("▸ " + buttonText) + 12; // Extra width for arrow

        // Use the widest string, clamped between 90px and 140px
        int boxWidth = Math.max(90, Math.min(140, Math.max(nameLevelWidth, Math.max(distWidth, buttonWidth))));
        // Fits the three rows drawn at offsets 5, 15 and 25 from the top.
        int boxHeight = 36;
        int padding = 10;

        // Get overlay position from config
        String position = ControllerConfig.getOverlayPosition();
        int boxX, boxY;

        // Any unrecognised value takes the bottom-left placement. A null position would make the
        // string switch throw NullPointerException.
        switch (position) {
            case "top_left":
                boxX = padding;
                boxY = padding;
                break;
            case "top_right":
                // Right-aligned with the same padding; for example a 480 px wide screen and a 100
                // px box give boxX = 370.
                boxX = screenWidth - boxWidth - padding;
                boxY = padding;
                break;
            case "bottom_right":
                boxX = screenWidth - boxWidth - padding;
                boxY = screenHeight - boxHeight - padding;
                break;
            case "bottom_left":
            default:
                boxX = padding;
                boxY = screenHeight - boxHeight - padding;
                break;
        }

        // Draw styled panel
        drawStyledPanel(graphics, boxX, boxY, boxWidth, boxHeight);

        // Text positions
        int textX = boxX + 6;
        int textY = boxY + 5;

        // Draw name + level (gold with a star for shiny targets)
        if (isShiny) {
            graphics.method_51433(mc.field_1772, "✦ ", textX, textY, SHINY_GOLD, true);
            // Moves the name past the star glyph so both pieces sit on one line in the same gold
            // colour.
            textX += mc.field_1772.method_1727("✦ ");
            graphics.method_51433(mc.field_1772, nameLevel, textX, textY, SHINY_GOLD, true);
        } else {
            graphics.method_51433(mc.field_1772, nameLevel, textX, textY, TEXT_PRIMARY, true);
        }

        // Draw distance
        graphics.method_51433(mc.field_1772, distStr, boxX + 6, boxY + 15, TEXT_SECONDARY, false);

        // Draw battle button with arrow
        graphics.method_51433(mc.field_1772, "▸ ", boxX + 6, boxY + 25, ACCENT_COLOR, false);
        // Starts a fixed 7 px after the arrow rather than at the arrow's measured width.
        graphics.method_51433(mc.field_1772, buttonText, boxX + 13, boxY + 25, ACCENT_GOLD, false);

        // Screen-space reticle on the target
        renderScreenReticle(graphics, mc, nearest, partialTick, isShiny);
    }

    /**
     * Draw a styled panel with gradient and borders
     */
    static void drawStyledPanel(class_332 graphics, int x, int y, int width, int height) {
        // Outer glow
        graphics.method_25294(x - 1, y - 1, x + width + 1, y + height + 1, color(0, 0, 0, 80));

        // Main background
        graphics.method_25294(x, y, x + width, y + height, PANEL_BG);

        // Borders
        graphics.method_25294(x, y, x + width, y + 1, BORDER_COLOR); // Top
        // The bottom and right edges use a darker colour than the top and left edges, which gives
        // the panel a raised look.
        graphics.method_25294(x, y + height - 1, x + width, y + height, color(35, 25, 50, 220)); // Bottom
        graphics.method_25294(x, y, x + 1, y + height, BORDER_COLOR); // Left
        graphics.method_25294(x + width - 1, y, x + width, y + height, color(35, 25, 50, 220)); // Right

        // Inner highlight
        graphics.method_25294(x + 1, y + 1, x + width - 1, y + 2, BORDER_HIGHLIGHT);

        // Inner shadow
        graphics.method_25294(x + 1, y + 1, x + 2, y + height - 1, color(100, 70, 140, 150)); // Left
        graphics.method_25294(x + 2, y + height - 2, x + width - 1, y + height - 1, color(15, 12, 22, 150)); // Bottom
        graphics.method_25294(x + width - 2, y + 2, x + width - 1, y + height - 1, color(15, 12, 22, 150)); // Right

        // Accent bar
        graphics.method_25294(x + 2, y + 3, x + 3, y + height - 3, color(120, 80, 180, 100));
        // The solid middle column is flanked by two translucent columns drawn just before and just
        // after it, forming a 3 px accent bar inside the left border.
        graphics.method_25294(x + 3, y + 3, x + 4, y + height - 3, ACCENT_BAR_COLOR);
        graphics.method_25294(x + 4, y + 3, x + 5, y + height - 3, color(120, 80, 180, 100));
    }

    private static void renderScreenReticle(
        class_332 graphics,
        class_310 mc,
        class_1297 target,
        float partialTick,
        boolean isShiny
    ) {
        // Project Pokemon's center to screen space
        class_243 targetPos = target.method_30950(partialTick).method_1031(0, target.method_17682() * 0.5, 0);
        // Uses the interpolated position for this partial tick plus half the entity's height, so
        // the reticle aims at the middle of the body and moves smoothly between ticks.
        int[] screenPos = worldToScreen(mc, targetPos);

        // worldToScreen returns null when the point is behind or very near the camera plane; no
        // reticle is drawn in that case.
        if (screenPos == null) return;

        int screenWidth = mc.method_22683().method_4486();
        int screenHeight = mc.method_22683().method_4502();

        int indicatorX = screenPos[0];
        int indicatorY = screenPos[1];

        // Clamp to edges with padding
        int padding = 35;
        boolean offScreen = false;

        // Each axis is clamped to 35 px from the edge. offScreen is also set when the projected
        // point is on screen but within that margin.
        if (indicatorX < padding) { indicatorX = padding; offScreen = true; }
        if (indicatorX > screenWidth - padding) { indicatorX = screenWidth - padding; offScreen = true; }
        if (indicatorY < padding) { indicatorY = padding; offScreen = true; }
        if (indicatorY > screenHeight - padding) { indicatorY = screenHeight - padding; offScreen = true; }

        // Update animation
        long currentTime = System.currentTimeMillis();
        if (lastUpdateTime > 0) {
            // Wall-clock seconds since the previous reticle frame; a 50 ms gap advances the angle
            // by 2 × 0.05 × 60 = 6 degrees.
            float deltaTime = (currentTime - lastUpdateTime) / 1000.0f;
            rotationAngle += ROTATION_SPEED * deltaTime * 60.0f;
            if (rotationAngle >= 360.0f) rotationAngle -= 360.0f;
        }
        lastUpdateTime = currentTime;

        int mainColor;
        int glowColor;

        // Shiny takes priority, so a shiny target stays gold even when it is clamped to an edge.
        if (isShiny) {
            mainColor = SHINY_GOLD;
            glowColor = color(255, 215, 0, 80);
        } else if (offScreen) {
            mainColor = COLOR_OFFSCREEN;
            glowColor = color(255, 80, 80, 80);
        } else {
            mainColor = COLOR_READY;
            glowColor = color(100, 255, 150, 80);
        }

        // Subtle pulse
        float pulse = (float)(1.0 + 0.12 * Math.sin(currentTime / 300.0));
        // The pulse swings between 0.88 and 1.12 with a period of about 1.9 s (2π × 300 ms). After
        // truncation, size ranges from 12 (14 × 0.88 = 12.32) to 15 (14 × 1.12 = 15.68).
        int size = (int)(14 * pulse);

        // Draw bracket-style corners
        int glowSize = size + 2;
        // The wider glow brackets are drawn first, so the main brackets drawn next sit on top of
        // them.
        drawBracketCorners(graphics, indicatorX, indicatorY, glowSize, 2, 7, glowColor);
        drawBracketCorners(graphics, indicatorX, indicatorY, size, 2, 6, mainColor);

        // Center dot
        graphics.method_25294(indicatorX - 1, indicatorY - 1, indicatorX + 1, indicatorY + 1, glowColor);
        graphics.method_25294(indicatorX, indicatorY, indicatorX + 1, indicatorY + 1, mainColor);

        // Rotating scan lines when on-screen
        if (!offScreen) {
            // Scan lines are omitted while clamped, so only a target inside the margin gets the
            // spinning effect.
            drawRotatingScanLines(graphics, indicatorX, indicatorY, size + 3, rotationAngle, color(160, 120, 255, 60));
        }
    }

    /**
     * Draw L-shaped bracket corners
     */
    private static void drawBracketCorners(class_332 graphics, int centerX, int centerY, int size, int thickness, int cornerLen, int color) {
        // Each corner is two filled rectangles, a horizontal arm cornerLen by thickness and a
        // vertical arm thickness by cornerLen. The outer box spans centre ± size on both axes.
        graphics.method_25294(centerX - size, centerY - size, centerX - size + cornerLen, centerY - size + thickness, color);
        graphics.method_25294(centerX - size, centerY - size, centerX - size + thickness, centerY - size + cornerLen, color);
        graphics.method_25294(centerX + size - cornerLen, centerY - size, centerX + size, centerY - size + thickness, color);
        graphics.method_25294(centerX + size - thickness, centerY - size, centerX + size, centerY - size + cornerLen, color);
        graphics.method_25294(centerX - size, centerY + size - thickness, centerX - size + cornerLen, centerY + size, color);
        graphics.method_25294(centerX - size, centerY + size - cornerLen, centerX - size + thickness, centerY + size, color);
        graphics.method_25294(centerX + size - cornerLen, centerY + size - thickness, centerX + size, centerY + size, color);
        graphics.method_25294(centerX + size - thickness, centerY + size - cornerLen, centerX + size, centerY + size, color);
    }

    /**
     * Draw rotating scan lines from center
     */
    private static void drawRotatingScanLines(class_332 graphics, int centerX, int centerY, int radius, float angle, int color) {
        for (int i = 0; i < 4; i++) {
            float lineAngle = (float) Math.toRadians(angle + i * 90);
            int endX = centerX + (int)(Math.cos(lineAngle) * radius);
            int endY = centerY + (int)(Math.sin(lineAngle) * radius);

            int steps = 8;
            for (int j = 0; j < steps; j++) {
                float t = j / (float) steps;
                int x = (int)(centerX + (endX - centerX) * t);
                int y = (int)(centerY + (endY - centerY) * t);
                graphics.method_25294(x, y, x + 1, y + 1, color);
            }
        }
    }

    /**
     * Convert world position to screen coordinates
     */
    private static int[] worldToScreen(class_310 mc, class_243 worldPos) {
        // Builds a view basis from the camera's look and up vectors and projects the offset from
        // the camera onto it. The result is a perspective projection into GUI-scaled coordinates.
        class_4184 camera = mc.field_1773.method_19418();
        class_243 cameraPos = camera.method_19326();

        double dx = worldPos.field_1352 - cameraPos.field_1352;
        double dy = worldPos.field_1351 - cameraPos.field_1351;
        double dz = worldPos.field_1350 - cameraPos.field_1350;

        Vector3f lookDirection = camera.method_19335();
        Vector3f upDirection = camera.method_19336();

        double lookX = lookDirection.x;
        double lookY = lookDirection.y;
        double lookZ = lookDirection.z;

        double upX = upDirection.x;
        double upY = upDirection.y;
        double upZ = upDirection.z;

        // Right vector = Look × Up (cross product)
        double rightX = lookY * upZ - lookZ * upY;
        double rightY = lookZ * upX - lookX * upZ;
        double rightZ = lookX * upY - lookY * upX;

        // Normalises the right vector unless it is nearly zero, which leaves a degenerate basis
        // unscaled instead of dividing by zero.
        double rightLength = Math.sqrt(rightX * rightX + rightY * rightY + rightZ * rightZ);
        if (rightLength > 0.001) {
            rightX /= rightLength;
            rightY /= rightLength;
            rightZ /= rightLength;
        }

        // Coordinates of the point along each camera axis. This treats up as already perpendicular
        // to look and of unit length.
        double forward = dx * lookX + dy * lookY + dz * lookZ;
        double right = dx * rightX + dy * rightY + dz * rightZ;
        double up = dx * upX + dy * upY + dz * upZ;

        // Points behind the camera or within 0.1 blocks in front of it would flip sign or explode
        // in the division below, so they yield null.
        if (forward <= 0.1) return null;

        // Used as the vertical field of view in degrees. Only ndcX is further divided by the
        // aspect ratio.
        double fov = mc.field_1690.method_41808().method_41753();
        double halfFovRad = Math.toRadians(fov / 2.0);
        double tanHalfFov = Math.tan(halfFovRad);

        // Window size in real pixels, unlike the scaled sizes used elsewhere in this class; the
        // division by the GUI scale at the end converts back.
        int winW = mc.method_22683().method_4489();
        int winH = mc.method_22683().method_4506();
        double aspect = (double) winW / winH;

        double ndcX = (right / forward) / (tanHalfFov * aspect);
        // Worked example: fov 70 gives tan 35° ≈ 0.700. A point 10 ahead and 2 up gives ndcY = 0.2
        // / 0.7 ≈ 0.286. With winH = 1080, pixelY = (1 − 0.286) × 0.5 × 1080 ≈ 386, and with GUI
        // scale 2 that becomes guiY = 192.
        double ndcY = (up / forward) / tanHalfFov;

        double pixelX = (ndcX + 1.0) * 0.5 * winW;
        // Screen Y grows downward, so ndcY is subtracted from 1 rather than added.
        double pixelY = (1.0 - ndcY) * 0.5 * winH;

        double guiScale = mc.method_22683().method_4495();
        int guiX = (int)(pixelX / guiScale);
        int guiY = (int)(pixelY / guiScale);

        return new int[]{guiX, guiY};
    }

    // === Reflection-based Cobblemon API helpers ===

    private static String getTargetName(class_1297 target) {
        // Follows getPokemon, then getSpecies, then getName by reflection. Any missing method,
        // null link or thrown error falls back to the entity's own display name.
        try {
            Method getPokemonMethod = target.getClass().getMethod("getPokemon");
            Object pokemonData = getPokemonMethod.invoke(target);
            if (pokemonData != null) {
                Method getSpecies = pokemonData.getClass().getMethod("getSpecies");
                Object species = getSpecies.invoke(pokemonData);
                if (species != null) {
                    Method getName = species.getClass().getMethod("getName");
                    Object name = getName.invoke(species);
                    if (name != null) return name.toString();
                }
            }
        } catch (Throwable ignored) {}
        return target.method_5477().getString();
    }

    /**
     * Returns 0 when the level cannot be read or is not a Number; renderHUDInternal then shows the
     * name without a "Lv." suffix.
     */
    private static int getTargetLevel(class_1297 target) {
        try {
            Method getPokemonMethod = target.getClass().getMethod("getPokemon");
            Object pokemonData = getPokemonMethod.invoke(target);
            if (pokemonData == null) return 0;
            Method getLevel = pokemonData.getClass().getMethod("getLevel");
            Object level = getLevel.invoke(pokemonData);
            return (level instanceof Number) ? ((Number) level).intValue() : 0;
        } catch (Throwable ignored) {}
        return 0;
    }

    /**
     * Reports shiny only when getShiny returns a Boolean true; every failure path yields false.
     */
    private static boolean isTargetShiny(class_1297 target) {
        try {
            Method getPokemonMethod = target.getClass().getMethod("getPokemon");
            Object pokemonData = getPokemonMethod.invoke(target);
            if (pokemonData == null) return false;
            Method getShiny = pokemonData.getClass().getMethod("getShiny");
            Object shiny = getShiny.invoke(pokemonData);
            return (shiny instanceof Boolean) ? (Boolean) shiny : false;
        } catch (Throwable ignored) {}
        return false;
    }
}
