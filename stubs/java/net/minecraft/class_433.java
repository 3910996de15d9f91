// Stand-in for Minecraft's class_433 (the pause / game menu screen), for building and running this mod without the game.
package net.minecraft;

public class class_433 extends class_437 {
    private final boolean showMenu;

    public class_433(boolean showMenu) {
        super(class_2561.method_43470("Game Menu"));
        this.showMenu = showMenu;
    }

}
