// Stand-in for Cobblemon's ClientPC, for building and running this mod without the game.
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The client's copy of the player's PC: boxes of 30 slots, each empty (null) or holding a Pokemon. */
public class ClientPC {
    public static final int BOX_SIZE = 30;

    private final List<Pokemon[]> boxes = new ArrayList<>();

    public ClientPC(int boxCount) {
        for (int i = 0; i < boxCount; i++) {
            boxes.add(new Pokemon[BOX_SIZE]);
        }
    }

    public int getBoxCount() {
        return boxes.size();
    }

    /** The Pokemon at a position, or null when the slot is empty or the position out of range. */
    public Pokemon get(PCPosition position) {
        if (!inRange(position)) {
            return null;
        }
        return boxes.get(position.getBox())[position.getSlot()];
    }

    public void set(PCPosition position, Pokemon pokemon) {
        if (!inRange(position)) {
            throw new IndexOutOfBoundsException(String.valueOf(position));
        }
        boxes.get(position.getBox())[position.getSlot()] = pokemon;
    }

    /** The slots of one box, in slot order. */
    public List<Pokemon> getBox(int box) {
        return Arrays.asList(boxes.get(box).clone());
    }

    private boolean inRange(PCPosition position) {
        return position.getBox() >= 0 && position.getBox() < boxes.size()
                && position.getSlot() >= 0 && position.getSlot() < BOX_SIZE;
    }
}
