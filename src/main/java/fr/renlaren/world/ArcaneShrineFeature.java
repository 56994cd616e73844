package fr.renlaren.world;

import com.mojang.serialization.Codec;

import fr.renlaren.block.ModBlocks;
import fr.renlaren.entity.ArcaneGuardianEntity;
import fr.renlaren.entity.ModEntities;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2595;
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
 * Genere un sanctuaire arcanique en surface : un dais circulaire borde de
 * colonnes en ruine, avec un autel central portant un bloc d'arcane et un
 * coffre alimente par loot table. La zone est ensuite gardee par des
 * Gardiens arcaniques spawnes aleatoirement (1 a 2) autour de l'autel.
 */
public class ArcaneShrineFeature extends class_3031<class_3111> {

	/**
	 * Loot table key for the chest. The path must match the chest table id under the "arcage"
	 * namespace.
	 */
	private static final class_5321<class_52> LOOT =
		class_5321.method_29179(class_7924.field_50079,
			class_2960.method_60655("arcage", "chests/arcane_shrine"));

	/**
	 * Disc radius. It is also the sampling step in isFlatEnough, and minus one it is the pillar
	 * ring radius.
	 */
	private static final int RADIUS = 6;

	public ArcaneShrineFeature(Codec<class_3111> codec) {
		super(codec);
	}

	/**
	 * Returns false only when the ground is too uneven, and then nothing has been placed.
	 */
	@Override
	public boolean method_13151(class_5821<class_3111> context) {
		class_5281 level = context.method_33652();
		class_5819 random = context.method_33654();

		// ancre : surface reelle a la colonne d'origin
		class_2338 origin = level.method_8598(
			class_2902.class_2903.field_13194, context.method_33655());

		// Checked before any write, so a rejected site leaves the world untouched.
		if (!isFlatEnough(level, origin)) return false;

		// Order matters: the floor pass clears five layers of air above the disc, so pillars,
		// altar and chest must come after it or they would be erased.
		buildFloor(level, random, origin);
		buildPillars(level, random, origin);
		buildAltar(level, origin);
		placeChest(level, random, origin);
		spawnGuardians(level, random, origin);
		return true;
	}

	/**
	 * Samples a 3x3 grid at offsets -6, 0 and 6, nine points including the origin. Any surface
	 * more than 5 blocks above or below the origin rejects the site.
	 */
	private boolean isFlatEnough(class_5281 level, class_2338 origin) {
		int baseY = origin.method_10264();
		// verifie quelques points du perimetre : si le sol varie trop, on abandonne
		for (int dx = -RADIUS; dx <= RADIUS; dx += RADIUS) {
			for (int dz = -RADIUS; dz <= RADIUS; dz += RADIUS) {
				int y = level.method_8624(class_2902.class_2903.field_13194,
					origin.method_10263() + dx, origin.method_10260() + dz);
				if (Math.abs(y - baseY) > 5) return false;
			}
		}
		return true;
	}

	private void buildFloor(class_5281 level, class_5819 random, class_2338 origin) {
		// disque de sol sous le sanctuaire
		for (int dx = -RADIUS; dx <= RADIUS; dx++) {
			for (int dz = -RADIUS; dz <= RADIUS; dz++) {
				// Keeps cells inside the circle: (4,4) gives 32 <= 36 and stays, (5,4) gives 41
				// and is skipped.
				if (dx * dx + dz * dz > RADIUS * RADIUS) continue;
				// top is the layer just under the origin, so the cleared air spans origin.y to
				// origin.y+4. Floor odds are 1/6, 5/18 and 10/18.
				class_2338 top = origin.method_10069(dx, -1, dz);
				// melange aleatoire de trois blocs de sol
				class_2248 floor = random.method_43048(6) == 0
					? class_2246.field_29222
					: random.method_43048(3) == 0 ? class_2246.field_28896 : class_2246.field_28892;
				method_13153(level, top, floor.method_9564());
				// degage l'espace au-dessus du dais
				for (int dy = 1; dy <= 5; dy++) {
					method_13153(level, top.method_10086(dy), class_2246.field_10124.method_9564());
				}
				// comble le vide ou le liquide sous le dais pour qu'il ne flotte pas
				for (int dy = 1; dy <= 6; dy++) {
					class_2338 c = top.method_10087(dy);
					// Stops at the first block that is neither air nor liquid, so at most 6
					// fillers go under each cell.
					if (!level.method_8320(c).method_26215() && !level.method_8320(c).method_51176()) break;
					method_13153(level, c, class_2246.field_28900.method_9564());
				}
			}
		}
	}

