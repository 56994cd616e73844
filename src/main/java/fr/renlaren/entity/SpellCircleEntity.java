/*
 * A short-lived marker entity that carries a Spell, a scale and a flat-or-upright flag in tracked
 * data so the client can read them. create sets position, spell and scale; createUpright calls
 * create, then sets the flag and yaw. The server removes it once its age reaches LIFETIME, and
 * nothing is saved to NBT.
 */
package fr.renlaren.entity;

import fr.renlaren.spell.Spell;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

/**
 * Cercle de sort - entite legere et temporaire.
 *
 * Donnees trackees : le {@link Spell} (son type), l'echelle et l'orientation du cercle.
 * Vie courte : disparait apres {@link #LIFETIME} ticks.
 */
public class SpellCircleEntity extends class_1297 {
    /** Duree de vie en ticks. */
    public static final int LIFETIME = 55;

    /**
     * Holds Spell.ordinal(); getSpell maps it back with Spell.byIndex, so reordering Spell
     * constants changes which spell an index means.
     */
    private static final class_2940<Integer> SPELL_ID =
            class_2945.method_12791(SpellCircleEntity.class, class_2943.field_13327);
    private static final class_2940<Float> SCALE =
            class_2945.method_12791(SpellCircleEntity.class, class_2943.field_13320);
    /** 0 = a plat (defaut), 1 = dresse. */
    private static final class_2940<Byte> ORIENTATION =
            class_2945.method_12791(SpellCircleEntity.class, class_2943.field_13319);

    public SpellCircleEntity(class_1299<? extends SpellCircleEntity> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;
        this.method_5875(true);
    }

    public static SpellCircleEntity create(class_1937 world, class_243 pos, Spell spell, float scale) {
        SpellCircleEntity circle = new SpellCircleEntity(ModEntities.SPELL_CIRCLE, world);
        circle.method_33574(pos);
        circle.field_6011.method_12778(SPELL_ID, spell.ordinal());
        circle.field_6011.method_12778(SCALE, scale);
        return circle;
    }

    /** Cercle dresse, oriente selon yaw. */
    public static SpellCircleEntity createUpright(class_1937 world, class_243 pos, Spell spell, float scale, float yaw) {
        SpellCircleEntity circle = create(world, pos, spell, scale);
        // Written after create, overriding the flat default of 0.
        circle.field_6011.method_12778(ORIENTATION, (byte) 1);
        circle.method_36456(yaw);
        // Yaw also goes into field_5982 so both stored values agree.
        circle.field_5982 = yaw;
        return circle;
    }

    public boolean isUpright() {
        // Only exactly 1 counts as upright; any other byte reads as flat.
        return this.field_6011.method_12789(ORIENTATION) == 1;
    }

    public Spell getSpell() {
        return Spell.byIndex(this.field_6011.method_12789(SPELL_ID));
    }

    public float getScale() {
        return this.field_6011.method_12789(SCALE);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Removal runs only on the server, after 55 updates.
        if (!this.method_37908().method_8608() && this.field_6012 >= LIFETIME) this.method_31472();
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        // Defaults for circles built by the constructor alone: spell index 0, scale 1, flat.
        builder.method_56912(SPELL_ID, 0);
        builder.method_56912(SCALE, 1.0F);
        builder.method_56912(ORIENTATION, (byte) 0);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
    }
}
