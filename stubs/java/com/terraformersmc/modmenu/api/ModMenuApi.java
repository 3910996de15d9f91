// Stand-in for ModMenu's ModMenuApi (the "modmenu" entrypoint), for building and running this mod without the game.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /** The factory of the mod's config screen; none by default. */
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
