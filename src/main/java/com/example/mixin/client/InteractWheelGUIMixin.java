package com.example.mixin.client;

import com.example.ControllerSupportMod;
import com.example.client.controller.WheelController;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to safely hook the render method in Cobblemon's InteractWheelGUI.
 * Uses @Pseudo so it only applies if the class exists (Cobblemon installed).
 */
@Pseudo
@Mixin(targets = "com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelGUI", remap = false)
public abstract class InteractWheelGUIMixin extends class_437 {
    
    /**
     * This constructor is required only because class_437 has no no-argument constructor. The
     * mixin class is never instantiated.
     */
    protected InteractWheelGUIMixin(class_2561 title) {
        super(title);
    }
    
    /**
     * Inject at TAIL of render to draw our green highlight on top of everything.
     */
    @Inject(method = "method_25394", at = @At("TAIL"), remap = false)
    private void onRenderPost(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        ControllerSupportMod.LOGGER.debug("[InteractWheelGUIMixin] Render mixin called!");
        
        // Runs at TAIL so the highlight draws over the wheel. The debug log above fires on every
        // frame.
        WheelController.renderSelectionHighlight(context, this.field_22789, this.field_22790);
    }
}
