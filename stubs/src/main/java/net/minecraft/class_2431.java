// Stand-in for Minecraft 1.21.1: ExperienceDroppingBlock.
package net.minecraft;

public class class_2431 extends class_2248 {

    /**
     * Ignores the experience range, which the game keeps to drop orbs when the block is broken.
     */
    public class_2431(class_6019 experience, class_4970.class_2251 settings) {
        super(settings);
    }
}
