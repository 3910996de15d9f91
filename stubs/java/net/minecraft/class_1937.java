// Stand-in for Minecraft's class_1937 (a world), for building and running this mod without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Holds entities; the host adds them and ticks them. */
public abstract class class_1937 {
    private final boolean isClient;
    private final List<class_1297> entities = new ArrayList<>();

    protected class_1937(boolean isClient) {
        this.isClient = isClient;
    }

    /** Is client side. */
    public boolean method_8608() {
        return isClient;
    }

    /** Entities other than except whose boxes overlap the box. */
    public List<class_1297> method_8335(class_1297 except, class_238 box) {
        List<class_1297> out = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity != except && entity.method_5829().intersects(box)) {
                out.add(entity);
            }
        }
        return out;
    }

    /** Stand-in host helper: add an entity (it now lives in this world). */
    public void addEntity(class_1297 entity) {
        if (!entities.contains(entity)) {
            entity.setWorld(this);
            entities.add(entity);
        }
    }

    /** Stand-in host helper: the entities, in the order added. */
    public List<class_1297> getEntities() {
        return entities;
    }

    /** Stand-in host helper: tick every entity; a vehicle ticks before its passengers. */
    public void tickEntities() {
        for (class_1297 entity : List.copyOf(entities)) {
            if (entity.method_5854() == null) {
                tickWithPassengers(entity);
            }
        }
    }

    private void tickWithPassengers(class_1297 entity) {
        entity.tick();
        for (class_1297 passenger : List.copyOf(entity.method_5685())) {
            tickWithPassengers(passenger);
        }
    }
}
