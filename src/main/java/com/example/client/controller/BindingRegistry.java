/*
 * Keeps every controller binding in a map keyed by action key, in registration order, plus the
 * categories that group them, and fills both from the static block when the class is first loaded.
 * updateAll runs once per tick. It hands RELEASE to bindings that were held on the previous tick
 * and are not held now, then lets each binding refresh its state. updateFromConfig copies the two
 * buttons edited on the config screen onto their bindings. The static fields must stay declared
 * above the static block, because Java runs static initialisers in textual order and category()
 * writes into CATEGORIES.
 */
package com.example.client.controller;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_310;

/**
 * Holds every controller binding, by key and by category, with the mod's default bindings.
 */
public class BindingRegistry {
    /**
     * LinkedHashMap keeps insertion order, so getAllBindings lists bindings in the order of the
     * static block. Putting an existing key again replaces the value but keeps its original
     * position.
     */
    private static final Map<String, ButtonBinding> BINDINGS = new LinkedHashMap<>();
    /**
     * Must be initialised before the category fields below, which append to it. getCategories
     * hands out this list itself, not a copy.
     */
    private static final List<ButtonCategory> CATEGORIES = new ArrayList<>();
    /** Bindings held at the last updateAll, to hand them RELEASE when let go. */
    private static final Set<ButtonBinding> HELD = new HashSet<>();

    /**
     * Each call appends to CATEGORIES, so this declaration order is the order getCategories
     * reports.
     */
    private static final ButtonCategory MOVEMENT = category("movement");
    private static final ButtonCategory GAMEPLAY = category("gameplay");
    private static final ButtonCategory INVENTORY = category("inventory");
    private static final ButtonCategory COBBLEMON = category("cobblemon");
    private static final ButtonCategory BATTLE = category("battle");

    // The defaults; their buttons follow ControllerConfig's defaults for the same action.
    static {
        // Several codes are shared (0, 1, 11 and 13), so which binding acts on such a code depends
        // on its filter or its in-game or in-battle restriction, not on the code.
        new ButtonBinding.Builder("jump").buttons(0)
                .action(BindingActions::jump).onlyInGame().category(MOVEMENT).register();
        new ButtonBinding.Builder("sprint").buttons(10)
                .action(BindingActions::sprintPokemon).filter(ContextFilters::ridingPokemon).category(MOVEMENT).register();
        new ButtonBinding.Builder("dismount").buttons(11)
                .action(BindingActions::dismountPokemon).filter(ContextFilters::ridingPokemon).category(MOVEMENT).register();
        new ButtonBinding.Builder("pause_menu").buttons(7)
                .action(BindingActions::pauseMenu).filter(ContextFilters::always).category(GAMEPLAY).register();
        new ButtonBinding.Builder("inventory").buttons(2)
                .action(BindingActions::inventory).onlyInGame().category(INVENTORY).register();
        new ButtonBinding.Builder("hotbar_left").buttons(4)
                .action(BindingActions::hotbarLeft).onlyInGame().category(INVENTORY).register();
        new ButtonBinding.Builder("hotbar_right").buttons(5)
                .action(BindingActions::hotbarRight).onlyInGame().category(INVENTORY).register();
        // Starts with no button; the bindings file can give it one, as BindingDispatchTest does
        // with 9+10.
        new ButtonBinding.Builder("drop_item").unbound()
                .action(BindingActions::dropItem).onlyInGame().category(INVENTORY).register();
        new ButtonBinding.Builder("party_menu").buttons(6)
                .action(BindingActions::partyMenu).onlyInGame().category(COBBLEMON).register();
        // updateFromConfig later overwrites the buttons of this binding and toggle_targeting with
        // one code each from ControllerConfig, so 3 and 13 hold only until it runs.
        new ButtonBinding.Builder("battle_target").buttons(3)
                .action(BindingActions::battleNearestPokemon).onlyInGame().cooldown().category(COBBLEMON).register();
        new ButtonBinding.Builder("toggle_targeting").buttons(13)
                .action(BindingActions::toggleAutoTargeting).onlyInGame().cooldown().category(COBBLEMON).register();
        new ButtonBinding.Builder("confirm_select").buttons(0)
                .action(BindingActions::confirm).filter(ContextFilters::inAnyScreen).category(COBBLEMON).register();
        // The Cobblemon screens handle B themselves.
        new ButtonBinding.Builder("close_screen").buttons(1)
                .action(BindingActions::closeScreen).filter(ContextFilters::inVanillaInventory).category(COBBLEMON).register();
        new ButtonBinding.Builder("battle_back").buttons(1)
                .action(BindingActions::back).onlyInBattle().category(BATTLE).register();
        new ButtonBinding.Builder("battle_move_up").buttons(11)
                .action(BindingActions::battleMoveUp).onlyInBattle().category(BATTLE).register();
        new ButtonBinding.Builder("battle_move_right").buttons(12)
                .action(BindingActions::battleMoveRight).onlyInBattle().category(BATTLE).register();
        new ButtonBinding.Builder("battle_move_down").buttons(13)
                .action(BindingActions::battleMoveDown).onlyInBattle().category(BATTLE).register();
        new ButtonBinding.Builder("battle_move_left").buttons(14)
                .action(BindingActions::battleMoveLeft).onlyInBattle().category(BATTLE).register();
    }

