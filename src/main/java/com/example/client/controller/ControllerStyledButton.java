/*
 * Draws a button as a one-pixel border rectangle under an inset fill with centred text, picking
 * colours from whether it is active and hovered.
 */
package com.example.client.controller;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * Button drawn in the config screen's panel colours.
 */
public class ControllerStyledButton extends class_4185 {
    private static final int BG = 0xFF281E37;
    private static final int BG_HOVER = 0xFF3C2D55;
    private static final int BG_INACTIVE = 0xFF19141F;
    private static final int BORDER = 0xFF463264;
    private static final int BORDER_HOVER = 0xFFA078FF;
    private static final int TEXT = 0xFFFFFFFF;
    private static final int TEXT_INACTIVE = 0xFF8C8296;

    public ControllerStyledButton(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress) {
        super(x, y, width, height, message, onPress, class_4185.field_40754);
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        int w = method_25368();
        int h = method_25364();
        // Hover counts only while the button is active, so an inactive button keeps the plain
        // border.
        boolean hovered = this.field_22763 && method_49606();

        context.method_25294(x, y, x + w, y + h, hovered ? BORDER_HOVER : BORDER);
        // The one-pixel inset leaves the outer rectangle showing as the border. The inactive
        // colour wins over hover.
        context.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, !this.field_22763 ? BG_INACTIVE : hovered ? BG_HOVER : BG);
        // (h - 8) / 2 centres 8-pixel-tall text; for example, h = 20 draws the text at y + 6.
        context.method_27534(class_310.method_1551().field_1772, method_25369(), x + w / 2, y + (h - 8) / 2,
                this.field_22763 ? TEXT : TEXT_INACTIVE);
    }
}
