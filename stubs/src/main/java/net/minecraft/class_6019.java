// Stand-in for Minecraft 1.21.1: UniformIntProvider.
package net.minecraft;

public record class_6019(int min, int max) {
    public static class_6019 method_35017(int min, int max) {
        return new class_6019(min, max);
    }

    public int get(class_5819 random) {
        return min + random.method_43048(max - min + 1);
    }
}
