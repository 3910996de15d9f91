// Stand-in for Cobblemon's ElementalType, for building and running this mod without the game.
package com.cobblemon.mod.common.api.types;

/** A Pokemon or move type, with the colour (hue, 0xRRGGBB) it is drawn in. */
public class ElementalType {
    private final String name;
    private final int hue;

    public ElementalType(String name, int hue) {
        this.name = name;
        this.hue = hue;
    }

    public String getName() {
        return name;
    }

    public int getHue() {
        return hue;
    }

    @Override
    public String toString() {
        return name;
    }
}