    /**
     * Called only from the static field initialisers above, once per category.
     */
    private static ButtonCategory category(String key) {
        ButtonCategory category = new ButtonCategory(key);
        CATEGORIES.add(category);
        return category;
    }

    /**
     * A second binding with the same key replaces the first in the map.
     */
    public static void register(ButtonBinding binding) {
        BINDINGS.put(binding.getKey(), binding);
    }

    /**
     * Returns a fresh list, so callers cannot add or remove registry entries through it.
     */
    public static List<ButtonBinding> getAllBindings() {
        return new ArrayList<>(BINDINGS.values());
    }

    /**
     * Returns null for an unknown key, since it is a plain map lookup.
     */
    public static ButtonBinding getBinding(String key) {
        return BINDINGS.get(key);
    }

    public static List<ButtonCategory> getCategories() {
        return CATEGORIES;
    }

    /**
     * Code of an axis read as a button: 100 + axis past +0.5, 200 + axis past -0.5.
     */
    public static int axisAsButton(int axis, boolean positive) {
        // Example: axis 4, the left trigger in GLFW order, past +0.5 gives 104, the code the
        // dispatch test binds to hotbar_left; past -0.5 it gives 204. Codes below 100 stay free
        // for buttons.
        return (positive ? 100 : 200) + axis;
    }

    /**
     * Virtual key states, once per tick: hands RELEASE to each binding that was held and no longer
     * is (only presses are dispatched by ControllerIntegration), then records each binding's state.
     */
    public static void updateAll() {
        // Fetched once per call and passed to each handle call along with a zero float.
        class_310 mc = class_310.method_1551();
        for (ButtonBinding binding : BINDINGS.values()) {
            // A binding pressed now is added to HELD; adding it again on later ticks changes
            // nothing.
            if (binding.isPressed()) {
                HELD.add(binding);
            } else if (HELD.remove(binding)) {
                binding.handle(mc, 0.0f, ButtonState.RELEASE);
            }
            // Runs for every binding after isPressed has been read, whether or not it is pressed.
            binding.update();
        }
    }

    /**
     * Puts the buttons that the config screen edits onto their bindings.
     */
    public static void updateFromConfig() {
        // Each gets a one-element array, which replaces any combo loaded from the bindings file.
        // Both keys are registered in the static block, so getBinding does not return null here.
        getBinding("battle_target").setButtons(new int[]{ControllerConfig.getButtonBattleNearest()});
        getBinding("toggle_targeting").setButtons(new int[]{ControllerConfig.getButtonToggleTargeting()});
    }
}
