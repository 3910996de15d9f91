// Stand-in for Minecraft's class_332 (the GUI draw context), for building and running this mod without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Draws nothing: it records every call in {@link #drawn}, with positions already passed through the
 * pose stack's translation and scale, so a run or a test can read what was drawn.
 */
public class class_332 {
    /** One recorded draw call. kind is "fill", "text", "texture" or "tooltip". */
    public static final class DrawCall {
        public final String kind;
        public final String text;
        public final int x, y, x2, y2;
        public final int color;
        public final double z;
        public final class_2960 texture;

        DrawCall(String kind, String text, int x, int y, int x2, int y2, int color, double z, class_2960 texture) {
            this.kind = kind;
            this.text = text;
            this.x = x;
            this.y = y;
            this.x2 = x2;
            this.y2 = y2;
            this.color = color;
            this.z = z;
            this.texture = texture;
        }

        @Override
        public String toString() {
            return switch (kind) {
                case "fill" -> String.format("fill (%d,%d)-(%d,%d) #%08X", x, y, x2, y2, color);
                case "texture" -> String.format("texture %s at (%d,%d) %dx%d", texture, x, y, x2 - x, y2 - y);
                default -> String.format("%s \"%s\" at (%d,%d) #%08X", kind, text, x, y, color);
            };
        }
    }

    /** Everything drawn through this context, in order. */
    public final List<DrawCall> drawn = new ArrayList<>();

    private final class_4587 pose = new class_4587();
    private final int width;
    private final int height;

    /** Stand-in host constructor: a context covering the client window's scaled size. */
    public class_332(class_310 client) {
        this(client.method_22683().method_4486(), client.method_22683().method_4502());
    }

    /** Stand-in host constructor: a context of the given scaled size. */
    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Pose stack. */
    public class_4587 method_51448() {
        return pose;
    }

    /** Fill a rectangle. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        record("fill", null, x1, y1, x2, y2, color, null);
    }

    /** Draw a string; returns the x after it. */
    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        int w = font.method_1727(text);
        record("text", text, x, y, x + w, y + class_327.LINE_HEIGHT, color, null);
        return x + w;
    }

    /** Draw a string with shadow; returns the x after it. */
    public int method_25303(class_327 font, String text, int x, int y, int color) {
        return method_51433(font, text, x, y, color, true);
    }

    /** Draw a text centred on centerX. */
    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_25300(font, text.getString(), centerX, y, color);
    }

    /** Draw a string centred on centerX. */
    public void method_25300(class_327 font, String text, int centerX, int y, int color) {
        method_51433(font, text, centerX - font.method_1727(text) / 2, y, color, true);
    }

    /** Draw a one-line tooltip. */
    public void method_51438(class_327 font, class_2561 text, int x, int y) {
        int w = font.method_1727(text.getString());
        record("tooltip", text.getString(), x, y, x + w, y + class_327.LINE_HEIGHT, 0xFFFFFFFF, null);
    }

    /** Draw a multi-line tooltip (the lines are recorded joined by newlines). */
    public void method_51437(class_327 font, List<class_2561> lines, Optional<?> data, int x, int y) {
        StringBuilder sb = new StringBuilder();
        int w = 0;
        for (class_2561 line : lines) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line.getString());
            w = Math.max(w, font.method_1727(line.getString()));
        }
        record("tooltip", sb.toString(), x, y, x + w, y + lines.size() * class_327.LINE_HEIGHT, 0xFFFFFFFF, null);
    }

    /** Draw a region of a texture. */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        record("texture", null, x, y, x + width, y + height, 0xFFFFFFFF, texture);
    }

    private void record(String kind, String text, int x1, int y1, int x2, int y2, int color, class_2960 texture) {
        drawn.add(new DrawCall(kind, text,
                (int) Math.round(pose.transformX(x1)), (int) Math.round(pose.transformY(y1)),
                (int) Math.round(pose.transformX(x2)), (int) Math.round(pose.transformY(y2)),
                color, pose.translationZ(), texture));
    }

    /** Stand-in host helper: the strings of all text and tooltip calls, in order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (DrawCall call : drawn) {
            if (call.text != null) {
                out.add(call.text);
            }
        }
        return out;
    }

    /** Stand-in host helper: the draw calls of one kind. */
    public List<DrawCall> ofKind(String kind) {
        List<DrawCall> out = new ArrayList<>();
        for (DrawCall call : drawn) {
            if (call.kind.equals(kind)) {
                out.add(call);
            }
        }
        return out;
    }
}
