// Stand-in for Cobblemon's PCGUIConfiguration, for building and running this mod without the game.
package com.cobblemon.mod.common.client.gui.pc;

import net.minecraft.class_2561;

/** What a PC screen is opened for; the plain PC. */
public class PCGUIConfiguration {
    private final class_2561 title;

    public PCGUIConfiguration(class_2561 title) {
        this.title = title;
    }

    public PCGUIConfiguration() {
        this(class_2561.method_43470("PC"));
    }

    public class_2561 getTitle() {
        return title;
    }
}