	private void buildPillars(class_5281 level, class_5819 random, class_2338 origin) {
		// ruines : 8 colonnes a hauteur variable reparties autour de l'autel
		int pillars = 8;
		for (int i = 0; i < pillars; i++) {
			// Eight evenly spaced angles on a radius of 5: i=0 gives (5,0), i=1 gives (4,4), i=2
			// gives (0,5).
			double angle = Math.PI * 2.0 * i / pillars;
			int px = (int) Math.round(Math.cos(angle) * (RADIUS - 1));
			int pz = (int) Math.round(Math.sin(angle) * (RADIUS - 1));
			// pilier ecroule : juste une base brisee
			if (random.method_43048(4) == 0) {
				// One pillar in four is only a broken base.
				method_13153(level, origin.method_10069(px, 0, pz), class_2246.field_29222.method_9564());
				continue;
			}
			// hauteur aleatoire : ruines asymetriques
			int height = 3 + random.method_43048(4);
			// height is 3 to 6, so with the capital and the optional top block a pillar reaches at
			// most origin.y+7.
			for (int dy = 0; dy < height; dy++) {
				class_2248 seg = random.method_43048(5) == 0 ? class_2246.field_29222 : class_2246.field_28900;
				method_13153(level, origin.method_10069(px, dy, pz), seg.method_9564());
			}
			// chapiteau
			method_13153(level, origin.method_10069(px, height, pz), class_2246.field_28904.method_9564());
			// un bloc supplementaire au sommet, une fois sur deux
			if (random.method_43056()) {
				method_13153(level, origin.method_10069(px, height + 1, pz), class_2246.field_10174.method_9564());
			}
		}
	}

	private void buildAltar(class_5281 level, class_2338 origin) {
		// socle 5x5, autel 3x3, colonne centrale portant le bloc d'arcane
		for (int dx = -2; dx <= 2; dx++) {
			for (int dz = -2; dz <= 2; dz++) {
				// 5x5 minus the four corners leaves 21 blocks.
				if (Math.abs(dx) == 2 && Math.abs(dz) == 2) continue; // coins retires
				method_13153(level, origin.method_10069(dx, 0, dz), class_2246.field_28896.method_9564());
			}
		}
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				method_13153(level, origin.method_10069(dx, 1, dz), class_2246.field_28892.method_9564());
			}
		}
		method_13153(level, origin.method_10086(2), class_2246.field_28904.method_9564());
		method_13153(level, origin.method_10086(3), ModBlocks.ARCANE_BLOCK.method_9564());
	}

	private void placeChest(class_5281 level, class_5819 random, class_2338 origin) {
		// coffre pres de l'autel, dans un coin choisi au hasard
		class_2338 pos = origin.method_10069(random.method_43056() ? 4 : -4, 0, random.method_43056() ? 3 : -3);
		// Corners (±4, ±3) lie inside the disc (16+9=25) and outside the 5x5 altar base.
		method_13153(level, pos, class_2246.field_10034.method_9564());
		// The block entity is looked up after the set. The pattern check skips the loot step if
		// none is there.
		if (level.method_8321(pos) instanceof class_2595 chest) {
			// The loot seed comes from the feature random, so it follows the generation random.
			chest.method_54867(LOOT, random.method_43055());
		}
	}

	private void spawnGuardians(class_5281 level, class_5819 random, class_2338 origin) {
		// 1 a 2 gardiens arcaniques autour de l'autel
		int guardians = 1 + random.method_43048(2);
		// One or two guardians.
		for (int i = 0; i < guardians; i++) {
			ArcaneGuardianEntity guardian = ModEntities.ARCANE_GUARDIAN.method_5883(level.method_8410());
			// A null from the entity type skips that guardian without retry, so fewer may appear.
			if (guardian == null) continue;
			// Offsets run -2..2 on each axis, one block above the origin. One that falls on the 3x3
			// altar moves out along x to the ring of the base around it.
			int dx = random.method_43048(5) - 2;
			int dz = random.method_43048(5) - 2;
			if (Math.abs(dx) < 2 && Math.abs(dz) < 2) dx = dx < 0 ? -2 : 2;
			class_2338 spawnAt = origin.method_10069(dx, 1, dz);
			// +0.5 centres the entity in the block. Yaw is random in [0, 360).
			guardian.method_5808(spawnAt.method_10263() + 0.5, spawnAt.method_10264(), spawnAt.method_10260() + 0.5,
				random.method_43057() * 360f, 0f);
			guardian.method_5971();
			guardian.method_5943(level, level.method_8404(spawnAt),
				class_3730.field_16474, null);
			level.method_8649(guardian);
		}
	}
}
