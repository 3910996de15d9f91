// Stand-in for Minecraft's class_746 (the local client player), for building and running this mod without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_746 extends class_1309 {
    /** Movement input. */
    public class_744 field_3913 = new class_744();
    /** The player's own inventory menu. */
    public final class_1723 field_7498 = new class_1723();

    private final class_1661 inventory = new class_1661();
    /** Stand-in host field: spectator mode. */
    public boolean spectator;
    /** Stand-in host field: messages shown to the player (chat and action bar), in order. */
    public final List<class_2561> receivedMessages = new ArrayList<>();

    public class_746(class_638 world) {
        super(world);
        setSize(0.6f, 1.8f);
    }

    /**
     * The player's step: while the window has focus the keyboard reaches the game, so the input
     * reads the keys and becomes the movement (sideways, forward, jumping); out of focus the
     * movement fields keep what they hold. Then the living step runs.
     */
    @Override
    public void aiStep() {
        class_310 client = class_310.method_1551();
        if (field_3913 != null && client != null && client.method_1569()) {
            field_3913.readKeys(client.field_1690);
            field_6212 = field_3913.field_3907;
            field_6250 = field_3913.field_3905;
            jumping = field_3913.field_3904;
        }
        super.aiStep();
    }

    /** Is spectator. */
    public boolean method_7325() {
        return spectator;
    }

    /** Inventory. */
    public class_1661 method_31548() {
        return inventory;
    }

    /** Show a message (overlay: in the action bar). */
    public void method_7353(class_2561 message, boolean overlay) {
        receivedMessages.add(message);
    }
}
