// Stand-in for Minecraft's class_4185 (a push button), for building and running this mod without the game.
package net.minecraft;

import java.util.function.Supplier;

public class class_4185 extends class_339 {
    /** Default narration: the button's message. */
    public static final class_7548 field_40754 = Supplier::get;

    protected final class_4241 onPress;
    protected final class_7548 narration;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7548 narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
        this.narration = narration;
    }

    /** Builder for a button with a message and an action. */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    /** Press: runs the action. */
    public void method_25306() {
        onPress.onPress(this);
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        method_25306();
    }

    /** Draws a plain box with the message centred on it. */
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        int bg = !field_22763 ? 0xFF404040 : method_49606() ? 0xFF7070A0 : 0xFF505050;
        context.method_25294(x, y, x + method_25368(), y + method_25364(), bg);
        context.method_27534(class_310.method_1551().field_1772, method_25369(), x + method_25368() / 2,
                y + (method_25364() - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }

    /** The action of a button. */
    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** Builds the narration of a button from its default narration. */
    @FunctionalInterface
    public interface class_7548 {
        class_5250 createNarrationMessage(Supplier<class_5250> defaultNarration);
    }

    /** Button builder. */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y;
        private int width = 150;
        private int height = 20;

        public class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** Position and size. */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** Build. */
        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress, field_40754);
        }
    }
}
