/*
 * On the server branch, using the seal starts a cooldown scaled by ModAttributes.cooldown and puts
 * four status effects lasting DURATION ticks on class_1569 creatures within RADIUS. It then sends
 * a DomainPayload carrying the duration, the caster position raised by one, and the ids of the
 * affected entities to the caster and every player tracking them. The ids collected by applyGrip
 * are what ties the applied effects to what the payload reports.
 */
package fr.renlaren.item;

import fr.renlaren.network.DomainPayload;
import fr.renlaren.roll.ModAttributes;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class DomainSealItem extends class_1792 {

    /**
     * Ticks, used both for the effect length and for the payload, so the two stay in step.
     */
    public static final int DURATION = 110;
    public static final double RADIUS = 14.0D;
    /**
     * Base cooldown in ticks, which ModAttributes.cooldown adjusts for the user.
     */
    private static final int COOLDOWN = 500;
    private static final int DAMAGE_PERIOD = 20;

    public DomainSealItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world instanceof class_3218 serverWorld) {
            user.method_7357().method_7906(this, ModAttributes.cooldown(user, COOLDOWN));
            List<Integer> bound = applyGrip(serverWorld, user);

            // The Y coordinate is raised by 1.0 from the user's position.
            DomainPayload payload = new DomainPayload(DURATION,
                    user.method_23317(), user.method_23318() + 1.0, user.method_23321(), bound);
            // Only a class_3222 caster triggers the sends, while the effects and sound happen
            // either way.
            if (user instanceof class_3222 caster) {
                ServerPlayNetworking.send(caster, payload);
                for (class_3222 watcher : PlayerLookup.tracking(caster)) {
                    ServerPlayNetworking.send(watcher, payload);
                }
            }
            world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                    class_3417.field_14703, class_3419.field_15248, 1.6F, 0.45F);
            return class_1271.method_29237(stack, false);
        }
        return class_1271.method_29237(stack, true);
    }

    private List<Integer> applyGrip(class_3218 world, class_1657 user) {
        List<Integer> bound = new ArrayList<>();
        // Query box sized RADIUS*2, RADIUS, RADIUS*2 around the user; the exact distance test
        // below keeps only entities within RADIUS.
        class_238 zone = class_238.method_30048(user.method_19538(), RADIUS * 2.0, RADIUS, RADIUS * 2.0);
        for (class_1297 entity : world.method_8333(user, zone, class_1297::method_5805)) {
            // Skips anything that isn't both class_1309 and class_1569.
            if (!(entity instanceof class_1309 living) || !(entity instanceof class_1569)) continue;
            // Straight-line distance: offsets of 10 on both horizontal axes give about 14.14,
            // beyond RADIUS, so that entity is dropped although the box found it.
            if (living.method_19538().method_1022(user.method_19538()) > RADIUS) continue;
            // Each of the four effects lasts DURATION ticks with the amplifier given as the third
            // argument.
            living.method_6092(new class_1293(class_1294.field_5909, DURATION, 2, false, false));
            living.method_6092(new class_1293(class_1294.field_5911, DURATION, 1, false, false));
            living.method_6092(new class_1293(class_1294.field_5920, DURATION, 0, false, false));
            living.method_6092(new class_1293(class_1294.field_5912, DURATION, 0, false, false));
            // Records the method_5628 id for the payload.
            bound.add(living.method_5628());
        }
        return bound;
    }
}
