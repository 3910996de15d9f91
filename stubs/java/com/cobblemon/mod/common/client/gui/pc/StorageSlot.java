// Stand-in for a slot of Cobblemon's PC storage widget, for building and running this mod without the game.
package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.function.Supplier;

import net.minecraft.class_310;
import net.minecraft.class_332;

/** One 25x25 slot of the box grid or of the party, showing the Pokemon stored there. */
public class StorageSlot {
    public static final int SIZE = 25;

    private final int x;
    private final int y;
    private final boolean party;
    private final int index;
    private final Supplier<Pokemon> pokemon;

    public StorageSlot(int x, int y, boolean party, int index, Supplier<Pokemon> pokemon) {
        this.x = x;
        this.y = y;
        this.party = party;
        this.index = index;
        this.pokemon = pokemon;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isParty() {
        return party;
    }

    /** Slot number within the box or the party. */
    public int getIndex() {
        return index;
    }

    public Pokemon getPokemon() {
        return pokemon.get();
    }

    public boolean isHovered(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + SIZE && mouseY < y + SIZE;
    }

    public void render(class_332 context, int mouseX, int mouseY) {
        context.method_25294(x, y, x + SIZE, y + SIZE, isHovered(mouseX, mouseY) ? 0xFF5A6478 : 0xFF3A4458);
        Pokemon stored = getPokemon();
        if (stored != null) {
            var font = class_310.method_1551().field_1772;
            context.method_51433(font, stored.getDisplayName().getString(), x + 1, y + 2, 0xFFFFFFFF, false);
            context.method_51433(font, String.valueOf(stored.getLevel()), x + 1, y + 14, 0xFFC0C0C0, false);
        }
    }
}
