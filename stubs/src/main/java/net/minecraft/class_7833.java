// Stand-in for Minecraft 1.21.1: RotationAxis.
package net.minecraft;

import org.joml.Quaternionf;

/**
 * Only two axes exist here, while the game has six.
 */
@FunctionalInterface
public interface class_7833 {
    class_7833 field_40714 = radians -> new Quaternionf().rotationX(radians);
    class_7833 field_40716 = radians -> new Quaternionf().rotationY(radians);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation(degrees * 0.017453292F);
    }
}
