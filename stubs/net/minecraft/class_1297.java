// Stand-in for Minecraft's Entity: position, movement and rotation state.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private static int nextId;

    private final int id = nextId++;
    private final UUID uuid;
    private class_1937 level;
    private double x, y, z;
    private float yRot, xRot;
    private class_243 deltaMovement = class_243.field_1353;
    public double field_6014, field_6036, field_5969;
    public float field_6039, field_5973;
    public int field_6012;
    private boolean invisible;
    private boolean shiftKeyDown;

    public class_1297(class_1937 level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1937 method_37908() {
        return level;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    /** Moves the entity, keeping the last position in field_6014, field_6036 and field_5969. */
    public void method_5814(double x, double y, double z) {
        // Minecraft's setPos leaves the previous-position fields alone and refreshes them once per
        // tick, but here every call shifts the old position into them.
        field_6014 = this.x;
        field_6036 = this.y;
        field_5969 = this.z;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float method_36454() {
        return yRot;
    }

    public void method_36456(float yRot) {
        this.yRot = yRot;
    }

    public float method_36455() {
        return xRot;
    }

    public void method_36457(float xRot) {
        this.xRot = xRot;
    }

    public class_243 method_18798() {
        return deltaMovement;
    }

    public void method_18799(class_243 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    /** Unit vector the entity looks along, from its pitch and yaw. */
    public class_243 method_5720() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new class_243(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public boolean method_5767() {
        return invisible;
    }

    public void method_5648(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean method_5715() {
        return shiftKeyDown;
    }

    public void method_5660(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /**
     * Here this follows the shift key, while Minecraft's isCrouching checks that the entity is in
     * the crouching pose.
     */
    public boolean method_18276() {
        return shiftKeyDown;
    }

    public void method_5711(byte event) {
    }
}
