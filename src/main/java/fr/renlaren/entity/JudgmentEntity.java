package fr.renlaren.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3532;

/**
 * Judgment - ascension de flammes.
 *
 * Entite purement visuelle : le pilier monte, atteint son pic, puis s'efface avant de disparaitre.
 */
public class JudgmentEntity extends class_1297 {
    /** Duree totale de vie, en ticks. */
    public static final int LIFETIME = 62;
    /** Montee des flammes avant le pic. */
    public static final int TELEGRAPH = 14;
    /** Pic : montee fulgurante. */
    public static final int STRIKE_TICKS = 6;
    /** Debut du fondu du visuel. */
    public static final int FADE_TICK = 46;
    /** Hauteur du pilier de flammes. */
    public static final float HEIGHT = 56f;

    /**
     * Tracked value, so the girth passed to create reaches the client as well; method_5693
     * supplies 2.2 when create is not used.
     */
    private static final class_2940<Float> GIRTH =
            class_2945.method_12791(JudgmentEntity.class, class_2943.field_13320);

    public JudgmentEntity(class_1299<? extends JudgmentEntity> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;
        this.method_5875(true);
    }

    public static JudgmentEntity create(class_1937 world, class_243 pos, float girth) {
        JudgmentEntity pillar = new JudgmentEntity(ModEntities.JUDGMENT, world);
        pillar.method_33574(pos);
        pillar.field_6011.method_12778(GIRTH, girth);
        return pillar;
    }

    public float getGirth() {
        return this.field_6011.method_12789(GIRTH);
    }

    /** Montee 0..1 apres le telegraphe. */
    public float strike(float tickDelta) {
        // Adding the partial tick lets the curve move smoothly between whole ticks.
        float t = this.field_6012 + tickDelta;
        if (t < TELEGRAPH) return 0f;
        // Ramps from 0 at tick 14 to 1 at tick 20 (14 + 6), then stays clamped at 1.
        return class_3532.method_15363((t - TELEGRAPH) / STRIKE_TICKS, 0f, 1f);
    }

    /** Intensite visuelle 0..1 : plein pendant le pic et ses trainees, fondu ensuite. */
    public float intensity(float tickDelta) {
        float t = this.field_6012 + tickDelta;
        if (t < TELEGRAPH) return 0f;
        if (t < FADE_TICK) return 1f;
        // The fade spans LIFETIME - FADE_TICK = 16 ticks. At tick 54, k = 0.5 and intensity is 1 -
        // 0.25 = 0.75. The max keeps the result at 0 once k passes 1.
        float k = (t - FADE_TICK) / (LIFETIME - FADE_TICK);
        return Math.max(0f, 1f - k * k);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Retire cote serveur en fin de vie.
        if (!this.method_37908().method_8608() && this.field_6012 >= LIFETIME) this.method_31472();
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(GIRTH, 2.2f);
    }

    /**
     * Nothing is saved, so a pillar loaded from a save falls back to the default girth.
     */
    @Override protected void method_5749(class_2487 nbt) {}
    @Override protected void method_5652(class_2487 nbt) {}
}
