// Stand-in for Cobblemon's DismountPokemonPacket, for building and running this mod without the game.
package com.cobblemon.mod.common.net.messages.server.riding;

import com.cobblemon.mod.common.api.net.NetworkPacket;

/** Client to server: the player leaves the Pokemon it rides. */
public class DismountPokemonPacket implements NetworkPacket {
    public DismountPokemonPacket() {
    }

    @Override
    public String toString() {
        return "DismountPokemonPacket()";
    }
}
