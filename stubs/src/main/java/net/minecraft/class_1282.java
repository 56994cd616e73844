// Stand-in for Minecraft 1.21.1: DamageSource.
package net.minecraft;

/**
 * getName gives the type id's path; Minecraft gives the damage type's message id.
 */
public class class_1282 {
    private final class_5321<class_8110> type;
    private final class_1297 attacker;
    private final class_1297 source;

    public class_1282(class_5321<class_8110> type, class_1297 source, class_1297 attacker) {
        this.type = type;
        this.source = source;
        this.attacker = attacker;
    }

    public boolean method_48789(class_6862<class_8110> tag) {
        return tag.members().contains(type.method_29177());
    }

    public boolean method_49708(class_5321<class_8110> key) {
        return type.equals(key);
    }

    public class_1297 method_5529() {
        return attacker;
    }

    public class_1297 getSource() {
        return source;
    }

    public String getName() {
        return type.method_29177().method_12832();
    }

    @Override
    public String toString() {
        return "DamageSource (" + getName() + ")";
    }
}
