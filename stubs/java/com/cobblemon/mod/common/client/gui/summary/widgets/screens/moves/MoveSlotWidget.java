// Stand-in for Cobblemon's summary move slot (MoveSlotWidget), for building and running this mod without the game.
package com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.client.gui.summary.Summary;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;

/** One known move on the Moves tab, drawn in its type's colour; a click opens the move swap panel for it. */
public class MoveSlotWidget extends class_339 {
    private final Summary summary;
    private final Move move;
    private final int index;

    public MoveSlotWidget(int x, int y, Summary summary, Move move, int index) {
        super(x, y, MovesWidget.SLOT_WIDTH, MovesWidget.SLOT_HEIGHT, class_2561.method_43470(move.getName()));
        this.summary = summary;
        this.move = move;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        int hue = move.getTemplate().getElementalType() != null ? move.getTemplate().getElementalType().getHue() : 0xA0A0A0;
        context.method_25294(x, y, x + method_25368(), y + method_25364(), 0xFF000000 | hue);
        var font = class_310.method_1551().field_1772;
        context.method_51433(font, move.getName(), x + 4, y + 2, 0xFFFFFFFF, false);
        context.method_51433(font, "PP " + move.getCurrentPp() + "/" + move.getTemplate().getPp(), x + 4, y + 12, 0xFFFFFFFF, false);
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        summary.openMoveSwap(index);
    }
}
