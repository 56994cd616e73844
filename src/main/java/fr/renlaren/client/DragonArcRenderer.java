package fr.renlaren.client;

import fr.renlaren.entity.LightningDragonEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;

/**
 * Arcs electriques du dragon : des eclairs brises qui courent le long de sa trace, dessines
 * apres le modele, dans le repere de l'entite.
 */
@Environment(EnvType.CLIENT)
public final class DragonArcRenderer {

    private static final class_2960 SPARK = class_2960.method_60655("arcage", "textures/effect/spark.png");
    private static final int ARCS = 3;
    /** Points per arc, one every STEP blocks along the trail. */
    private static final int POINTS = 12;
    private static final double STEP = 1.6;
    private static final float HALF = 0.05f;

    private DragonArcRenderer() {}

    public static void render(LightningDragonEntity entity, float partialTick, class_4587 matrices, class_4597 buffers) {
        class_243 origin = entity.method_30950(partialTick);
        class_4587.class_4665 entry = matrices.method_23760();
        class_4588 buffer = buffers.getBuffer(class_1921.method_42600(SPARK));
        // The jitter changes every tick, the same for every frame of that tick.
        long seed = entity.method_5628() * 31L + entity.field_6012;
        for (int arc = 0; arc < ARCS; arc++) {
            class_243 previous = null;
            for (int i = 0; i < POINTS; i++) {
                // Each point sits on the trail, pushed aside by a pseudo-random offset.
                class_243 at = entity.sampleTrail(i * STEP).method_1020(origin)
                        .method_1031(jitter(seed, arc, i, 0), jitter(seed, arc, i, 1), jitter(seed, arc, i, 2));
                if (previous != null) segment(buffer, entry, previous, at);
                previous = at;
            }
        }
    }

    private static double jitter(long seed, int arc, int point, int axis) {
        long h = seed * 6364136223846793005L + arc * 1442695040888963407L + point * 31L + axis;
        h ^= h >>> 33;
        return ((h & 0xFFFF) / 65535.0 - 0.5) * 0.9;
    }

    private static void segment(class_4588 buffer, class_4587.class_4665 entry, class_243 a, class_243 b) {
        // The ribbon is widened across the segment, sideways in the horizontal plane (along X for a
        // vertical segment).
        class_243 side = b.method_1020(a).method_1036(new class_243(0, 1, 0));
        side = (side.method_1027() < 1.0e-6 ? new class_243(1, 0, 0) : side.method_1029()).method_1021(HALF);
        vertex(buffer, entry, a.method_1020(side), 0f, 0f);
        vertex(buffer, entry, a.method_1019(side), 1f, 0f);
        vertex(buffer, entry, b.method_1019(side), 1f, 1f);
        vertex(buffer, entry, b.method_1020(side), 0f, 1f);
    }

    private static void vertex(class_4588 buffer, class_4587.class_4665 entry, class_243 at, float u, float v) {
        buffer.method_22918(entry.method_23761(), (float) at.field_1352, (float) at.field_1351, (float) at.field_1350).method_22913(u, v)
                .method_22915(0.7f, 0.9f, 1f, 1f).method_22922(class_4608.field_21444).method_60803(15728880).method_60831(entry, 0f, 1f, 0f);
    }
}
