// Stand-in for Cobblemon's CobblemonNetwork, for building and running this mod without the game.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.net.NetworkPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Cobblemon's network. There is no real server here: every packet sent to the server lands in
 * {@link #SERVER_INBOX}, in the order sent, where a run or a test can read it.
 */
public class CobblemonNetwork {
    /** The stand-in server's inbox. */
    public static final List<NetworkPacket> SERVER_INBOX = Collections.synchronizedList(new ArrayList<>());

    public static void sendToServer(NetworkPacket packet) {
        if (packet == null) {
            throw new IllegalArgumentException("packet");
        }
        SERVER_INBOX.add(packet);
    }
}
