// Stand-in for Minecraft's MinecraftServer, for building and running this mod without the game.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;

/** Holds the server worlds; the host ticks it. */
public class MinecraftServer {
    private final List<class_3218> worlds = new ArrayList<>();

    /** The worlds. */
    public Iterable<class_3218> method_3738() {
        return List.copyOf(worlds);
    }

    /** Stand-in host helper: add a world. */
    public class_3218 addWorld(class_3218 world) {
        worlds.add(world);
        return world;
    }

    /** Stand-in host helper: one server tick: every world's entities, then Fabric's END_SERVER_TICK. */
    public void tick() {
        for (class_3218 world : List.copyOf(worlds)) {
            world.tickEntities();
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
