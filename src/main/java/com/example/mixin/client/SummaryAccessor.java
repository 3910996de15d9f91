package com.example.mixin.client;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_339;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor mixin to get the private 'mainScreen' and 'selectedPokemon' fields from the summary
 * screen, for the Party Extras move tooltip.
 *
 * Uses @Pseudo to prevent crash if the target class doesn't exist.
 */
@Pseudo
@Mixin(targets = "com.cobblemon.mod.common.client.gui.summary.Summary", remap = false)
public interface SummaryAccessor {

    /**
     * The widget of the open tab; the moves tab holds a MovesWidget.
     */
    @Accessor("mainScreen")
    class_339 getMainScreen();

    @Accessor("selectedPokemon")
    Pokemon getSelectedPokemon();
}
