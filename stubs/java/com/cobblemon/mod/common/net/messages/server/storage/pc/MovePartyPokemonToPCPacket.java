// Stand-in for Cobblemon's MovePartyPokemonToPCPacket, for building and running this mod without the game.
package com.cobblemon.mod.common.net.messages.server.storage.pc;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;

import java.util.UUID;

/** Client to server: move a Pokemon from a party slot to a PC slot. */
public class MovePartyPokemonToPCPacket implements NetworkPacket {
    private final UUID pokemonID;
    private final PartyPosition partyPosition;
    private final PCPosition pcPosition;

    public MovePartyPokemonToPCPacket(UUID pokemonID, PartyPosition partyPosition, PCPosition pcPosition) {
        this.pokemonID = pokemonID;
        this.partyPosition = partyPosition;
        this.pcPosition = pcPosition;
    }

    public UUID getPokemonID() {
        return pokemonID;
    }

    public PartyPosition getPartyPosition() {
        return partyPosition;
    }

    public PCPosition getPcPosition() {
        return pcPosition;
    }

    @Override
    public String toString() {
        return "MovePartyPokemonToPCPacket(" + pokemonID + ", " + partyPosition + " -> " + pcPosition + ")";
    }
}
