// Stand-in for Cobblemon's SidedRidingState, for building and running this mod without the game.
package com.cobblemon.mod.common.api.riding.behaviour;

/**
 * One value of a ridden Pokemon's riding state (stamina, for instance). A set that is not forced
 * marks the value changed so that it is synced to the other side; a forced set (a value that came
 * from the other side) does not.
 */
public class SidedRidingState<T> {
    private T value;
    private boolean dirty;

    public SidedRidingState(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value, boolean forced) {
        this.value = value;
        if (!forced) {
            dirty = true;
        }
    }

}
