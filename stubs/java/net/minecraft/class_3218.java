// Stand-in for Minecraft's class_3218 (a server world), for building and running this mod without the game.
package net.minecraft;

import java.util.List;

public class class_3218 extends class_1937 {
    public class_3218() {
        super(false);
    }

    /** All entities of this world. */
    public Iterable<class_1297> method_27909() {
        return List.copyOf(getEntities());
    }
}
