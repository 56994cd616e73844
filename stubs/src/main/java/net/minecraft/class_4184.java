// Stand-in for Minecraft 1.21.1: Camera (follows the focused entity's eyes, or sits behind it in third person).
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184 {
    private class_243 pos = class_243.field_1353;
    private float field_18718;
    private float field_18717;
    private final Quaternionf rotation = new Quaternionf();

    public void method_19321(class_1922 area, class_1297 focused, boolean thirdPerson, boolean inverseView, float tickDelta) {
        // The rotation ignores tickDelta here, unlike Minecraft, which interpolates yaw and pitch.
        method_19325(focused.method_36454() + (inverseView ? 180 : 0), inverseView ? -focused.method_36455() : focused.method_36455());
        class_243 eye = focused.method_30950(tickDelta).method_1031(0, focused.method_5751(), 0);
        pos = eye;
        if (thirdPerson) {
            // The camera is always four blocks back, whereas Minecraft shortens the distance when
            // blocks are in the way.
            method_19324(-4.0F, 0.0F, 0.0F);
        }
    }

    protected void method_19325(float yaw, float pitch) {
        this.field_18718 = yaw;
        this.field_18717 = pitch;
        rotation.rotationYXZ((float) Math.PI - yaw * 0.017453292F, -pitch * 0.017453292F, 0.0F);
    }

    /** Moves along the camera's own axes: forward, up, left. */
    protected void method_19324(float forward, float up, float left) {
        org.joml.Vector3f v = new org.joml.Vector3f(left, up, -forward).rotate(rotation);
        pos = pos.method_1031(v.x, v.y, v.z);
    }

    public class_243 method_19326() {
        return pos;
    }

    public Quaternionf method_23767() {
        return rotation;
    }

    public float getYaw() {
        return field_18718;
    }
}
