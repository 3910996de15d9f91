// Stand-in for Cobblemon's PCPosition, for building and running this mod without the game.
package com.cobblemon.mod.common.api.storage.pc;

/** A slot in a PC: box number and slot within the box. */
public final class PCPosition {
    private final int box;
    private final int slot;

    public PCPosition(int box, int slot) {
        this.box = box;
        this.slot = slot;
    }

    public int getBox() {
        return box;
    }

    public int getSlot() {
        return slot;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PCPosition other && other.box == box && other.slot == slot;
    }

    @Override
    public int hashCode() {
        return box * 31 + slot;
    }

    @Override
    public String toString() {
        return "PCPosition(box=" + box + ", slot=" + slot + ")";
    }
}
