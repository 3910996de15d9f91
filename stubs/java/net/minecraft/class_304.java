// Stand-in for Minecraft's class_304 (a key binding), for building and running this mod without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * A key binding bound to a GLFW key code. It is down while its key is held and counts the presses
 * that method_1436() then consumes one at a time.
 */
public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final String translationKey;
    private final class_3675.class_307 type;
    private final int keyCode;
    private final String category;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int keyCode, String category) {
        this.translationKey = translationKey;
        this.type = type;
        this.keyCode = keyCode;
        this.category = category;
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    /** Stand-in host constructor for a keyboard key binding. */
    public class_304(String translationKey, int keyCode, String category) {
        this(translationKey, class_3675.class_307.field_1668, keyCode, category);
    }

    /** Was pressed: consumes one counted press. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** Is down. */
    public boolean method_1434() {
        return pressed;
    }

    /** Set down or up (counts no press). */
    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }

    /** Translation key (the binding's name). */
    public String method_1431() {
        return translationKey;
    }

    /** Stand-in host helper: a key went down: every binding on that key counts a press and is down. */
    public static void onKeyPressed(int keyCode) {
        for (class_304 binding : bindingsFor(keyCode)) {
            binding.timesPressed++;
            binding.pressed = true;
        }
    }

    /** Stand-in host helper: a key went up: every binding on that key is up. */
    public static void onKeyReleased(int keyCode) {
        for (class_304 binding : bindingsFor(keyCode)) {
            binding.pressed = false;
        }
    }

    /** Stand-in host helper: every binding up, as when a screen opens. */
    public static void releaseAll() {
        synchronized (ALL) {
            for (class_304 binding : ALL) {
                binding.pressed = false;
            }
        }
    }

    /** Stand-in host helper: press and release a key once (one counted press). */
    public static void click(int keyCode) {
        onKeyPressed(keyCode);
        onKeyReleased(keyCode);
    }

    private static List<class_304> bindingsFor(int keyCode) {
        List<class_304> out = new ArrayList<>();
        synchronized (ALL) {
            for (class_304 binding : ALL) {
                if (binding.keyCode == keyCode) {
                    out.add(binding);
                }
            }
        }
        return out;
    }

    @Override
    public String toString() {
        return "class_304{" + translationKey + ", key=" + keyCode + "}";
    }
}
