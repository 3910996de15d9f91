// Stand-in for Cobblemon's NetworkPacket, for building and running this mod without the game.
package com.cobblemon.mod.common.api.net;

import com.cobblemon.mod.common.CobblemonNetwork;

/**
 * A packet of Cobblemon's network. Sending one to the server hands it to the stand-in server
 * inbox, {@link CobblemonNetwork#SERVER_INBOX}.
 */
public interface NetworkPacket {
    default void sendToServer() {
        CobblemonNetwork.sendToServer(this);
    }
}
