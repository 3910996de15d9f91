// Stand-in for Cobblemon's ClientStorageManager, for building and running this mod without the game.
package com.cobblemon.mod.common.client.storage;

/** What the client knows of the player's Pokemon storage: the party, the PC and the selected party slot. */
public class ClientStorageManager {
    private final ClientParty party = new ClientParty();
    private final ClientPC pc = new ClientPC(30);
    /** The party slot the HUD has selected, the one sent out first. */
    private int selectedSlot = 0;

    public ClientParty getParty() {
        return party;
    }

    public ClientPC getPc() {
        return pc;
    }

    public int getSelectedSlot() {
        return selectedSlot;
    }

}
