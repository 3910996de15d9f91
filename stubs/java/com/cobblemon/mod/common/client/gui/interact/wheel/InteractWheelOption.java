// Stand-in for an option of Cobblemon's interaction wheel, for building and running this mod without the game.
package com.cobblemon.mod.common.client.gui.interact.wheel;

import net.minecraft.class_2561;

/** One choice on the interaction wheel: its label and what choosing it does. */
public class InteractWheelOption {
    private final class_2561 label;
    private final Runnable onPress;

    public InteractWheelOption(class_2561 label, Runnable onPress) {
        this.label = label;
        this.onPress = onPress;
    }

    public class_2561 getLabel() {
        return label;
    }

    public void press() {
        onPress.run();
    }
}
