// Stand-in for Minecraft 1.21.1: ConfiguredFeature (a feature with its config, read from the data packs).
package net.minecraft;

public record class_2975<FC extends class_3037>(class_3031<FC> feature, FC config) {
    public boolean generate(class_5281 world, class_5819 random, class_2338 origin) {
        return feature.method_13151(new class_5821<>(world, random, origin, config));
    }
}
