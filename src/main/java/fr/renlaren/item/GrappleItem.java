/*
 * On the server, using the item removes every GrappleHookEntity the user owns inside a box around
 * them, or, if there is none, spawns a new hook moving along the user's look vector scaled by
 * LAUNCH_SPEED. Repeated uses therefore alternate between firing and retracting. muzzlePos returns
 * method_33571() lowered by 0.15.
 */
package fr.renlaren.item;

import fr.renlaren.entity.GrappleHookEntity;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class GrappleItem extends class_1792 {

    private static final double LAUNCH_SPEED = 2.35D;

    public GrappleItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (!world.method_8608()) {
            if (retractExistingHook(world, user)) { // grappin deja lance : on le retire
                world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                        class_3417.field_15197, class_3419.field_15248, 0.8F, 0.7F);
                return class_1271.method_29237(stack, false);
            }
            GrappleHookEntity hook = new GrappleHookEntity(world, user);
            // The unit vector from method_5828(1.0F) is scaled by 2.35 before being set through
            // method_18799.
            hook.method_18799(user.method_5828(1.0F).method_1021(LAUNCH_SPEED));
            world.method_8649(hook);
            world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                    class_3417.field_15062, class_3419.field_15248, 1.0F, 1.3F);
        }
        // The second argument is method_8608() itself, so it differs between the two sides.
        return class_1271.method_29237(stack, world.method_8608());
    }

    // Retire tous les grappins du joueur a proximite ; faux s'il n'y en a aucun.

    private static boolean retractExistingHook(class_1937 world, class_1657 user) {
        // The box extends 100 on each axis, and hooks outside it are neither found nor removed.
        class_238 search = class_238.method_30048(user.method_19538(), 100.0D, 100.0D, 100.0D);
        List<GrappleHookEntity> hooks = world.method_8390(GrappleHookEntity.class, search,
                hook -> hook.method_24921() == user);
        if (hooks.isEmpty()) return false;
        // Removes every match through method_31472, so several hooks go at once.
        hooks.forEach(class_1297::method_31472);
        return true;
    }

    public static class_243 muzzlePos(class_1657 user) {
        return user.method_33571().method_1023(0.0D, 0.15D, 0.0D);
    }
}
