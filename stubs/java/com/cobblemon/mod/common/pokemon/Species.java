// Stand-in for Cobblemon's Species, for building and running this mod without the game.
package com.cobblemon.mod.common.pokemon;

/** A kind of Pokemon, e.g. "Pidgey". */
public class Species {
    private final String name;

    public Species(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
