// Stand-in for the directions of Cobblemon's interaction wheel, for building and running this mod without the game.
package com.cobblemon.mod.common.client.gui.interact.wheel;

/**
 * The eight places of a button on the 170x170 interaction wheel, clockwise from the top, with the
 * button's bounds relative to the wheel's top-left corner.
 */
public enum Orientation {
    NORTH(55, 0, 60, 27),
    NORTHEAST(109, 12, 49, 49),
    EAST(143, 55, 27, 60),
    SOUTHEAST(109, 109, 49, 49),
    SOUTH(55, 143, 60, 27),
    SOUTHWEST(12, 109, 49, 49),
    WEST(0, 55, 27, 60),
    NORTHWEST(12, 12, 49, 49);

    public final int x;
    public final int y;
    public final int width;
    public final int height;

    Orientation(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
