// Stand-in for Minecraft 1.21.1: DamageSources (the sources a world hands out).
package net.minecraft;

public class class_8109 {
    private static class_1282 of(class_5321<class_8110> type) {
        return new class_1282(type, null, null);
    }

    public class_1282 method_48802(class_1657 attacker) {
        return new class_1282(class_8111.PLAYER_ATTACK, attacker, attacker);
    }

    public class_1282 method_48812(class_1309 attacker) {
        return new class_1282(class_8111.MOB_ATTACK, attacker, attacker);
    }

    public class_1282 method_48831() {
        return of(class_8111.MAGIC);
    }

    public class_1282 method_48836() {
        return of(class_8111.FREEZE);
    }

    public class_1282 method_51847() {
        return of(class_8111.GENERIC_KILL);
    }

    public class_1282 fall() {
        return of(class_8111.field_42345);
    }

    /**
     * The attacker is always null; the game's version takes the attacker separately.
     */
    public class_1282 explosion(class_1297 source) {
        return new class_1282(class_8111.EXPLOSION, source, null);
    }

    public class_1282 lightning() {
        return of(class_8111.LIGHTNING_BOLT);
    }

    public class_1282 onFire() {
        return of(class_8111.ON_FIRE);
    }

    public class_1282 wither() {
        return of(class_8111.WITHER);
    }
}
