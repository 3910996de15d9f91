// Stand-in for Cobblemon's PartyPosition, for building and running this mod without the game.
package com.cobblemon.mod.common.api.storage.party;

/** A slot in a party, 0 to 5. */
public final class PartyPosition {
    private final int slot;

    public PartyPosition(int slot) {
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PartyPosition other && other.slot == slot;
    }

    @Override
    public int hashCode() {
        return slot;
    }

    @Override
    public String toString() {
        return "PartyPosition(slot=" + slot + ")";
    }
}
