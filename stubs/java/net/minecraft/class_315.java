// Stand-in for Minecraft's class_315 (game options: key bindings, perspective, fov), for building and running this mod without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;

public class class_315 {
    public final class_304 field_1894 = new class_304("key.forward", 87, "key.categories.movement");   // W
    public final class_304 field_1903 = new class_304("key.jump", 32, "key.categories.movement");      // Space
    public final class_304 field_1832 = new class_304("key.sneak", 340, "key.categories.movement");    // Left Shift
    public final class_304 field_1867 = new class_304("key.sprint", 341, "key.categories.movement");   // Left Control
    public final class_304 field_1869 = new class_304("key.drop", 81, "key.categories.inventory");     // Q
    /** All key bindings: the vanilla ones above, then the mods' registered ones. */
    public class_304[] field_1839;

    private class_5498 perspective = class_5498.field_26664;
    private final class_7172<Integer> fov = new class_7172<>(70);

    public class_315() {
        List<class_304> all = new ArrayList<>(List.of(field_1894, field_1903, field_1832, field_1867, field_1869));
        for (class_304 binding : KeyBindingHelper.registeredKeyBindings()) {
            if (!all.contains(binding)) {
                all.add(binding);
            }
        }
        field_1839 = all.toArray(new class_304[0]);
    }

    /** Stand-in host helper: add a key binding to field_1839 (Fabric's registration does this). */
    public void addKeyBinding(class_304 binding) {
        if (!Arrays.asList(field_1839).contains(binding)) {
            class_304[] grown = Arrays.copyOf(field_1839, field_1839.length + 1);
            grown[field_1839.length] = binding;
            field_1839 = grown;
        }
    }

    /** Camera perspective. */
    public class_5498 method_31044() {
        return perspective;
    }

    /** Set camera perspective. */
    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }

    /** Field of view, in degrees. */
    public class_7172<Integer> method_41808() {
        return fov;
    }
}
