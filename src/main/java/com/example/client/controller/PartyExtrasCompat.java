package com.example.client.controller;

import com.example.ControllerSupportMod;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Reflection-based compatibility layer for Party Extras.
 *
 * When Party Extras is NOT installed, this code does nothing.
 *
 * <p><b>How this works:</b></p>
 * <ul>
 *   <li>MoveSwapCategoryTracker.isSeparator(index) reports separator slots</li>
 *   <li>We block navigation to these indices and skip them</li>
 *   <li>Tooltips are built using Party Extras' MoveTooltipBuilder</li>
 * </ul>
 */
public class PartyExtrasCompat {

    // Whether Party Extras is installed
    private static boolean initialized = false;
    private static boolean partyExtrasPresent = false;

    // Reflected class references
    private static Class<?> categoryTrackerClass = null;
    private static Method isActiveMethod = null;
    private static Method isSeparatorMethod = null;
    private static Method getSeparatorIndicesMethod = null;
    private static Class<?> moveTooltipBuilderClass = null;
    private static Method buildTooltipMethod = null;
    private static Class<?> tooltipRendererClass = null;
    private static Method renderStyledTooltipMethod = null;

    /**
     * Initialize the compatibility layer via reflection.
     * Runs only once; also called lazily by {@link #isPresent()}.
     */
    public static void init() {
        if (initialized) {
            return;
        }
        // Set before the lookups so a failed or partial load is never retried. Later calls return
        // at once with whatever state the first attempt left.
        initialized = true;

        try {
            // Try to load the main tracker class
            categoryTrackerClass = Class.forName(
                    "party.extras.cobblemon.client.MoveSwapCategoryTracker"
            );

            // Get methods
            isActiveMethod = categoryTrackerClass.getMethod("isActive");
            isSeparatorMethod = categoryTrackerClass.getMethod("isSeparator", int.class);

            // Load tooltip classes
            moveTooltipBuilderClass = Class.forName(
                    "party.extras.cobblemon.client.tooltip.MoveTooltipBuilder"
            );
            tooltipRendererClass = Class.forName(
                    "party.extras.cobblemon.client.tooltip.TooltipRenderer"
            );

            // Get tooltip methods
            Class<?> moveTemplateClass = Class.forName("com.cobblemon.mod.common.api.moves.MoveTemplate");
            Class<?> pokemonClass = Class.forName("com.cobblemon.mod.common.pokemon.Pokemon");

            buildTooltipMethod = moveTooltipBuilderClass.getMethod(
                    "buildTooltip", moveTemplateClass, int.class, int.class, pokemonClass
            );
            renderStyledTooltipMethod = tooltipRendererClass.getMethod(
                    "renderStyledTooltip", class_332.class, class_327.class,
                    List.class, int.class, int.class, int.class
            );

            // Reached only after every lookup above succeeded, so whenever this flag is true, all
            // reflected members used below are non-null.
            partyExtrasPresent = true;
            ControllerSupportMod.LOGGER.debug("[PartyExtrasCompat] Party Extras detected - compatibility enabled");

        } catch (ClassNotFoundException e) {
            // A missing class is expected when Party Extras is absent, so it is logged at debug
            // level. A class that loads but lacks a method falls to the warn branch below.
            partyExtrasPresent = false;
            ControllerSupportMod.LOGGER.debug("[PartyExtrasCompat] Party Extras not found - compatibility disabled");
        } catch (Exception e) {
            partyExtrasPresent = false;
            ControllerSupportMod.LOGGER.warn("[PartyExtrasCompat] Error initializing compatibility: {}", e.getMessage());
        }
    }

    /**
     * Check if Party Extras is installed and compatibility is active.
     */
    public static boolean isPresent() {
        if (!initialized) {
            init();
        }
        return partyExtrasPresent;
    }

