package com.example.client.controller;

import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_465;

/**
 * Context filters determine when a button binding should be active based on
 * the current game state (e.g., in battle, in PC, riding Pokemon).
 */
public class ContextFilters {
    
    // ==================== General State Filters ====================
    
    /**
     * Always active - use for generic bindings
     */
    public static boolean always(class_310 mc, ButtonBinding binding) {
        return true;
    }
    
    /**
     * Active when in game (no screen open)
     */
    public static boolean inGame(class_310 mc, ButtonBinding binding) {
        // Both conditions are needed, so this is false before field_1724 exists even when no
        // screen is open.
        return mc.field_1755 == null && mc.field_1724 != null;
    }
    
    /**
     * Active when any GUI screen is open
     */
    public static boolean inAnyScreen(class_310 mc, ButtonBinding binding) {
        return mc.field_1755 != null;
    }
    
    /**
     * Active when a non-Cobblemon GUI screen is open (inventory, chest, etc.)
     */
    public static boolean inVanillaInventory(class_310 mc, ButtonBinding binding) {
        if (mc.field_1755 == null) return false;
        
        String className = mc.field_1755.getClass().getName();
        // Every container screen (class_465) counts, whatever its runtime name. Otherwise matching
        // is a case-sensitive substring test on the fully qualified class name, so package
        // segments count too. Any class with "Chest" anywhere in its name qualifies.
        boolean isInventory = mc.field_1755 instanceof class_465 ||
                              className.contains("Inventory") ||
                              className.contains("Container") || 
                              className.contains("Chest") ||
                              className.contains("Crafting");
        
        // Cobblemon screens are excluded even when their names also contain one of the inventory
        // words.
        boolean isCobblemon = isCobblemonScreen(mc.field_1755);
        return isInventory && !isCobblemon;
    }
    
    /**
     * Active when any screen is open that can be closed with B
     */
    public static boolean inClosableScreen(class_310 mc, ButtonBinding binding) {
        // Same test as inAnyScreen: every open screen counts as closable.
        return mc.field_1755 != null;
    }
    
    // ==================== Cobblemon Screen-Specific Checks ====================
    
    /**
     * Check if we're in a Cobblemon battle
     */
    public static boolean inBattle(class_310 mc, ButtonBinding binding) {
        if (mc.field_1755 == null) return false;
        return isBattleScreen(mc.field_1755);
    }
    
    /**
     * Check if we're in the Cobblemon PC
     */
    public static boolean inPC(class_310 mc, ButtonBinding binding) {
        if (mc.field_1755 == null) return false;
        return isPCScreen(mc.field_1755);
    }
    
    /**
     * Check if we're in the party/summary screen
     */
    public static boolean inParty(class_310 mc, ButtonBinding binding) {
        if (mc.field_1755 == null) return false;
        return isPartyScreen(mc.field_1755);
    }
    
    /**
     * Check if we're in the trade screen
     */
    public static boolean inTrade(class_310 mc, ButtonBinding binding) {
        if (mc.field_1755 == null) return false;
        return isTradeScreen(mc.field_1755);
    }
    
    /**
     * Check if we're in the Pokedex
     */
    public static boolean inPokedex(class_310 mc, ButtonBinding binding) {
        if (mc.field_1755 == null) return false;
        return isPokedexScreen(mc.field_1755);
    }
    
    // ==================== Cobblemon Context Checks ====================
    
    /**
     * Check if we're in any Cobblemon-related screen
     */
    public static boolean inAnyCobblemonScreen(class_310 mc, ButtonBinding binding) {
        if (mc.field_1755 == null) return false;
        return isCobblemonScreen(mc.field_1755);
    }
    
    /**
     * Check if we're in a Cobblemon screen other than the summary screen.
     */
    public static boolean inCobblemonScreenExceptSummary(class_310 mc, ButtonBinding binding) {
        if (mc.field_1755 == null) return false;
        
        // Summary screens are excluded
        String className = mc.field_1755.getClass().getName().toLowerCase();
        if (className.contains("summary")) {
            return false;
        }
        
        // Otherwise, check if it's any Cobblemon screen
        return isCobblemonScreen(mc.field_1755);
    }
    
    /**
     * Check if player is riding any Pokemon (flying or ground)
     */
    public static boolean ridingPokemon(class_310 mc, ButtonBinding binding) {
        // The FlyingController check is reached only when there is no field_1755 and field_1724 is
        // non-null.
        return mc.field_1755 == null && mc.field_1724 != null && FlyingController.isRidingPokemon(mc);
    }
    
    /**
     * Check if player is riding a ground Pokemon specifically
     */
    public static boolean ridingGroundPokemon(class_310 mc, ButtonBinding binding) {
        return mc.field_1755 == null && mc.field_1724 != null && FlyingController.isRidingGroundPokemon(mc);
    }
    
    /**
     * Check if player is riding a flying Pokemon specifically
     */
    public static boolean ridingFlyingPokemon(class_310 mc, ButtonBinding binding) {
        return mc.field_1755 == null && mc.field_1724 != null && FlyingController.isRidingFlyingPokemon(mc);
    }
    
    // ==================== Helper Methods ====================
    
    private static boolean isBattleScreen(class_437 screen) {
        // The helpers expect a non-null screen, and every caller checks field_1755 first. Any name
        // containing "Battle" matches, which already covers "BattleGUI".
        String className = screen.getClass().getName();
        return className.contains("BattleGUI") || 
               className.contains("Battle");
    }
    
    private static boolean isPCScreen(class_437 screen) {
        String className = screen.getClass().getName();
        return className.contains("PCGUI") ||
               className.contains("PCScreen");
    }
    
    private static boolean isPartyScreen(class_437 screen) {
        String className = screen.getClass().getName();
        // Summary screens match here too, so inParty is also true for them.
        return className.contains("SummaryGUI") ||
               className.contains("PartyGUI") ||
               className.contains("Summary") ||
               className.contains("Party");
    }
    
    private static boolean isTradeScreen(class_437 screen) {
        String className = screen.getClass().getName();
        return className.contains("TradeGUI") ||
               className.contains("Trade");
    }
    
    private static boolean isPokedexScreen(class_437 screen) {
        String className = screen.getClass().getName();
        return className.contains("PokedexGUI") ||
               className.contains("Pokedex");
    }
    
    private static boolean isCobblemonScreen(class_437 screen) {
        String className = screen.getClass().getName();
        // Only the lowercase "cobblemon" is tested. The keyword helpers then also accept classes
        // from any package whose names contain those words.
        return className.contains("cobblemon") ||
               isBattleScreen(screen) ||
               isPCScreen(screen) ||
               isPartyScreen(screen) ||
               isTradeScreen(screen) ||
               isPokedexScreen(screen);
    }
}
