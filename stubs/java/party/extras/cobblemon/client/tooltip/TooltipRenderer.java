// Stand-in for Party Extras' TooltipRenderer, for building and running this mod without the game.
package party.extras.cobblemon.client.tooltip;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

/** Draws Party Extras' tooltip: a dark box with a coloured border and one text line per row. */
public class TooltipRenderer {
    private static final int BACKGROUND = 0xF0100010;
    private static final int LINE_HEIGHT = 10;
    private static final int PADDING = 4;

    public static void renderStyledTooltip(class_332 graphics, class_327 font, List<class_2561> lines,
                                           int x, int y, int borderColor) {
        if (lines.isEmpty()) {
            return;
        }
        int width = 0;
        for (class_2561 line : lines) {
            width = Math.max(width, font.method_1727(line.getString()));
        }
        int height = lines.size() * LINE_HEIGHT;
        int left = x - PADDING;
        int top = y - PADDING;
        int right = x + width + PADDING;
        int bottom = y + height + PADDING;

        graphics.method_25294(left - 1, top - 1, right + 1, bottom + 1, borderColor);
        graphics.method_25294(left, top, right, bottom, BACKGROUND);
        for (int i = 0; i < lines.size(); i++) {
            graphics.method_51433(font, lines.get(i).getString(), x, y + i * LINE_HEIGHT, 0xFFFFFFFF, false);
        }
    }
}
