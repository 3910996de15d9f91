// Stand-in for Cobblemon's MovePCPokemonToPartyPacket, for building and running this mod without the game.
package com.cobblemon.mod.common.net.messages.server.storage.pc;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;

import java.util.UUID;

/** Client to server: move a Pokemon from a PC slot to a party slot. */
public class MovePCPokemonToPartyPacket implements NetworkPacket {
    private final UUID pokemonID;
    private final PCPosition pcPosition;
    private final PartyPosition partyPosition;

    public MovePCPokemonToPartyPacket(UUID pokemonID, PCPosition pcPosition, PartyPosition partyPosition) {
        this.pokemonID = pokemonID;
        this.pcPosition = pcPosition;
        this.partyPosition = partyPosition;
    }

    public UUID getPokemonID() {
        return pokemonID;
    }

    public PCPosition getPcPosition() {
        return pcPosition;
    }

    public PartyPosition getPartyPosition() {
        return partyPosition;
    }

    @Override
    public String toString() {
        return "MovePCPokemonToPartyPacket(" + pokemonID + ", " + pcPosition + " -> " + partyPosition + ")";
    }
}
