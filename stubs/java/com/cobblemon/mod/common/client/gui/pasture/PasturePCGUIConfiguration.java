// Stand-in for Cobblemon's PasturePCGUIConfiguration, for building and running this mod without the game.
package com.cobblemon.mod.common.client.gui.pasture;

import com.cobblemon.mod.common.client.gui.pc.PCGUIConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2561;

/** A PC screen opened at a pasture block: the pasture's id and the Pokemon pastured there. */
public class PasturePCGUIConfiguration extends PCGUIConfiguration {
    private final UUID pastureId;
    private final List<PasturePokemonData> pasturedPokemon;

    public PasturePCGUIConfiguration(UUID pastureId, List<PasturePokemonData> pasturedPokemon) {
        super(class_2561.method_43470("Pasture"));
        this.pastureId = pastureId;
        this.pasturedPokemon = new ArrayList<>(pasturedPokemon);
    }

    public UUID getPastureId() {
        return pastureId;
    }

    /** The pastured Pokemon, in list order (the live list). */
    public List<PasturePokemonData> getPasturedPokemon() {
        return pasturedPokemon;
    }
}
