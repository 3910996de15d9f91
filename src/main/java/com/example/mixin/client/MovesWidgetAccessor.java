package com.example.mixin.client;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor mixin to get the private 'moves' field from MovesWidget.
 * This allows us to get the list of MoveSlotWidget buttons to work with.
 * 
 * Uses @Pseudo to prevent crash if the target class doesn't exist.
 */
@Pseudo
@Mixin(targets = "com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MovesWidget", remap = false)
public interface MovesWidgetAccessor {
    
    /**
     * Elements are untyped, so callers must cast each entry themselves.
     */
    @Accessor("moves")
    List<?> getMoves();
}
