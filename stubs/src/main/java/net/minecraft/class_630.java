// Stand-in for Minecraft 1.21.1: ModelPart (a pivot, a rotation, one cuboid and child parts).
package net.minecraft;

import org.joml.Quaternionf;

public final class class_630 {
    public float pivotX, pivotY, pivotZ;
    public float pitch, yaw, roll;
    public boolean visible = true;
    private final float[] cuboid;

    /** A part whose cuboid spans from (x, y, z) with the given size, in model pixels. */
    public class_630(float x, float y, float z, float sizeX, float sizeY, float sizeZ) {
        this.cuboid = new float[] {x, y, z, sizeX, sizeY, sizeZ};
    }

    public void setPivot(float x, float y, float z) {
        pivotX = x;
        pivotY = y;
        pivotZ = z;
    }

    public void method_22703(class_4587 matrices) {
        matrices.method_46416(pivotX / 16.0F, pivotY / 16.0F, pivotZ / 16.0F);
        if (pitch != 0 || yaw != 0 || roll != 0) matrices.method_22907(new Quaternionf().rotationZYX(roll, yaw, pitch));
    }

    public void method_22699(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        if (!visible) return;
        matrices.method_22903();
        method_22703(matrices);
        class_4587.class_4665 e = matrices.method_23760();
        float x = cuboid[0] / 16, y = cuboid[1] / 16, z = cuboid[2] / 16, w = cuboid[3] / 16, h = cuboid[4] / 16;
        vertices.method_56824(e, x, y, z).method_22915(1, 1, 1, 1);
        vertices.method_56824(e, x + w, y, z);
        vertices.method_56824(e, x + w, y + h, z);
        vertices.method_56824(e, x, y + h, z + cuboid[5] / 16);
        matrices.method_22909();
    }
}
