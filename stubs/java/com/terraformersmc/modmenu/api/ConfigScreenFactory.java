// Stand-in for ModMenu's ConfigScreenFactory, for building and running this mod without the game.
package com.terraformersmc.modmenu.api;

import net.minecraft.class_437;

@FunctionalInterface
public interface ConfigScreenFactory<S extends class_437> {
    /** Creates the config screen; closing it should lead back to parent. */
    S create(class_437 parent);
}
