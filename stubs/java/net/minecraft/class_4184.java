// Stand-in for Minecraft's class_4184 (the camera), for building and running this mod without the game.
package net.minecraft;

import org.joml.Vector3f;

/** Sits at an entity's eyes, looking along its yaw and pitch (class_310 updates it each frame). */
public class class_4184 {
    private class_243 pos = new class_243(0, 0, 0);
    private float yaw;
    private float pitch;

    /** Stand-in host helper: place the camera at an entity's eyes, looking its way. */
    public void update(class_1297 focused) {
        this.pos = focused.method_33571();
        this.yaw = focused.getYaw();
        this.pitch = focused.getPitch();
    }

    /** Position. */
    public class_243 method_19326() {
        return pos;
    }

    /** Look direction (unit vector). */
    public Vector3f method_19335() {
        double y = Math.toRadians(yaw);
        double p = Math.toRadians(pitch);
        return new Vector3f((float) (-Math.sin(y) * Math.cos(p)), (float) -Math.sin(p), (float) (Math.cos(y) * Math.cos(p)));
    }

    /** Up direction (unit vector, at right angles to the look direction). */
    public Vector3f method_19336() {
        double y = Math.toRadians(yaw);
        double p = Math.toRadians(pitch);
        return new Vector3f((float) (-Math.sin(y) * Math.sin(p)), (float) Math.cos(p), (float) (Math.cos(y) * Math.sin(p)));
    }
}
