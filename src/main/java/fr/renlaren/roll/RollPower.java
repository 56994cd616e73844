/*
 * Lists the powers a roll can grant, each with a string id and a cooldown value; a cooldown of 0
 * makes isActive() false.
 */
package fr.renlaren.roll;

import com.mojang.serialization.Codec;

import net.minecraft.class_3542;

public enum RollPower implements class_3542 {
    SILLAGE("sillage", 0),
    PREDATION("predation", 0),
    IMPACT("impact", 0),
    MOISSON("moisson", 0),
    OEIL("oeil", 0),
    ELAN("elan", 90),
    TRANSLATION("translation", 220),
    ANCRE("ancre", 300);

    public static final Codec<RollPower> CODEC = class_3542.method_28140(RollPower::values);

    private final String id;
    private final int cooldown;

    RollPower(String id, int cooldown) {
        this.id = id;
        this.cooldown = cooldown;
    }

    @Override
    public String method_15434() {
        return this.id;
    }

    public String translationKey() {
        return "power.arcage." + this.id;
    }

    public boolean isActive() {
        // SILLAGE, PREDATION, IMPACT, MOISSON and OEIL have cooldown 0 and return false; only
        // ELAN, TRANSLATION and ANCRE return true.
        return this.cooldown > 0;
    }

    public int cooldown() {
        return this.cooldown;
    }
}
