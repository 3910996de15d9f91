// Stand-in for Cobblemon's list of pastured Pokemon (PasturePokemonScrollList), for building and running this mod without the game.
package com.cobblemon.mod.common.client.gui.pasture;

import com.cobblemon.mod.common.net.messages.server.pasture.UnpasturePokemonPacket;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4265;
import net.minecraft.class_6379;

/** The pastured Pokemon, one 62x29 slot per 32 pixel row in a 120 pixel high list; a click on a slot recalls that Pokemon. */
public class PasturePokemonScrollList extends class_4265<PasturePokemonScrollList.PastureSlot> {
    public static final int SLOT_WIDTH = 62;
    public static final int SLOT_HEIGHT = 29;
    public static final int ITEM_HEIGHT = 32;
    public static final int LIST_HEIGHT = 120;

    public PasturePokemonScrollList(class_310 client, int x, int y, UUID pastureId, List<PasturePokemonData> pastured) {
        super(client, SLOT_WIDTH + 8, LIST_HEIGHT, y, ITEM_HEIGHT);
        method_46421(x);
        for (PasturePokemonData pokemon : pastured) {
            method_25321(new PastureSlot(pastureId, pokemon));
        }
    }

    /** The slots, in list order. */
    public List<PastureSlot> children() {
        return method_25396();
    }

    @Override
    public int method_25322() {
        return SLOT_WIDTH;
    }

    @Override
    public int method_25342() {
        return method_46426();
    }

    /** One pastured Pokemon. */
    public static class PastureSlot extends class_4265.class_4266<PastureSlot> {
        private final UUID pastureId;
        private final PasturePokemonData pokemon;

        public PastureSlot(UUID pastureId, PasturePokemonData pokemon) {
            this.pastureId = pastureId;
            this.pokemon = pokemon;
        }

        public PasturePokemonData getPokemon() {
            return pokemon;
        }

        @Override
        public void method_25343(class_332 context, int index, int top, int left, int width, int height,
                                 int mouseX, int mouseY, boolean hovered, float delta) {
            int y = top + 2;
            context.method_25294(left, y, left + SLOT_WIDTH, y + SLOT_HEIGHT, hovered ? 0xFF5A6478 : 0xFF3A4458);
            var font = class_310.method_1551().field_1772;
            context.method_51433(font, pokemon.getName(), left + 2, y + 3, 0xFFFFFFFF, false);
            context.method_51433(font, "Lv." + pokemon.getLevel(), left + 2, y + 15, 0xFFC0C0C0, false);
        }

        @Override
        public List<? extends class_364> method_25396() {
            return List.of();
        }

        @Override
        public List<? extends class_6379> method_37025() {
            return List.of();
        }

        /** A left click recalls this Pokemon from the pasture. */
        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            if (button != 0 || !method_25405(mouseX, mouseY)) {
                return false;
            }
            new UnpasturePokemonPacket(pastureId, pokemon.getPokemonId()).sendToServer();
            return true;
        }
    }
}
