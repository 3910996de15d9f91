// Stand-in for the data Cobblemon's pasture screen holds on one pastured Pokemon, for building and running this mod without the game.
package com.cobblemon.mod.common.client.gui.pasture;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

/** One pastured Pokemon as the pasture screen knows it: id, name and level. */
public class PasturePokemonData {
    private final UUID pokemonId;
    private final String name;
    private final int level;

    public PasturePokemonData(UUID pokemonId, String name, int level) {
        this.pokemonId = pokemonId;
        this.name = name;
        this.level = level;
    }

    public static PasturePokemonData of(Pokemon pokemon) {
        return new PasturePokemonData(pokemon.getUuid(), pokemon.getDisplayName().getString(), pokemon.getLevel());
    }

    public UUID getPokemonId() {
        return pokemonId;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }
}
