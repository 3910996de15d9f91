package com.example.fabric;

import com.example.ControllerSupportMod;
import com.example.server.OutOfFocusServerTicker;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

/**
 * Fabric entrypoint: initializes the common mod code and registers the
 * server tick hook for out-of-focus riding.
 */
public final class ExampleModFabric implements ModInitializer {
	@Override
	public void onInitialize() {
		ControllerSupportMod.init();

		// Register server tick event to handle out-of-focus riding
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			// Runs after every server tick, once for each element of method_3738(), and only after
			// ControllerSupportMod.init() has run during initialization.
			server.method_3738().forEach(OutOfFocusServerTicker::tick);
		});
	}
}
