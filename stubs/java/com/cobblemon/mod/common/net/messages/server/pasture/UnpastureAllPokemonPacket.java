// Stand-in for Cobblemon's UnpastureAllPokemonPacket, for building and running this mod without the game.
package com.cobblemon.mod.common.net.messages.server.pasture;

import com.cobblemon.mod.common.api.net.NetworkPacket;

import java.util.UUID;

/** Client to server: recall every Pokemon of a pasture. */
public class UnpastureAllPokemonPacket implements NetworkPacket {
    private final UUID pastureId;

    public UnpastureAllPokemonPacket(UUID pastureId) {
        this.pastureId = pastureId;
    }

    public UUID getPastureId() {
        return pastureId;
    }

    @Override
    public String toString() {
        return "UnpastureAllPokemonPacket(pasture=" + pastureId + ")";
    }
}
