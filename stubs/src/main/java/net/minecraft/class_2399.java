// Stand-in for Minecraft 1.21.1: LadderBlock.
package net.minecraft;

public class class_2399 extends class_2248 {
    /**
     * A new property here, where the game reuses the shared horizontal facing property.
     */
    public static final class_2753 field_11253 = new class_2753("facing");

    public class_2399(class_4970.class_2251 settings) {
        super(settings);
    }
}
