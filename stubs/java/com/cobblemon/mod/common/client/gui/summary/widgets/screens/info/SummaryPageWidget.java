// Stand-in for a page (Info, Stats, Marks) of Cobblemon's summary screen, for building and running this mod without the game.
package com.cobblemon.mod.common.client.gui.summary.widgets.screens.info;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;

/** A summary page showing its title and lines of text about the selected Pokemon. */
public class SummaryPageWidget extends class_339 {
    private final List<String> lines;

    public SummaryPageWidget(int x, int y, int width, int height, class_2561 title, List<String> lines) {
        super(x, y, width, height, title);
        this.lines = List.copyOf(lines);
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        var font = class_310.method_1551().field_1772;
        context.method_51433(font, method_25369().getString(), method_46426(), method_46427(), 0xFFFFFF00, false);
        for (int i = 0; i < lines.size(); i++) {
            context.method_51433(font, lines.get(i), method_46426(), method_46427() + 12 + i * 10, 0xFFFFFFFF, false);
        }
    }

    /** The page reacts to no click. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }
}
