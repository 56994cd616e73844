/*
 * Right-clicking summons a BlackHoleEntity on the server, places it by ray-casting along the
 * player's gaze, plays a sound and starts a cooldown; the client side only reports the use.
 * findSpawn picks the spot: short of the hit block, at the ray's end, or stepped back toward the
 * player until the position is free of collision.
 */
package fr.renlaren.item;

import fr.renlaren.entity.BlackHoleEntity;
import fr.renlaren.entity.ModEntities;
import fr.renlaren.roll.ModAttributes;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

/**
 * Singularité.
 *
 * Clic-droit : invoque un trou noir devant le joueur, en retrait du bloc
 * visé, ou à distance fixe si le regard ne rencontre rien.
 */
public class SingularityItem extends class_1792 {

	/**
	 * Length of the gaze ray and the spawn distance when nothing is hit.
	 */
	private static final double SPAWN_DISTANCE = 8.0;
	/**
	 * Base value in ticks, passed through ModAttributes.cooldown, which may adjust it per user.
	 */
	private static final int COOLDOWN = 200; // 10 s

	public SingularityItem(class_1792.class_1793 settings) {
		super(settings);
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 stack = user.method_5998(hand);

		if (!world.method_8608()) {
			class_243 spawnPos = findSpawn(world, user);
			BlackHoleEntity blackHole = new BlackHoleEntity(ModEntities.BLACK_HOLE, world);
			blackHole.method_33574(spawnPos);
			world.method_8649(blackHole);
			world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
				class_3417.field_19344, class_3419.field_15248, 1.0F, 0.4F);

			// The cooldown is set only in the server branch.
			user.method_7357().method_7906(this, ModAttributes.cooldown(user, COOLDOWN));
		}

		// Uses the same side flag tested above, so client and server return different booleans.
		return class_1271.method_29237(stack, world.method_8608());
	}

	private static class_243 findSpawn(class_1937 world, class_1657 user) {
		class_243 eye = user.method_33571();
		class_243 dir = user.method_5828(1.0F);
		class_243 far = eye.method_1019(dir.method_1021(SPAWN_DISTANCE));

		class_3965 hit = world.method_17742(new class_3959(eye, far,
			class_3959.class_3960.field_17558,
			class_3959.class_242.field_1348,
			user));

		// On a block hit, the spot is pulled 2 blocks back toward the player; a hit 5 blocks away
		// starts the search 3 blocks from the eyes.
		class_243 pos = hit.method_17783() == class_239.class_240.field_1332
			? hit.method_17784().method_1020(dir.method_1021(2.0))
			: far;

		// Un trou noir dans un bloc ne s'ouvre pas : on recule vers le joueur.
		for (int step = 0; step < 8; step++) {
			// Accepts the first position whose block has an empty collision shape.
			if (world.method_8320(class_2338.method_49638(pos)).method_26220(world, class_2338.method_49638(pos)).method_1110()) {
				return pos;
			}
			// Each step retreats 0.6; from a start of 8 the eight checks cover 8, 7.4 and so on
			// down to 3.8 blocks from the eyes.
			pos = pos.method_1020(dir.method_1021(0.6));
		}

		// Fallback when all eight checks fail: 1.2 blocks ahead of the eyes, placed without any
		// collision check.
		return eye.method_1019(dir.method_1021(1.2));
	}
}
