// Stand-in for Cobblemon's interaction wheel screen (InteractWheelGUI), for building and running this mod without the game.
package com.cobblemon.mod.common.client.gui.interact.wheel;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * The interaction wheel: a 170x170 wheel centred on the screen with one button per option at its
 * orientation. Clicking a button closes the wheel and runs the option.
 */
public class InteractWheelGUI extends class_437 {
    public static final int SIZE = 170;

    private final Map<Orientation, InteractWheelOption> options;

    public InteractWheelGUI(Map<Orientation, InteractWheelOption> options, class_2561 title) {
        super(title);
        this.options = new EnumMap<>(options);
    }

    @Override
    protected void method_25426() {
        int x = (field_22789 - SIZE) / 2;
        int y = (field_22790 - SIZE) / 2;
        for (Map.Entry<Orientation, InteractWheelOption> entry : options.entrySet()) {
            InteractWheelOption option = entry.getValue();
            method_37063(new InteractWheelButton(x, y, entry.getKey(), option, b -> {
                method_25419();
                option.press();
            }));
        }
    }

    /** Draws the wheel: background, the option buttons, then the title in the middle. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, field_22785, field_22789 / 2, field_22790 / 2 - 4, 0xFFFFFF);
    }
}
