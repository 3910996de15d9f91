// Stand-in for Minecraft's class_1309 (a living entity), for building and running this mod without the game.
package net.minecraft;

/**
 * A living entity moves by its movement input: each tick, aiStep() jumps if asked to while on the
 * ground, then travel() moves it by (sideways, forward) turned by its yaw, 0.1 blocks per unit.
 * Riders do not travel themselves; their vehicle carries them.
 */
public class class_1309 extends class_1297 {
    /** Movement speed in blocks per tick per unit of input. */
    public static final double MOVEMENT_SPEED = 0.1;

    // The sideways and forward inputs are declared first, in that order, among the float fields.
    /** Sideways movement input (positive is to the left). */
    public float field_6212;
    /** Forward movement input. */
    public float field_6250;
    /** Head yaw. */
    public float field_6241;
    /** Body yaw. */
    public float field_6283;

    /** Stand-in host field: whether the entity wants to jump. */
    public boolean jumping;
    private class_243 velocity = new class_243(0, 0, 0);

    public class_1309(class_1937 world) {
        super(world);
    }

    @Override
    public void tick() {
        super.tick();
        aiStep();
    }

    /** Living step: jump if asked to while on the ground, then travel by the movement input. */
    public void aiStep() {
        if (jumping && method_24828()) {
            jumpFromGround();
        }
        travel(new class_243(field_6212, 0, field_6250));
    }

    /** Move by (sideways, up, forward) turned by the yaw; riders are carried by their vehicle instead. */
    public void travel(class_243 movementInput) {
        if (method_5765()) {
            return;
        }
        double yawRad = Math.toRadians(getYaw());
        double sin = Math.sin(yawRad);
        double cos = Math.cos(yawRad);
        double strafe = movementInput.field_1352;
        double forward = movementInput.field_1350;
        double dx = (strafe * cos - forward * sin) * MOVEMENT_SPEED;
        double dz = (forward * cos + strafe * sin) * MOVEMENT_SPEED;
        double dy = movementInput.field_1351 * MOVEMENT_SPEED;
        if (dx != 0 || dy != 0 || dz != 0) {
            class_243 pos = method_19538();
            moveTo(pos.field_1352 + dx, pos.field_1351 + dy, pos.field_1350 + dz);
        }
    }

    /** Jump: sets the vertical velocity to 0.42. */
    public void jumpFromGround() {
        velocity = new class_243(velocity.field_1352, 0.42, velocity.field_1350);
    }

    /** Stand-in host helper: the velocity (only jumps set it; nothing integrates it). */
    public class_243 getVelocity() {
        return velocity;
    }

}
