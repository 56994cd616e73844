package fr.renlaren.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

/**
 * Faille - rift.
 *
 * Entite visuelle : la faille s'ouvre, reste ouverte, puis s'effondre dans un bref eclair.
 */
public class RiftEntity extends class_1297 {
    public static final int LIFETIME = 90;
    /** Ouverture rapide : la faille PREND la place en moins d'une seconde. */
    public static final int OPEN_TICKS = 16;
    /** Quand commence l'effondrement. Le claquage-flash survient juste apres. */
    public static final int COLLAPSE_TICK = 70;

    /**
     * Tracked radius, default 2.0 from method_5693 when create is not used.
     */
    private static final class_2940<Float> RADIUS =
            class_2945.method_12791(RiftEntity.class, class_2943.field_13320);

    public RiftEntity(class_1299<? extends RiftEntity> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;
        this.method_5875(true);
    }

    public static RiftEntity create(class_1937 world, class_243 pos, float radius) {
        RiftEntity rift = new RiftEntity(ModEntities.RIFT, world);
        rift.method_33574(pos);
        rift.field_6011.method_12778(RADIUS, radius);
        return rift;
    }

    public float getRadius() {
        return this.field_6011.method_12789(RADIUS);
    }

    /** Ouverture 0..1 : balayage sinusoidal rapide - la faille se DECOUPE dans l'air. */
    public float openness(float tickDelta) {
        float t = this.field_6012 + tickDelta;
        if (t < OPEN_TICKS) {
            float k = t / OPEN_TICKS;
            // The sine rise has a small overshoot factor. At k = 0.5 openness is about 0.771, and
            // at k = 0.9 about 1.005, briefly above 1.
            return (float) (Math.sin(k * Math.PI * 0.5) * (1.0 + 0.18 * (1.0 - k)));
        }
        if (t < COLLAPSE_TICK) return 1f;
        // The collapse spans 20 ticks. The 0.45 exponent drops it fast: k = 0.1 already gives
        // about 0.645. It stays at 0 past tick 90.
        float k = (t - COLLAPSE_TICK) / (LIFETIME - COLLAPSE_TICK);
        return Math.max(0f, 1f - (float) Math.pow(k, 0.45));
    }

    /** Claquage 0..1 a l'effondrement : un eclair blanc bref. */
    public float flash(float tickDelta) {
        float t = this.field_6012 + tickDelta;
        if (t < COLLAPSE_TICK) return 0f;
        // The flash lasts 7 ticks, from tick 70 to 77. It decays quadratically, so at tick 73.5 it
        // is 0.25.
        float k = (t - COLLAPSE_TICK) / 7f;
        if (k >= 1f) return 0f;
        return (1f - k) * (1f - k);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Only the server removes the rift; the client follows that removal.
        if (!this.method_37908().method_8608() && this.field_6012 >= LIFETIME) this.method_31472();
    }

    @Override protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(RADIUS, 2.0f);
    }

    @Override protected void method_5749(class_2487 nbt) {}
    @Override protected void method_5652(class_2487 nbt) {}
}
