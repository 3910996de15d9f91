// Stand-in for Minecraft's class_437 (a GUI screen), for building and running this mod without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

/**
 * A screen with its children (input), drawables (render) and selectables. Input goes to the
 * children in the order they were added; Escape closes the screen.
 */
public abstract class class_437 implements class_364, class_4068 {
    protected final class_2561 field_22785; // title
    protected class_310 field_22787; // client
    protected class_327 field_22793; // font
    public int field_22789; // width
    public int field_22790; // height

    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private final List<class_6379> selectables = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Stand-in host helper: the title. */
    public class_2561 getTitle() {
        return field_22785;
    }

    /**
     * Initialise at a size: clears the widgets, fires Fabric's BEFORE_INIT, runs method_25426(),
     * then fires AFTER_INIT.
     */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        drawables.clear();
        selectables.clear();
        focused = null;
        dragging = false;
        ScreenEvents.resetScreenEvents(this);
        ScreenEvents.BEFORE_INIT.invoker().beforeInit(client, this, width, height);
        method_25426();
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
    }

    /** Init: adds the widgets. */
    protected void method_25426() {
    }

    /** Removed: called when another screen (or none) replaces this one. */
    public void method_25432() {
    }

    /** Tick. */
    public void method_25393() {
    }

    /** Close: back to no screen. */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** Add a widget that is drawn and receives input. */
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T widget) {
        drawables.add(widget);
        children.add(widget);
        selectables.add(widget);
        return widget;
    }

    /** Add a widget that receives input but is not drawn by the screen. */
    protected <T extends class_364 & class_6379> T method_25429(T widget) {
        children.add(widget);
        selectables.add(widget);
        return widget;
    }

    /** Children receiving input. */
    public List<? extends class_364> method_25396() {
        return children;
    }

    /** Render: background, then every drawable. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_4068 drawable : List.copyOf(drawables)) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /** Background: a translucent dark fill over the whole screen. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                focused = child;
                if (button == 0) {
                    dragging = true;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0) {
            dragging = false;
        }
        return focused != null && focused.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return focused != null && dragging && button == 0
                && focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25405(mouseX, mouseY) && child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) {
                return true;
            }
        }
        return false;
    }

    /** Escape (256) closes the screen; other keys go to the focused child. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }
}
