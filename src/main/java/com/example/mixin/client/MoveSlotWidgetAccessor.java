package com.example.mixin.client;

import com.cobblemon.mod.common.api.moves.Move;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor mixin to get the private 'move' field from MoveSlotWidget.
 * This allows us to extract move information from move slots.
 * 
 * Uses @Pseudo to prevent crash if the target class doesn't exist.
 */
@Pseudo
@Mixin(targets = "com.cobblemon.mod.common.client.gui.summary.widgets.screens.moves.MoveSlotWidget", remap = false)
public interface MoveSlotWidgetAccessor {
    
    /**
     * Bound by the literal field name with remapping off, so it must match the target's field name
     * exactly.
     */
    @Accessor("move")
    Move getMove();
}
