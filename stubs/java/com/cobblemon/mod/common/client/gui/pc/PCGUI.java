// Stand-in for Cobblemon's PC screen (PCGUI), for building and running this mod without the game.
package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.client.storage.ClientParty;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * The PC screen: a 349x205 panel centred on the screen holding the storage widget (the current
 * box's 6x5 grid with arrows to change box, and the party's six slots, or the pasture list when
 * opened at a pasture) and a preview of the Pokemon last clicked.
 */
public class PCGUI extends class_437 {
    public static final int BASE_WIDTH = 349;
    public static final int BASE_HEIGHT = 205;

    private final ClientPC pc;
    private final ClientParty party;
    private final PCGUIConfiguration configuration;
    private StorageWidget storageWidget;
    private Pokemon previewPokemon;
    private boolean isPreviewInParty;

    public PCGUI(ClientPC pc, ClientParty party, PCGUIConfiguration configuration) {
        super(configuration.getTitle());
        this.pc = pc;
        this.party = party;
        this.configuration = configuration;
    }

    public ClientPC getPc() {
        return pc;
    }

    public ClientParty getParty() {
        return party;
    }

    public PCGUIConfiguration getConfiguration() {
        return configuration;
    }

    public StorageWidget getStorageWidget() {
        return storageWidget;
    }

    public Pokemon getPreviewPokemon() {
        return previewPokemon;
    }

    public boolean isPreviewInParty() {
        return isPreviewInParty;
    }

    /** Shows a Pokemon (or nothing, for null) in the preview, remembering whether it is in the party. */
    public void setPreviewPokemon(Pokemon pokemon, boolean isParty) {
        this.previewPokemon = pokemon;
        this.isPreviewInParty = isParty;
    }

    private int guiX() {
        return (field_22789 - BASE_WIDTH) / 2;
    }

    private int guiY() {
        return (field_22790 - BASE_HEIGHT) / 2;
    }

    @Override
    protected void method_25426() {
        int box = storageWidget != null ? storageWidget.getBox() : 0;
        int x = guiX() + 85;
        int y = guiY() + 27;
        storageWidget = method_37063(new StorageWidget(x, y, this, box));
        int right = x + 7 + StorageWidget.COLUMNS * StorageWidget.SLOT_SPACING - 14;
        method_37063(class_4185.method_46430(class_2561.method_43470("<"), b -> storageWidget.setBox(storageWidget.getBox() - 1))
                .method_46434(x + 7, y - 14, 12, 12).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470(">"), b -> storageWidget.setBox(storageWidget.getBox() + 1))
                .method_46434(right, y - 14, 12, 12).method_46431());
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        context.method_25294(guiX(), guiY(), guiX() + BASE_WIDTH, guiY() + BASE_HEIGHT, 0xFF2A3040);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        int x = guiX();
        int y = guiY();
        context.method_51433(field_22793, field_22785.getString(), x + 6, y + 6, 0xFFFFFFFF, false);
        context.method_25300(field_22793, "Box " + (storageWidget.getBox() + 1),
                x + 85 + 7 + StorageWidget.COLUMNS * StorageWidget.SLOT_SPACING / 2, y + 14, 0xFFFFFFFF);
        if (previewPokemon != null) {
            context.method_51433(field_22793, previewPokemon.getDisplayName().getString(), x + 6, y + 30, 0xFFFFFFFF, false);
            context.method_51433(field_22793, "Lv." + previewPokemon.getLevel(), x + 6, y + 40, 0xFFFFFFFF, false);
        }
    }
}
