// Stand-in for Cobblemon's pasture widget of the PC screen (PastureWidget), for building and running this mod without the game.
package com.cobblemon.mod.common.client.gui.pasture;

import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.net.messages.server.pasture.PasturePokemonPacket;
import com.cobblemon.mod.common.net.messages.server.pasture.UnpastureAllPokemonPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;

/**
 * The pasture side of the PC screen at a pasture block: a Pasture button (sends the previewed PC
 * Pokemon to the pasture), the list of pastured Pokemon (6, 27 from its top; a click on one
 * recalls it) and the Recall All button (6, 153).
 */
public class PastureWidget extends class_339 {
    private final PCGUI pcGui;
    private final PasturePCGUIConfiguration configuration;
    private final class_4185 pastureButton;
    private final PasturePokemonScrollList pastureScrollList;
    private final class_4185 recallButton;

    public PastureWidget(int x, int y, PCGUI pcGui, PasturePCGUIConfiguration configuration) {
        super(x, y, 76, 170, class_2561.method_43470("Pasture"));
        this.pcGui = pcGui;
        this.configuration = configuration;
        this.pastureButton = class_4185.method_46430(class_2561.method_43470("Pasture"), b -> pastureSelected())
                .method_46434(x + 6, y + 10, 70, 14).method_46431();
        this.pastureScrollList = new PasturePokemonScrollList(class_310.method_1551(), x + 6, y + 27,
                configuration.getPastureId(), configuration.getPasturedPokemon());
        this.recallButton = class_4185.method_46430(class_2561.method_43470("Recall All"),
                        b -> new UnpastureAllPokemonPacket(configuration.getPastureId()).sendToServer())
                .method_46434(x + 6, y + 153, 70, 17).method_46431();
    }

    public PasturePokemonScrollList getPastureScrollList() {
        return pastureScrollList;
    }

    /** Sends the previewed Pokemon to the pasture, if it is a PC Pokemon that has not fainted. */
    private void pastureSelected() {
        Pokemon preview = pcGui.getPreviewPokemon();
        if (preview != null && !pcGui.isPreviewInParty() && !preview.isFainted()) {
            new PasturePokemonPacket(preview.getUuid(), configuration.getPastureId()).sendToServer();
        }
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        pastureButton.method_25394(context, mouseX, mouseY, delta);
        pastureScrollList.method_25394(context, mouseX, mouseY, delta);
        recallButton.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 child : List.of(pastureButton, pastureScrollList, recallButton)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return pastureScrollList.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }
}
