// Stand-in for Minecraft's class_490 (the player inventory screen), for building and running this mod without the game.
package net.minecraft;

public class class_490 extends class_465 {
    private final class_746 player;

    public class_490(class_746 player) {
        super(class_2561.method_43470("Inventory"));
        this.player = player;
    }

}
