// Stand-in for Cobblemon's battle screen (BattleGUI), for building and running this mod without the game.
package com.cobblemon.mod.common.client.gui.battle;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/** The battle screen, shown while the player is in a battle; it names the opponent. */
public class BattleGUI extends class_437 {
    private final String opponent;

    public BattleGUI(String opponent) {
        super(class_2561.method_43470("Battle"));
        this.opponent = opponent;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_25300(field_22793, "Battle: " + opponent, field_22789 / 2, 10, 0xFFFFFFFF);
    }
}
