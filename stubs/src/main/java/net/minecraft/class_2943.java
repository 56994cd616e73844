// Stand-in for Minecraft 1.21.1: TrackedDataHandlerRegistry.
package net.minecraft;

public final class class_2943 {
    public static final class_2941<Byte> field_13319 = new class_2941<>(class_9135.BYTE);
    public static final class_2941<Integer> field_13327 = new class_2941<>(class_9135.field_49675);
    public static final class_2941<Float> field_13320 = new class_2941<>(class_9135.FLOAT);

    private class_2943() {
    }
}
