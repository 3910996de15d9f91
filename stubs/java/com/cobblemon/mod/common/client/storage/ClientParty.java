// Stand-in for Cobblemon's ClientParty, for building and running this mod without the game.
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The client's copy of the player's party: six slots, each empty (null) or holding a Pokemon. */
public class ClientParty {
    public static final int SIZE = 6;

    private final List<Pokemon> slots = new ArrayList<>(Collections.nCopies(SIZE, null));

    /** The Pokemon in a slot, or null when the slot is empty or out of range. */
    public Pokemon get(int slot) {
        return slot >= 0 && slot < SIZE ? slots.get(slot) : null;
    }

    public void set(int slot, Pokemon pokemon) {
        slots.set(slot, pokemon);
    }

    /** Puts the Pokemon in the first empty slot and returns that slot, or -1 when full. */
    public int add(Pokemon pokemon) {
        int free = slots.indexOf(null);
        if (free >= 0) {
            slots.set(free, pokemon);
        }
        return free;
    }

    public void clear() {
        Collections.fill(slots, null);
    }

    public List<Pokemon> getSlots() {
        return Collections.unmodifiableList(slots);
    }

}
