// Stand-in for Minecraft 1.21.1: ParticleTypes (the particles the mod spawns).
package net.minecraft;

public final class class_2398 {
    public static final class_2400 field_11205 = register("crit");
    public static final class_2400 field_11207 = register("end_rod");
    public static final class_2400 field_11209 = register("damage_indicator");
    public static final class_2400 field_11214 = register("portal");
    public static final class_2400 field_11236 = register("explosion");
    public static final class_2400 field_11240 = register("flame");
    public static final class_2400 field_11251 = register("smoke");
    public static final class_2400 field_22246 = register("soul_fire_flame");
    public static final class_2400 field_23114 = register("soul");
    public static final class_2400 field_23190 = register("reverse_portal");
    public static final class_2400 field_28013 = register("snowflake");
    public static final class_2400 field_29644 = register("electric_spark");

    private class_2398() {
    }

    /**
     * Creates each type without the always-show flag the game passes per particle; only the twelve
     * types above are registered.
     */
    private static class_2400 register(String id) {
        return class_2378.method_10230(class_7923.PARTICLE_TYPE, class_2960.method_60656(id), new class_2400());
    }
}