    /**
     * Check if Party Extras category tracking is currently active.
     * Only true when Party Extras is installed AND its tracker reports active.
     */
    public static boolean isCategoryTrackingActive() {
        if (!isPresent()) {
            return false;
        }
        try {
            // The tracker method is static, hence the null receiver. A null or non-boolean result
            // fails the cast and is reported as inactive.
            return (boolean) isActiveMethod.invoke(null);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Check if a move slot index is a separator.
     * Returns false if Party Extras is not installed or tracking is not active.
     *
     * @param index The move slot index to check
     * @return true if this slot should be skipped during navigation
     */
    public static boolean isSeparator(int index) {
        // While the tracker is inactive, no separator lookup runs and every slot counts as
        // selectable.
        if (!isPresent() || !isCategoryTrackingActive()) {
            return false;
        }
        try {
            return (boolean) isSeparatorMethod.invoke(null, index);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Find the next valid (non-separator) move index after the current index.
     * If Party Extras is not installed, simply returns currentIndex + 1.
     *
     * @param currentIndex Current move slot index
     * @param maxIndex Maximum valid index
     * @return Next valid move slot index, or maxIndex if none found
     */
    public static int findNextValidIndex(int currentIndex, int maxIndex) {
        if (!isPresent() || !isCategoryTrackingActive()) {
            // Clamped so that moving past the last slot stays on maxIndex.
            return Math.min(currentIndex + 1, maxIndex);
        }

        int nextIndex = currentIndex + 1;
        // Example: current 1, max 5, separators at 2 and 3 gives 4. If every slot after
        // currentIndex up to maxIndex is a separator, the loop stops at maxIndex + 1 and the clamp
        // returns maxIndex.
        while (nextIndex <= maxIndex && isSeparator(nextIndex)) {
            nextIndex++;
        }
        return Math.min(nextIndex, maxIndex);
    }

    /**
     * Find the previous valid (non-separator) move index before the current index.
     * If Party Extras is not installed, simply returns currentIndex - 1.
     *
     * @param currentIndex Current move slot index
     * @return Previous valid move slot index, or 0 if none found
     */
    public static int findPrevValidIndex(int currentIndex) {
        if (!isPresent() || !isCategoryTrackingActive()) {
            return Math.max(currentIndex - 1, 0);
        }

        int prevIndex = currentIndex - 1;
        // Example: current 4, separators at 3 and 2 gives 1. If all lower slots are separators,
        // the loop reaches -1 and the clamp returns 0.
        while (prevIndex >= 0 && isSeparator(prevIndex)) {
            prevIndex--;
        }
        return Math.max(prevIndex, 0);
    }

    /**
     * Build a styled tooltip for a move using Party Extras' enhanced tooltip system.
     * Falls back to empty list if Party Extras is not installed.
     *
     * @param moveTemplate The MoveTemplate to build tooltip for
     * @param pokemon The Pokemon that knows this move (can be null)
     * @return List of tooltip lines, or empty list if unavailable
     */
    @SuppressWarnings("unchecked")
    public static List<class_2561> buildMoveTooltip(Object moveTemplate, Object pokemon) {
        if (!isPresent() || moveTemplate == null) {
            return Collections.emptyList();
        }

        try {
            // The two int arguments are always 0 here. pokemon is passed through even when null.
            // The element type of the returned list is not checked here, so a wrong type surfaces
            // only where the lines are used.
            return (List<class_2561>) buildTooltipMethod.invoke(null, moveTemplate, 0, 0, pokemon);
        } catch (Exception e) {
            ControllerSupportMod.LOGGER.debug("[PartyExtrasCompat] Error building tooltip: {}", e.getMessage());
            return Collections.emptyList();
        }
    }

    /**
     * Render a styled tooltip using Party Extras' tooltip renderer.
     * Does nothing if Party Extras is not installed; falls back to vanilla
     * rendering if the styled renderer fails.
     *
     * @param graphics GUI graphics context
     * @param lines List of tooltip lines
     * @param mouseX Mouse X position
     * @param mouseY Mouse Y position
     * @param borderColor Border color for the tooltip
     */
    public static void renderMoveTooltip(class_332 graphics, List<class_2561> lines,
                                          int mouseX, int mouseY, int borderColor) {
        // lines must not be null. An empty list draws nothing on either path.
        if (!isPresent() || lines.isEmpty()) {
            return;
        }

        try {
            class_327 font = class_310.method_1551().field_1772;
            renderStyledTooltipMethod.invoke(null, graphics, font, lines, mouseX, mouseY, borderColor);
        } catch (Exception e) {
            // Fallback to vanilla rendering
            try {
                // This path does not use borderColor.
                graphics.method_51437(
                        class_310.method_1551().field_1772,
                        lines,
                        Optional.empty(),
                        mouseX, mouseY
                );
            } catch (Exception ignored) {
                // Silent failure - tooltip just won't render
            }
        }
    }
}
