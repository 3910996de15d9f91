// Stand-in for Cobblemon's client (CobblemonClient), for building and running this mod without the game.
package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;

/**
 * Cobblemon's client side: the client's copy of the player's storage, and the summary key, which
 * opens the party's summary screen when it goes down in game.
 */
public class CobblemonClient {
    /** The client's storage: party, PC and selected party slot. */
    public static ClientStorageManager storage = new ClientStorageManager();

    /** The summary key (M), registered by {@link #initialize()}. */
    public static class_304 summaryKey;
    private static boolean summaryKeyWasDown = false;

    /** Cobblemon's client start: registers the summary key and its tick. Runs once. */
    public static void initialize() {
        if (summaryKey != null) {
            return;
        }
        summaryKey = KeyBindingHelper.registerKeyBinding(new class_304("key.cobblemon.summary", 77, "category.cobblemon.keybinds"));
        ClientTickEvents.END_CLIENT_TICK.register(CobblemonClient::onClientTick);
    }

    /** Opens the summary on a press of the summary key (counted, or the key going down) in game. */
    private static void onClientTick(class_310 client) {
        boolean down = summaryKey.method_1434();
        boolean pressed = summaryKey.method_1436() || (down && !summaryKeyWasDown);
        while (summaryKey.method_1436()) {
            // one summary per tick, however many presses were counted
        }
        summaryKeyWasDown = down;
        if (pressed && client.field_1755 == null && client.field_1724 != null) {
            client.method_1507(new Summary(storage.getParty().getSlots(), storage.getSelectedSlot()));
        }
    }
}
