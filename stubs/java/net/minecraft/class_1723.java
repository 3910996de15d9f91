// Stand-in for Minecraft's class_1723 (the player's own inventory menu), for building and running this mod without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Holds what the cursor carries; a pick-up click outside the slots (-999) drops it. */
public class class_1723 {
    /** Stand-in host field: the name of the item on the cursor, or null. */
    public String cursorStack;
    /** Stand-in host field: items dropped by clicks outside the slots, in order. */
    public final List<String> dropped = new ArrayList<>();

    /** Click a slot. */
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_746 player) {
        if (slotIndex == -999 && actionType == class_1713.field_7790 && cursorStack != null) {
            dropped.add(cursorStack);
            cursorStack = null;
        }
    }
}
