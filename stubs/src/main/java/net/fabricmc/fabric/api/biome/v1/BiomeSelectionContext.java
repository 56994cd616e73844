// Stand-in for Fabric API: what a biome selector looks at (the biome's id and dimension).
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.class_2960;

public record BiomeSelectionContext(class_2960 biome, boolean overworld) {
}
