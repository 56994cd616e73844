// Stand-in for Minecraft 1.21.1: DustParticleEffect.
package net.minecraft;

import org.joml.Vector3f;

/**
 * The scale is kept as passed; the game clamps it to between 0.01 and 4.
 */
public record class_2390(Vector3f color, float scale) implements class_2394 {
    public static final class_2396 TYPE = class_2378.method_10230(class_7923.PARTICLE_TYPE, class_2960.method_60656("dust"), new class_2396());

    @Override
    public class_2396 getType() {
        return TYPE;
    }
}
