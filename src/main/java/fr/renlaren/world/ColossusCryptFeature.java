package fr.renlaren.world;

import com.mojang.serialization.Codec;

import fr.renlaren.block.ModBlocks;
import fr.renlaren.entity.ArcaneGuardianEntity;
import fr.renlaren.entity.ModEntities;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2399;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_3730;
import net.minecraft.class_52;
import net.minecraft.class_5281;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_5821;
import net.minecraft.class_7924;

/**
 * Genere une crypte colossale enfouie sous la surface. Accessible par un
 * puits vertical muni d'une echelle ; il mene a une chambre ornee de piliers
 * et d'un autel central. Deux coffres alimentes par la loot table
 * "colossus_crypt", et trois a quatre Gardiens arcaniques y rodent.
 */
public class ColossusCryptFeature extends class_3031<class_3111> {

	/**
	 * Loot table key shared by both chests, under the "arcage" namespace.
	 */
	private static final class_5321<class_52> LOOT =
		class_5321.method_29179(class_7924.field_50079,
			class_2960.method_60655("arcage", "chests/colossus_crypt"));

	private static final int HALF = 8;      // demi-dimension de la chambre
	private static final int HEIGHT = 8;    // hauteur de la chambre
	/**
	 * The chamber floor sits this many blocks below the surface, and the shaft climbs the full
	 * distance.
	 */
	private static final int DEPTH = 26;    // profondeur sous la surface

	public ColossusCryptFeature(Codec<class_3111> codec) {
		super(codec);
	}

	@Override
	public boolean method_13151(class_5821<class_3111> context) {
		class_5281 level = context.method_33652();
		class_5819 random = context.method_33654();

		class_2338 surface = level.method_8598(
			class_2902.class_2903.field_13194, context.method_33655());
		// une colonne trop pres du fond du monde, ou une surface trop haute, est rejetee
		int floorY = surface.method_10264() - DEPTH;
		// With a world bottom of -64, floorY must be at least -52, so the surface must be at least
		// -26.
		if (floorY < level.method_31607() + 12 || surface.method_10264() > 200) return false;

		class_2338 origin = new class_2338(surface.method_10263(), floorY, surface.method_10260());

		// Carving comes first because it fills the whole 17x17x9 box, air included. Altar, shaft
		// and chests placed before it would be overwritten.
		carveChamber(level, random, origin);
		buildAltar(level, origin);
		buildShaft(level, origin, surface.method_10264());
		buildWellhead(level, random, surface);
		placeChests(level, random, origin);
		spawnGuardians(level, random, origin);
		return true;
	}

	private void carveChamber(class_5281 level, class_5819 random, class_2338 origin) {
		// creuse la chambre : sol, parois et plafond, interieur vide
		for (int dx = -HALF; dx <= HALF; dx++) {
			for (int dz = -HALF; dz <= HALF; dz++) {
				for (int dy = 0; dy <= HEIGHT; dy++) {
					class_2338 pos = origin.method_10069(dx, dy, dz);
					// The box spans -8..8, so the walls are the outer ring and the air interior is
					// 15x15 and 7 high.
					boolean wall = Math.abs(dx) == HALF || Math.abs(dz) == HALF;
					boolean ceiling = dy == HEIGHT;

					if (dy == 0) {
						method_13153(level, pos, floorBlock(random).method_9564());
					} else if (wall || ceiling) {
						method_13153(level, pos, wallBlock(random).method_9564());
					} else {
						method_13153(level, pos, class_2246.field_10124.method_9564());
					}
				}
			}
		}
		// piliers monumentaux (4 colonnes aux coins interieurs)
		for (int sx = -1; sx <= 1; sx += 2) {
			for (int sz = -1; sz <= 1; sz += 2) {
				// Pillars stand at ±6, two blocks in from the walls. The capital at dy 7 replaces
				// the top segment.
				int px = sx * (HALF - 2);
				int pz = sz * (HALF - 2);
				for (int dy = 1; dy < HEIGHT; dy++) {
					method_13153(level, origin.method_10069(px, dy, pz),
						class_2246.field_28900.method_9564());
				}
				// chapiteau
				method_13153(level, origin.method_10069(px, HEIGHT - 1, pz),
					class_2246.field_10174.method_9564());
			}
		}
		// quatre blocs incrustes dans le plafond
		for (int dx = -4; dx <= 4; dx += 8) {
			for (int dz = -4; dz <= 4; dz += 8) {
				method_13153(level, origin.method_10069(dx, HEIGHT, dz),
					class_2246.field_10174.method_9564());
			}
		}
	}

	private class_2248 floorBlock(class_5819 random) {
		// sol : tirage aleatoire, un bloc rare, un peu courant, le reste majoritaire
		int roll = random.method_43048(8);
		if (roll == 0) return class_2246.field_29223;
		if (roll < 3) return class_2246.field_28896;
		return class_2246.field_28892;
	}

	private class_2248 wallBlock(class_5819 random) {
		// parois : un bloc majoritaire avec deux variantes rares
		int roll = random.method_43048(7);
		if (roll == 0) return class_2246.field_29222;
		if (roll == 1) return class_2246.field_28904;
		return class_2246.field_28900;
	}

