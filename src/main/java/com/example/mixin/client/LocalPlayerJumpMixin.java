package com.example.mixin.client;

import com.example.ControllerSupportMod;

import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to prevent jumping in the PC GUI by blocking the jump method at the lowest level.
 */
@Mixin(class_1309.class)
public class LocalPlayerJumpMixin {
    
    /**
     * Block jumping for the local player while a PC or pasture screen is open.
     */
    @Inject(method = "jumpFromGround", at = @At("HEAD"), cancellable = true)
    private void blockJumpInPCGUI(CallbackInfo ci) {
        // Only apply to players
        if (!((Object) this instanceof class_746)) return;
        
        // Injected into class_1309, so every living entity passes through here. The class_746
        // check above restricts it to the local player.
        class_310 mc = class_310.method_1551();
        if (mc.field_1755 != null) {
            String screenName = mc.field_1755.getClass().getName();
            // Cancelling at HEAD skips the whole jump. The match is a substring test on the full
            // class name.
            if (screenName.contains("PCGUI") || screenName.contains("PastureGUI")) {
                ControllerSupportMod.LOGGER.debug("[LocalPlayerJumpMixin] Blocked jump in {}", screenName);
                ci.cancel();
            }
        }
    }
}
