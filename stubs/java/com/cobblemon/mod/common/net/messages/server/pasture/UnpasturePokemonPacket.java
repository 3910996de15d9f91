// Stand-in for Cobblemon's UnpasturePokemonPacket, for building and running this mod without the game.
package com.cobblemon.mod.common.net.messages.server.pasture;

import com.cobblemon.mod.common.api.net.NetworkPacket;

import java.util.UUID;

/** Client to server: recall one Pokemon from a pasture. */
public class UnpasturePokemonPacket implements NetworkPacket {
    private final UUID pastureId;
    private final UUID pokemonId;

    public UnpasturePokemonPacket(UUID pastureId, UUID pokemonId) {
        this.pastureId = pastureId;
        this.pokemonId = pokemonId;
    }

    public UUID getPastureId() {
        return pastureId;
    }

    public UUID getPokemonId() {
        return pokemonId;
    }

    @Override
    public String toString() {
        return "UnpasturePokemonPacket(pasture=" + pastureId + ", pokemon=" + pokemonId + ")";
    }
}
