// Stand-in for Cobblemon's summary moves page (MovesWidget), for building and running this mod without the game.
package com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves;

import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;

/** The Moves tab: one slot per known move, 108x22 each, 25 pixels apart. */
public class MovesWidget extends class_339 {
    public static final int SLOT_WIDTH = 108;
    public static final int SLOT_HEIGHT = 22;
    public static final int SLOT_SPACING = 25;

    private final Summary summary;
    private final List<MoveSlotWidget> moves = new ArrayList<>();

    public MovesWidget(int x, int y, Summary summary, Pokemon pokemon) {
        super(x, y, SLOT_WIDTH, SLOT_SPACING * Pokemon.MAX_MOVES, class_2561.method_43470("Moves"));
        this.summary = summary;
        for (int i = 0; i < pokemon.getMoveSet().size(); i++) {
            moves.add(new MoveSlotWidget(x, y + i * SLOT_SPACING, summary, pokemon.getMoveSet().get(i), i));
        }
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        for (MoveSlotWidget slot : moves) {
            slot.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /** A click goes to the move slot under the mouse. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (MoveSlotWidget slot : moves) {
            if (slot.method_25402(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }
}
