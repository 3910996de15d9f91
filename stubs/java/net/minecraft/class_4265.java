// Stand-in for Minecraft's class_4265 (a scrolling list of entries that hold child widgets), for building and running this mod without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of itemHeight pixels, starting 4 pixels below the list's top, moved up by the scroll amount.
 * Each row is method_25322() wide and starts at method_25342(). Only rows inside the list's height
 * are drawn; clicks and scrolls go to the entry under the mouse.
 */
public abstract class class_4265<E extends class_4265.class_4266<E>> extends class_339 {
    private static final int TOP_PADDING = 4;

    protected final class_310 client;
    protected final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private double scrollAmount;
    private E selected;
    private class_364 focused;

    public class_4265(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43470(""));
        this.client = client;
        this.itemHeight = itemHeight;
    }

    /** Add an entry; returns its index. */
    public int method_25321(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    /** The entries (the live list). */
    public List<E> method_25396() {
        return entries;
    }

    /** Row width. */
    public int method_25322() {
        return 220;
    }

    /** Left edge of the rows. */
    public int method_25342() {
        return method_46426() + field_22758 / 2 - method_25322() / 2 + 2;
    }

    /** X of the scrollbar. */
    protected int method_25329() {
        return method_46426() + field_22758 - 6;
    }

    /** The selected entry (the last one clicked), or null. */
    public E method_25336() {
        return selected;
    }

    /** The focused child, or null. */
    public class_364 method_25399() {
        return focused;
    }

    /** Background behind the rows. */
    protected void method_57713(class_332 context) {
        context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, 0x80000000);
    }

    /** Separator lines at the top and bottom of the list. */
    protected void method_57715(class_332 context) {
        context.method_25294(method_46426(), method_46427() - 1, method_46426() + field_22758, method_46427(), 0x40FFFFFF);
        context.method_25294(method_46426(), method_46427() + field_22759, method_46426() + field_22758, method_46427() + field_22759 + 1, 0x40FFFFFF);
    }

    /** Stand-in host helper: the scroll amount in pixels. */
    public double getScrollAmount() {
        return scrollAmount;
    }

    /** Stand-in host helper: the largest scroll amount. */
    public int getMaxScroll() {
        return Math.max(0, entries.size() * itemHeight + 2 * TOP_PADDING - field_22759);
    }

    /** Top of the row of an entry index, at the current scroll. */
    protected int method_25337(int index) {
        return method_46427() + TOP_PADDING + index * itemHeight - (int) scrollAmount;
    }

    /** Stand-in host helper: the entry under a point, or null. */
    public E getEntryAt(double mouseX, double mouseY) {
        int left = method_25342();
        if (mouseX < left || mouseX >= left + method_25322()
                || mouseY < method_46427() || mouseY >= method_46427() + field_22759) {
            return null;
        }
        int offset = (int) Math.floor(mouseY - method_46427() - TOP_PADDING + scrollAmount);
        if (offset < 0) {
            return null;
        }
        int index = offset / itemHeight;
        return index < entries.size() ? entries.get(index) : null;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        method_57713(context);
        int left = method_25342();
        int rowWidth = method_25322();
        int top = method_46427();
        int bottom = top + field_22759;
        E hovered = method_49606() ? getEntryAt(mouseX, mouseY) : null;
        for (int i = 0; i < entries.size(); i++) {
            int rowTop = method_25337(i);
            if (rowTop + itemHeight <= top || rowTop >= bottom) {
                continue;
            }
            E entry = entries.get(i);
            entry.setRowBounds(left, rowTop, rowWidth, itemHeight);
            entry.method_25343(context, i, rowTop, left, rowWidth, itemHeight, mouseX, mouseY, entry == hovered, delta);
        }
        method_57715(context);
        int maxScroll = getMaxScroll();
        if (maxScroll > 0) {
            int barX = method_25329();
            int thumbHeight = Math.max(8, field_22759 * field_22759 / (field_22759 + maxScroll));
            int thumbY = top + (int) ((field_22759 - thumbHeight) * scrollAmount / maxScroll);
            context.method_25294(barX, top, barX + 6, bottom, 0xFF000000);
            context.method_25294(barX, thumbY, barX + 6, thumbY + thumbHeight, 0xFF808080);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!method_25405(mouseX, mouseY)) {
            return false;
        }
        E entry = getEntryAt(mouseX, mouseY);
        if (entry != null) {
            int index = entries.indexOf(entry);
            entry.setRowBounds(method_25342(), method_25337(index), method_25322(), itemHeight);
            if (entry.method_25402(mouseX, mouseY, button)) {
                focused = entry;
                selected = entry;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        class_364 target = method_25399();
        return target != null && target.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        class_364 target = method_25399();
        return target != null && target.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (!method_25405(mouseX, mouseY)) {
            return false;
        }
        E entry = getEntryAt(mouseX, mouseY);
        if (entry != null && entry.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) {
            return true;
        }
        scrollAmount = Math.max(0, Math.min(getMaxScroll(), scrollAmount - verticalAmount * itemHeight / 2.0));
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        class_364 target = method_25399();
        return target != null && target.method_25404(keyCode, scanCode, modifiers);
    }

    /** A row of the list, holding child widgets; input goes to the child under the mouse. */
    public abstract static class class_4266<E extends class_4266<E>> implements class_364 {
        private int rowLeft, rowTop, rowWidth, rowHeight;
        private class_364 focused;

        /** Render the row. */
        public abstract void method_25343(class_332 context, int index, int top, int left, int width, int height,
                                          int mouseX, int mouseY, boolean hovered, float delta);

        /** Child elements. */
        public abstract List<? extends class_364> method_25396();

        /** Selectable children. */
        public abstract List<? extends class_6379> method_37025();

        void setRowBounds(int left, int top, int width, int height) {
            this.rowLeft = left;
            this.rowTop = top;
            this.rowWidth = width;
            this.rowHeight = height;
        }

        @Override
        public boolean method_25405(double mouseX, double mouseY) {
            return mouseX >= rowLeft && mouseX < rowLeft + rowWidth && mouseY >= rowTop && mouseY < rowTop + rowHeight;
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            for (class_364 child : List.copyOf(method_25396())) {
                if (child.method_25402(mouseX, mouseY, button)) {
                    focused = child;
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean method_25406(double mouseX, double mouseY, int button) {
            return focused != null && focused.method_25406(mouseX, mouseY, button);
        }

        @Override
        public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
            return focused != null && focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
        }

        @Override
        public boolean method_25404(int keyCode, int scanCode, int modifiers) {
            return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
        }
    }
}
