// Stand-in for Minecraft's class_1297 (an entity), for building and running this mod without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An entity with an id, a position and rotation, a box of its width and height standing on its
 * position, passengers and a vehicle. There is no physics: positions change only through movement
 * input (class_1309), riding, or the host.
 */
public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /** Age in ticks. */
    public int field_6012;

    private int id = NEXT_ID.getAndIncrement();
    private class_1937 world;
    private class_243 pos = new class_243(0, 0, 0);
    private class_243 prevPos = pos;
    private float yaw;
    private float pitch;
    private float width = 0.6f;
    private float height = 1.8f;
    private boolean onGround = true;
    private class_2561 name;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();

    public class_1297(class_1937 world) {
        this.world = world;
    }

    // ===== Mixin targets =====

    /** One tick: age, remember the previous position, follow the vehicle when riding. */
    public void tick() {
        field_6012++;
        prevPos = pos;
        if (vehicle != null) {
            pos = vehicle.pos.method_1031(0, vehicle.height, 0);
        }
    }

    /** The passenger steering this entity; none unless a subclass says otherwise. */
    public class_1309 getControllingPassenger() {
        return null;
    }

    /** Whether this client steers the entity: its controlling passenger is the local player. */
    public boolean isControlledByLocalInstance() {
        class_1309 controller = getControllingPassenger();
        class_310 client = class_310.method_1551();
        return controller != null && client != null && controller == client.field_1724;
    }

    // ===== Called by the mod =====

    /** Id. */
    public int method_5628() {
        return id;
    }

    /** World. */
    public class_1937 method_37908() {
        return world;
    }

    /** Passengers (first one first). */
    public List<class_1297> method_5685() {
        return passengers;
    }

    /** Vehicle, or null. */
    public class_1297 method_5854() {
        return vehicle;
    }

    /** Has a vehicle. */
    public boolean method_5765() {
        return vehicle != null;
    }

    /** On ground. */
    public boolean method_24828() {
        return onGround;
    }

    /** Position. */
    public class_243 method_19538() {
        return pos;
    }

    /** Position between the last tick's and this tick's. */
    public class_243 method_30950(float tickDelta) {
        return new class_243(
                prevPos.field_1352 + (pos.field_1352 - prevPos.field_1352) * tickDelta,
                prevPos.field_1351 + (pos.field_1351 - prevPos.field_1351) * tickDelta,
                prevPos.field_1350 + (pos.field_1350 - prevPos.field_1350) * tickDelta);
    }

    /** Eye position (85% of the height above the position). */
    public class_243 method_33571() {
        return pos.method_1031(0, height * 0.85, 0);
    }

    /** Bounding box. */
    public class_238 method_5829() {
        double half = width / 2.0;
        return new class_238(pos.field_1352 - half, pos.field_1351, pos.field_1350 - half,
                pos.field_1352 + half, pos.field_1351 + height, pos.field_1350 + half);
    }

    /** Height. */
    public float method_17682() {
        return height;
    }

    /** Squared distance to another entity. */
    public double method_5858(class_1297 other) {
        double dx = pos.field_1352 - other.pos.field_1352;
        double dy = pos.field_1351 - other.pos.field_1351;
        double dz = pos.field_1350 - other.pos.field_1350;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Distance to another entity. */
    public float method_5739(class_1297 other) {
        return (float) Math.sqrt(method_5858(other));
    }

    /** Set yaw. */
    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    /** Set pitch. */
    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    /** Name: the one the host set, else the class's simple name. */
    public class_2561 method_5477() {
        return name != null ? name : class_2561.method_43470(getClass().getSimpleName());
    }

    // ===== Stand-in host helpers =====

    public void setId(int id) {
        this.id = id;
    }

    public void setWorld(class_1937 world) {
        this.world = world;
    }

    public void setPos(double x, double y, double z) {
        this.pos = new class_243(x, y, z);
        this.prevPos = pos;
    }

    /** Move without resetting the previous position (so method_30950 interpolates). */
    public void moveTo(double x, double y, double z) {
        this.pos = new class_243(x, y, z);
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    /** Turn by a mouse-style movement: 0.15 degrees per unit, pitch kept within ±90. */
    public void turn(double deltaX, double deltaY) {
        this.yaw += (float) (deltaX * 0.15);
        this.pitch = Math.max(-90.0f, Math.min(90.0f, this.pitch + (float) (deltaY * 0.15)));
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    /** Mount a vehicle (leaving any current one); becomes its last passenger. */
    public void startRiding(class_1297 newVehicle) {
        if (newVehicle == this || newVehicle == null) {
            return;
        }
        stopRiding();
        this.vehicle = newVehicle;
        newVehicle.passengers.add(this);
        this.pos = newVehicle.pos.method_1031(0, newVehicle.height, 0);
    }

    /** Dismount. */
    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + id + ", pos=" + pos + "]";
    }
}
