// Stand-in for Minecraft 1.21.1: ClampedEntityAttribute.
package net.minecraft;

public class class_1329 extends class_1320 {
    private final double min;
    private final double max;

    /**
     * No check that min ≤ fallback ≤ max here; Minecraft throws when they are out of order.
     */
    public class_1329(String translationKey, double fallback, double min, double max) {
        super(translationKey, fallback);
        this.min = min;
        this.max = max;
    }

    @Override
    public double clamp(double value) {
        return Double.isNaN(value) ? min : class_3532.method_15350(value, min, max);
    }
}
