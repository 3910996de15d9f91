package com.example.fabric.client;

import com.example.client.ControllerSupportClient;
import com.example.client.controller.ControllerConfig;
import com.example.client.controller.ControllerIntegration;
import com.example.client.controller.ControllerKeybinds;
import com.example.client.controller.ControllerStatusOverlay;
import com.example.client.controller.KeyboardInputHandler;
import com.example.client.controller.PCController;
import com.example.client.controller.PartyController;
import com.example.client.controller.PokemonTargeting;
import com.example.client.controller.TargetIndicatorRenderer;
import com.example.client.controller.WheelController;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * Entry point for the client-side of the mod.
 */
public final class ExampleModFabricClient implements ClientModInitializer {
    /**
     * Stored statically so it can be handed to ControllerKeybinds, which reads its presses.
     */
    private static class_304 openConfigKey;

    @Override
    public void onInitializeClient() {
        // Common client setup runs first, then the individual components, and event registration
        // comes last, so no tick or render callback can reach a component before its init() has
        // run.
        ControllerSupportClient.init();

        // ========== INITIALIZE ALL CONTROLLER COMPONENTS ==========
        PCController.init();
        PokemonTargeting.init();
        PartyController.init();
        
        // Register keybinds
        registerKeybinds();

        // Register screen render events
        registerScreenRenderEvents();

        // Register HUD render event for indicators using HudRenderCallback
        HudRenderCallback.EVENT.register((guiGraphics, tickDelta) -> {
            // The status overlay draws every frame, even with a screen open; only the target
            // indicators below are gated.
            ControllerStatusOverlay.renderTick(guiGraphics, tickDelta);
            
            // Only render target indicators if not in a screen
            if (class_310.method_1551().field_1755 == null && ControllerConfig.isTargetingEnabled()) {
                TargetIndicatorRenderer.renderHUD(guiGraphics, tickDelta);
            }
        });

        // Register client tick events for various features
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Update controller integration (movement/combat)
            ControllerIntegration.onClientTick(client);
            
            // Update controller keybinds (menu, freelook, etc.)
            ControllerKeybinds.tick();

            // Update all components
            PCController.onClientTick(client);
            PartyController.onClientTick(client);

            // Only update targeting when NOT in a screen
            if (client.field_1755 == null && ControllerConfig.isTargetingEnabled()) {
                // Targeting is paused while field_1755 is set or when targeting is disabled in
                // ControllerConfig, matching the HUD gate above, so indicators and targeting stop
                // together.
                PokemonTargeting.tick(client);
            }

            // Update keyboard input handler when in game and not in a screen
            if (client.field_1755 == null && client.field_1687 != null) {
                // Also requires field_1687, so keyboard handling is skipped while no world is
                // loaded.
                KeyboardInputHandler.tick(client);
            }
        });
    }

    /**
     * afterRender takes a specific screen instance, so the listener is attached in BEFORE_INIT for
     * every screen. Each component then decides for itself whether the screen is relevant.
     */
    private static void registerScreenRenderEvents() {
        // Register after-render hooks on every screen for the controller components
        ScreenEvents.BEFORE_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            ScreenEvents.afterRender(screen).register((afterScreen, graphics, mouseX, mouseY, delta) -> {
                PCController.onScreenRender(afterScreen, graphics, mouseX, mouseY, delta);
                PartyController.onScreenRender(afterScreen, graphics, mouseX, mouseY, delta);
                
                // Render wheel selection highlight if this is the wheel screen
                if (WheelController.isWheelScreen(afterScreen)) {
                    // InteractWheelGUIMixin calls renderSelectionHighlight as well, from that
                    // GUI's own render TAIL.
                    WheelController.renderSelectionHighlight(graphics, afterScreen.field_22789, afterScreen.field_22790);
                }
            });
        });
    }

    private void registerKeybinds() {
        // GLFW_KEY_F6 and field_1668 are passed to class_304 unchanged as the default key. The
        // translation keys must match the mod's language entries.
        openConfigKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.cobblemon_controller_support.controller_config",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_F6,
                "category.cobblemon_controller_support.controller"));
        
        // Let ControllerKeybinds know about the config key
        ControllerKeybinds.setOpenConfigKey(openConfigKey);
    }
}
