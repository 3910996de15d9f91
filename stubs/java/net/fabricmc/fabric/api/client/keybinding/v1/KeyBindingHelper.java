// Stand-in for Fabric API's KeyBindingHelper, for building and running this mod without the game.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_310;

public final class KeyBindingHelper {
    private static final List<class_304> REGISTERED = new ArrayList<>();

    private KeyBindingHelper() {
    }

    /**
     * Registers a mod key binding: options created later list it, and the current client's
     * options (if any) get it added now.
     */
    public static class_304 registerKeyBinding(class_304 keyBinding) {
        if (!REGISTERED.contains(keyBinding)) {
            REGISTERED.add(keyBinding);
            class_310 client = class_310.method_1551();
            if (client != null && client.field_1690 != null) {
                client.field_1690.addKeyBinding(keyBinding);
            }
        }
        return keyBinding;
    }

    /** Stand-in host helper: the registered mod key bindings, in order. */
    public static List<class_304> registeredKeyBindings() {
        return List.copyOf(REGISTERED);
    }
}
