/*
 * Hooks the mod's world generation into the overworld. Static initialization registers the shrine
 * and crypt features in the feature registry under the arcage namespace. register() then attaches
 * three placed features, looked up by registry key, to every overworld biome. Because calling
 * register() initializes the class first, both feature registrations always happen before any
 * biome modification is added.
 */
package fr.renlaren.world;

import fr.renlaren.RenlaRen;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.class_2378;
import net.minecraft.class_2893;
import net.minecraft.class_2960;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_5321;
import net.minecraft.class_6796;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Generation mondiale : le minerai arcanique dans le terrain, le sanctuaire
 * arcanique en surface, et la crypte colossale enfouie sous terre.
 */
public final class ModWorldGen {

	/**
	 * These keys only name placed features by id, so changing an id changes which placed feature
	 * the biome modification attaches.
	 */
	private static final class_5321<class_6796> ARCANE_ORE_PLACED = class_5321.method_29179(
		class_7924.field_41245,
		class_2960.method_60655("arcage", "arcane_ore_placed"));

	private static final class_5321<class_6796> ARCANE_SHRINE_PLACED = class_5321.method_29179(
		class_7924.field_41245,
		class_2960.method_60655("arcage", "arcane_shrine_placed"));

	private static final class_5321<class_6796> COLOSSUS_CRYPT_PLACED =
		class_5321.method_29179(class_7924.field_41245,
			class_2960.method_60655("arcage", "colossus_crypt_placed"));

	/** Sanctuaire arcanique : structure de surface. */
	public static final class_3031<class_3111> ARCANE_SHRINE = class_2378.method_10230(
		class_7923.field_41144,
		class_2960.method_60655("arcage", "arcane_shrine"),
		new ArcaneShrineFeature(class_3111.field_24893));

	/** Crypte colossale : chambre souterraine. */
	public static final class_3031<class_3111> COLOSSUS_CRYPT = class_2378.method_10230(
		class_7923.field_41144,
		class_2960.method_60655("arcage", "colossus_crypt"),
		new ColossusCryptFeature(class_3111.field_24893));

	/**
	 * No instances are made; all state is static.
	 */
	private ModWorldGen() {}

	public static void register() {
		// The ore uses one generation step constant, while the shrine and crypt share another.
		BiomeModifications.addFeature(
			BiomeSelectors.foundInOverworld(),
			class_2893.class_2895.field_13176,
			ARCANE_ORE_PLACED);
		// sanctuaire arcanique en surface
		BiomeModifications.addFeature(
			BiomeSelectors.foundInOverworld(),
			class_2893.class_2895.field_13173,
			ARCANE_SHRINE_PLACED);
		// crypte colossale, enfouie sous la surface
		BiomeModifications.addFeature(
			BiomeSelectors.foundInOverworld(),
			class_2893.class_2895.field_13173,
			COLOSSUS_CRYPT_PLACED);
		RenlaRen.LOGGER.info("Generation du minerai, des sanctuaires et des cryptes enregistree.");
	}
}
