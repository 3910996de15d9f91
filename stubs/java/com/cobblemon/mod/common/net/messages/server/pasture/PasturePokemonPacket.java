// Stand-in for Cobblemon's PasturePokemonPacket, for building and running this mod without the game.
package com.cobblemon.mod.common.net.messages.server.pasture;

import com.cobblemon.mod.common.api.net.NetworkPacket;

import java.util.UUID;

/** Client to server: send a Pokemon from the PC to a pasture. */
public class PasturePokemonPacket implements NetworkPacket {
    private final UUID pokemonId;
    private final UUID pastureId;

    public PasturePokemonPacket(UUID pokemonId, UUID pastureId) {
        this.pokemonId = pokemonId;
        this.pastureId = pastureId;
    }

    public UUID getPokemonId() {
        return pokemonId;
    }

    public UUID getPastureId() {
        return pastureId;
    }

    @Override
    public String toString() {
        return "PasturePokemonPacket(pokemon=" + pokemonId + ", pasture=" + pastureId + ")";
    }
}
