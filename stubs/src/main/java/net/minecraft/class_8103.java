// Stand-in for Minecraft 1.21.1: DamageTypeTags.
package net.minecraft;

public final class class_8103 {
    public static final class_6862<class_8110> field_42250 = class_6862.of(class_7924.DAMAGE_TYPE, "is_fall", "fall");
    /**
     * Members are fixed here; the game's tag also holds lava and in_fire.
     */
    public static final class_6862<class_8110> IS_FIRE = class_6862.of(class_7924.DAMAGE_TYPE, "is_fire", "on_fire");
    public static final class_6862<class_8110> BYPASSES_ARMOR = class_6862.of(class_7924.DAMAGE_TYPE, "bypasses_armor",
            "fall", "magic", "freeze", "wither", "generic_kill", "in_wall", "cramming", "drown", "on_fire");

    private class_8103() {
    }
}
