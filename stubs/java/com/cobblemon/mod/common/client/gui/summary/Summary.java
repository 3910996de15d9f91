// Stand-in for Cobblemon's summary screen (Summary), for building and running this mod without the game.
package com.cobblemon.mod.common.client.gui.summary;

import com.cobblemon.mod.common.client.gui.summary.widgets.screens.info.SummaryPageWidget;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MovesWidget;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * The party summary: a 331x161 panel centred on the screen with four tabs along its top (Info,
 * Moves, Stats, Marks), the page of the open tab (the main screen) on the left, and on the right
 * the side screen: the party's six slots (click one to select it), or, after a click on a move,
 * the move swap panel. The back button in the bottom right closes the side screen if one is open,
 * else the summary.
 */
public class Summary extends class_437 {
    public static final int BASE_WIDTH = 331;
    public static final int BASE_HEIGHT = 161;

    public static final int INFO = 0;
    public static final int MOVES = 1;
    public static final int STATS = 2;
    public static final int MARKS = 3;
    private static final String[] TAB_NAMES = {"Info", "Moves", "Stats", "Marks"};
    private static final int[] TAB_X = {78, 109, 140, 171};

    public static final int SIDE_PARTY = 0;
    public static final int SIDE_MOVE_SWAP = 1;
    public static final int SIDE_EVOLVE = 2;

    /** Party slots, six, empty ones null. */
    private final List<Pokemon> party;
    private Pokemon selectedPokemon;
    private int mainScreenIndex = INFO;
    private class_339 mainScreen;
    private int sideScreenIndex = SIDE_PARTY;
    private int swapMoveIndex = -1;

    public Summary(List<Pokemon> party, int selection) {
        super(class_2561.method_43470("Summary"));
        this.party = new ArrayList<>(party);
        while (this.party.size() < 6) {
            this.party.add(null);
        }
        if (selection >= 0 && selection < this.party.size() && this.party.get(selection) != null) {
            selectedPokemon = this.party.get(selection);
        } else {
            selectedPokemon = this.party.stream().filter(p -> p != null).findFirst().orElse(null);
        }
    }

    public List<Pokemon> getParty() {
        return party;
    }

    public Pokemon getSelectedPokemon() {
        return selectedPokemon;
    }

    public int getMainScreenIndex() {
        return mainScreenIndex;
    }

    public int getSideScreenIndex() {
        return sideScreenIndex;
    }

    private int baseX() {
        return (field_22789 - BASE_WIDTH) / 2;
    }

    private int baseY() {
        return (field_22790 - BASE_HEIGHT) / 2;
    }

    @Override
    protected void method_25426() {
        int x = baseX();
        int y = baseY();
        for (int i = 0; i < TAB_NAMES.length; i++) {
            int tab = i;
            method_37063(class_4185.method_46430(class_2561.method_43470(TAB_NAMES[i]), b -> displayMainScreen(tab))
                    .method_46434(x + TAB_X[i], y - 1, 28, 13).method_46431());
        }
        for (int i = 0; i < 6; i++) {
            int slot = i;
            int row = i / 2;
            boolean right = i % 2 == 1;
            int slotX = x + 222 + (right ? 51 : 0);
            int slotY = y + 31 + 32 * row + (right ? 8 : 0);
            Pokemon pokemon = party.get(i);
            String label = pokemon != null ? pokemon.getDisplayName().getString() : "";
            method_37063(class_4185.method_46430(class_2561.method_43470(label), b -> switchSelection(slot))
                    .method_46434(slotX, slotY, 46, 27).method_46431());
        }
        method_37063(class_4185.method_46430(class_2561.method_43470("<"), b -> back())
                .method_46434(x + 302, y + 145, 20, 14).method_46431());
        displayMainScreen(mainScreenIndex);
    }

    /** Opens a tab: its page becomes the main screen. */
    public void displayMainScreen(int index) {
        if (index < 0 || index >= TAB_NAMES.length) {
            return;
        }
        mainScreenIndex = index;
        int x = baseX() + 90;
        int y = baseY() + 18;
        Pokemon pokemon = selectedPokemon;
        if (index == MOVES && pokemon != null) {
            mainScreen = new MovesWidget(x, y, this, pokemon);
            return;
        }
        List<String> lines = new ArrayList<>();
        if (pokemon != null) {
            switch (index) {
                case INFO -> {
                    lines.add(pokemon.getDisplayName().getString() + (pokemon.getShiny() ? " *" : ""));
                    lines.add("Species: " + pokemon.getSpecies().getName());
                    lines.add("Level: " + pokemon.getLevel());
                }
                case STATS -> lines.add("HP: " + pokemon.getCurrentHealth() + "/" + pokemon.getMaxHealth());
                default -> lines.add(pokemon.getShiny() ? "Shiny" : "-");
            }
        }
        mainScreen = new SummaryPageWidget(x, y, 108, 120, class_2561.method_43470(TAB_NAMES[index]), lines);
    }

    /** Selects the party slot's Pokemon, if there is one, and shows the party side screen. */
    public void switchSelection(int slot) {
        if (slot < 0 || slot >= party.size() || party.get(slot) == null) {
            return;
        }
        selectedPokemon = party.get(slot);
        sideScreenIndex = SIDE_PARTY;
        displayMainScreen(mainScreenIndex);
    }

    /** Opens the move swap panel for one of the selected Pokemon's moves. */
    public void openMoveSwap(int moveIndex) {
        swapMoveIndex = moveIndex;
        sideScreenIndex = SIDE_MOVE_SWAP;
    }

    /** Back: closes the open side screen, or the summary when the party is shown. */
    public void back() {
        if (sideScreenIndex != SIDE_PARTY) {
            sideScreenIndex = SIDE_PARTY;
            swapMoveIndex = -1;
        } else {
            method_25419();
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (mainScreen != null && mainScreen.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        int x = baseX();
        int y = baseY();
        context.method_25294(x, y, x + BASE_WIDTH, y + BASE_HEIGHT, 0xFF303040);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        if (mainScreen != null) {
            mainScreen.method_25394(context, mouseX, mouseY, delta);
        }
        int x = baseX();
        int y = baseY();
        if (selectedPokemon != null) {
            context.method_51433(field_22793, selectedPokemon.getDisplayName().getString() + " Lv." + selectedPokemon.getLevel(),
                    x + 6, y + 6, 0xFFFFFFFF, false);
        }
        if (sideScreenIndex == SIDE_MOVE_SWAP && selectedPokemon != null
                && swapMoveIndex >= 0 && swapMoveIndex < selectedPokemon.getMoveSet().size()) {
            int left = x + 216;
            int top = y + 24;
            context.method_25294(left, top, left + 110, top + 100, 0xF0202030);
            context.method_51433(field_22793, "Swap " + selectedPokemon.getMoveSet().get(swapMoveIndex).getName(),
                    left + 4, top + 4, 0xFFFFFFFF, false);
        }
    }
}
