// Stand-in for Minecraft's class_339 (a clickable widget: position, size, message, hover), for building and running this mod without the game.
package net.minecraft;

public abstract class class_339 implements class_364, class_4068, class_6379 {
    private int field_22760; // x
    private int field_22761; // y
    protected int field_22758; // width
    protected int field_22759; // height
    /** Active: inactive widgets ignore clicks. */
    public boolean field_22763 = true;
    private boolean hovered;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.field_22760 = x;
        this.field_22761 = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    /** Render: works out the hover state, then draws the widget. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.hovered = mouseX >= field_22760 && mouseY >= field_22761
                && mouseX < field_22760 + field_22758 && mouseY < field_22761 + field_22759;
        method_48579(context, mouseX, mouseY, delta);
    }

    /** Draw the widget itself. */
    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    /** Hovered at the last render. */
    public boolean method_49606() {
        return hovered;
    }

    public void method_46421(int x) {
        this.field_22760 = x;
    }

    public void method_46419(int y) {
        this.field_22761 = y;
    }

    public int method_46426() {
        return field_22760;
    }

    public int method_46427() {
        return field_22761;
    }

    public int method_25368() {
        return field_22758;
    }

    public int method_25364() {
        return field_22759;
    }

    public void method_25358(int width) {
        this.field_22758 = width;
    }

    /** Set message. */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** Message. */
    public class_2561 method_25369() {
        return message;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && mouseX >= field_22760 && mouseY >= field_22761
                && mouseX < field_22760 + field_22758 && mouseY < field_22761 + field_22759;
    }

    /** A left click inside an active widget runs its click. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0 && method_25405(mouseX, mouseY)) {
            method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    /** Clicked. */
    public void method_25348(double mouseX, double mouseY) {
    }

    /** Narration of this widget. */
    protected void method_47399(class_6382 builder) {
    }
}
