// Stand-in for Minecraft 1.21.1: DamageTypes (keys of the damage types).
package net.minecraft;

/**
 * Only thirteen damage type keys exist here; the game has more, such as lava, generic and
 * out_of_world.
 */
public final class class_8111 {
    public static final class_5321<class_8110> field_42340 = key("in_wall");
    public static final class_5321<class_8110> field_42341 = key("cramming");
    public static final class_5321<class_8110> field_42342 = key("drown");
    public static final class_5321<class_8110> field_42345 = key("fall");
    public static final class_5321<class_8110> MAGIC = key("magic");
    public static final class_5321<class_8110> FREEZE = key("freeze");
    public static final class_5321<class_8110> PLAYER_ATTACK = key("player_attack");
    public static final class_5321<class_8110> MOB_ATTACK = key("mob");
    public static final class_5321<class_8110> GENERIC_KILL = key("generic_kill");
    public static final class_5321<class_8110> EXPLOSION = key("explosion");
    public static final class_5321<class_8110> LIGHTNING_BOLT = key("lightning_bolt");
    public static final class_5321<class_8110> ON_FIRE = key("on_fire");
    public static final class_5321<class_8110> WITHER = key("wither");

    private class_8111() {
    }

    private static class_5321<class_8110> key(String path) {
        return class_5321.method_29179(class_7924.DAMAGE_TYPE, class_2960.method_60656(path));
    }
}
