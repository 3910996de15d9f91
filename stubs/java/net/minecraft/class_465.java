// Stand-in for Minecraft's class_465 (the base of the container screens: inventory, chests, crafting), for building and running this mod without the game.
package net.minecraft;

public abstract class class_465 extends class_437 {
    protected class_465(class_2561 title) {
        super(title);
    }
}