	private void buildAltar(class_5281 level, class_2338 origin) {
		// socle bas 5x5, autel 3x3 et bloc d'arcane au centre
		for (int dx = -2; dx <= 2; dx++) {
			for (int dz = -2; dz <= 2; dz++) {
				method_13153(level, origin.method_10069(dx, 1, dz),
					class_2246.field_28896.method_9564());
			}
		}
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				method_13153(level, origin.method_10069(dx, 2, dz),
					class_2246.field_28904.method_9564());
			}
		}
		method_13153(level, origin.method_10069(0, 3, 0), ModBlocks.ARCANE_BLOCK.method_9564());
	}

	private void buildShaft(class_5281 level, class_2338 origin, int surfaceY) {
		// puits vertical 1x1 depuis la chambre jusqu'a la surface, avec echelle
		int shaftX = origin.method_10263();
		// The shaft sits at z+7, one block inside the +z wall, so its ring reaches the wall at
		// z+8.
		int shaftZ = origin.method_10260() + HALF - 1;
		// Runs from just above the chamber floor to one above the surface. Each level writes the
		// ladder in the centre and the block it hangs on at z-1; above the ceiling, a 3x3 ring
		// walls it in.
		for (int y = origin.method_10264() + 1; y <= surfaceY + 1; y++) {
			for (int dx = -1; dx <= 1; dx++) {
				for (int dz = -1; dz <= 1; dz++) {
					class_2338 pos = new class_2338(shaftX + dx, y, shaftZ + dz);
					if (dx == 0 && dz == 0) {
						method_13153(level, pos, class_2246.field_10124.method_9564());
					} else if (y > origin.method_10264() + HEIGHT || (dx == 0 && dz == -1)) {
						method_13153(level, pos, class_2246.field_28900.method_9564());
					}
				}
			}
			// echelle au centre du puits
			class_2680 ladder = class_2246.field_9983.method_9564()
				.method_11657(class_2399.field_11253, class_2350.field_11035);
			method_13153(level, new class_2338(shaftX, y, shaftZ), ladder);
		}
	}

	private void buildWellhead(class_5281 level, class_5819 random, class_2338 surface) {
		// margelle en surface marquant l'entree du puits (anneau de pierre + poteaux aux coins)
		class_2338 head = new class_2338(surface.method_10263(), surface.method_10264(), surface.method_10260() + HALF - 1);
		for (int dx = -2; dx <= 2; dx++) {
			for (int dz = -2; dz <= 2; dz++) {
				// Skips the inner 3x3, leaving a 16-block ring around the shaft opening.
				if (Math.abs(dx) < 2 && Math.abs(dz) < 2) continue;
				method_13153(level, head.method_10069(dx, 0, dz), wallBlock(random).method_9564());
				// poteau aleatoire aux coins, coiffe d'un bloc
				if (Math.abs(dx) == 2 && Math.abs(dz) == 2 && random.method_43056()) {
					// Post height is 1..3 plus a cap at h+1, so at most 4 blocks above the
					// surface.
					int h = 1 + random.method_43048(3);
					for (int dy = 1; dy <= h; dy++) {
						method_13153(level, head.method_10069(dx, dy, dz),
							class_2246.field_28900.method_9564());
					}
					method_13153(level, head.method_10069(dx, h + 1, dz), class_2246.field_10174.method_9564());
				}
			}
		}
	}

	private void placeChests(class_5281 level, class_5819 random, class_2338 origin) {
		// deux coffres, de part et d'autre de l'autel
		class_2338[] spots = new class_2338[]{
			origin.method_10069(HALF - 3, 1, HALF - 3),
			origin.method_10069(-(HALF - 3), 1, -(HALF - 3))
		};
		// Spots at (5,1,5) and (-5,1,-5) sit on the floor, clear of the altar base and of the
		// pillars at ±6.
		for (class_2338 pos : spots) {
			method_13153(level, pos, class_2246.field_10034.method_9564());
			if (level.method_8321(pos) instanceof class_2595 chest) {
				chest.method_54867(LOOT, random.method_43055());
			}
		}
	}

	private void spawnGuardians(class_5281 level, class_5819 random, class_2338 origin) {
		// 3 a 4 gardiens pour une crypte colossale
		int guardians = 3 + random.method_43048(2);
		// Three or four guardians. A null entity is skipped without retry.
		for (int i = 0; i < guardians; i++) {
			ArcaneGuardianEntity guardian = ModEntities.ARCANE_GUARDIAN.method_5883(level.method_8410());
			if (guardian == null) continue;
			// nextInt(8)-4 gives -4..3, so spawns lean one block toward negative x and z. One that
			// falls on the 3x3 altar top moves out along x to the ring of the base around it.
			int dx = random.method_43048(8) - 4;
			int dz = random.method_43048(8) - 4;
			if (Math.abs(dx) < 2 && Math.abs(dz) < 2) dx = dx < 0 ? -2 : 2;
			class_2338 spawnAt = origin.method_10069(
				dx,
				2,
				dz);
			guardian.method_5808(spawnAt.method_10263() + 0.5, spawnAt.method_10264(), spawnAt.method_10260() + 0.5,
				random.method_43057() * 360f, 0f);
			guardian.method_5971();
			guardian.method_5943(level, level.method_8404(spawnAt),
				class_3730.field_16474, null);
			level.method_8649(guardian);
		}
	}
}
