// Stand-in for Minecraft 1.21.1: StatusEffect (its id gives its translation key; its work is done in LivingEntity).
package net.minecraft;

public class class_1291 {

    public class_1291(boolean beneficial) {
    }
}
