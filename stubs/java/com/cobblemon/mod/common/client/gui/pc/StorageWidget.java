// Stand-in for Cobblemon's PC storage widget (StorageWidget), for building and running this mod without the game.
package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.gui.pasture.PasturePCGUIConfiguration;
import com.cobblemon.mod.common.client.gui.pasture.PastureWidget;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;

/**
 * The storage part of the PC screen: the current box's 30 slots (6 columns x 5 rows, 25 pixels
 * on a 27 pixel pitch, from (7, 11)) and, to their right, either the party's six slots in two
 * columns (the right one 8 pixels lower) or, at a pasture, the pasture widget. A click on a slot
 * previews its Pokemon. Box numbers wrap around at both ends.
 */
public class StorageWidget extends class_339 {
    public static final int COLUMNS = 6;
    public static final int ROWS = 5;
    public static final int SLOT_SPACING = 27;

    private final PCGUI pcGui;
    private int box;
    private final List<StorageSlot> boxSlots = new ArrayList<>();
    private final List<StorageSlot> partySlots = new ArrayList<>();
    private final PastureWidget pastureWidget;

    public StorageWidget(int x, int y, PCGUI pcGui, int box) {
        super(x, y, 258, 170, class_2561.method_43470("Storage"));
        this.pcGui = pcGui;
        this.box = Math.floorMod(box, Math.max(1, pcGui.getPc().getBoxCount()));
        for (int i = 0; i < COLUMNS * ROWS; i++) {
            int slot = i;
            boxSlots.add(new StorageSlot(x + 7 + (i % COLUMNS) * SLOT_SPACING, y + 11 + (i / COLUMNS) * SLOT_SPACING,
                    false, i, () -> pcGui.getPc().get(new PCPosition(this.box, slot))));
        }
        if (pcGui.getConfiguration() instanceof PasturePCGUIConfiguration pasture) {
            pastureWidget = new PastureWidget(x + 182, y - 19, pcGui, pasture);
        } else {
            pastureWidget = null;
            for (int i = 0; i < 6; i++) {
                int slot = i;
                int row = i / 2;
                boolean right = i % 2 == 1;
                partySlots.add(new StorageSlot(x + 193 + (right ? 31 : 0), y + 8 + 31 * row + (right ? 8 : 0),
                        true, i, () -> pcGui.getParty().get(slot)));
            }
        }
    }

    public int getBox() {
        return box;
    }

    /** Shows another box; numbers past either end wrap around. */
    public void setBox(int box) {
        this.box = Math.floorMod(box, Math.max(1, pcGui.getPc().getBoxCount()));
    }

    public PastureWidget getPastureWidget() {
        return pastureWidget;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        for (StorageSlot slot : boxSlots) {
            slot.render(context, mouseX, mouseY);
        }
        for (StorageSlot slot : partySlots) {
            slot.render(context, mouseX, mouseY);
        }
        if (pastureWidget != null) {
            pastureWidget.method_25394(context, mouseX, mouseY, delta);
        }
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return super.method_25405(mouseX, mouseY) || (pastureWidget != null && pastureWidget.method_25405(mouseX, mouseY));
    }

    /** A left click on a slot previews its Pokemon; other clicks go to the pasture widget. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            for (List<StorageSlot> slots : List.of(boxSlots, partySlots)) {
                for (StorageSlot slot : slots) {
                    if (slot.isHovered(mouseX, mouseY)) {
                        pcGui.setPreviewPokemon(slot.getPokemon(), slot.isParty());
                        return true;
                    }
                }
            }
        }
        return pastureWidget != null && pastureWidget.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return pastureWidget != null && pastureWidget.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }
}
