// Stand-in for a button of Cobblemon's interaction wheel, for building and running this mod without the game.
package com.cobblemon.mod.common.client.gui.interact.wheel;

import net.minecraft.class_4185;

/** The button of one wheel option, at its orientation's place on the wheel. */
public class InteractWheelButton extends class_4185 {
    private final Orientation orientation;

    public InteractWheelButton(int wheelX, int wheelY, Orientation orientation, InteractWheelOption option, class_4241 onPress) {
        super(wheelX + orientation.x, wheelY + orientation.y, orientation.width, orientation.height,
                option.getLabel(), onPress, field_40754);
        this.orientation = orientation;
    }

}
