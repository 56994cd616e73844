/*
 * Draws the grapple hook in two parts in the entity's render frame: a small quad turned to face
 * the camera by the dispatcher's camera rotation, then a flat rope ribbon from the hook to the
 * owner's muzzle. Both parts read the entity's anchored state, so an anchored hook glows brighter
 * and its rope turns lighter. The hook quad is pushed and popped before the rope is built, so the
 * rope is not rotated with it. With no owner, or with the muzzle on the hook, only the hook is
 * drawn.
 */
package fr.renlaren.client;

import fr.renlaren.entity.GrappleHookEntity;
import fr.renlaren.item.GrappleItem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_897;

import org.joml.Matrix4f;

/**
 * Rendu du crochet d'accroche : une etincelle tournee vers la camera, et la corde tendue vers
 * la bouche du grappin de son proprietaire, plus claire une fois le crochet ancre.
 */
@Environment(EnvType.CLIENT)
public class GrappleHookRenderer extends class_897<GrappleHookEntity> {

    private static final class_2960 HOOK = class_2960.method_60655("arcage", "textures/effect/spark.png");
    private static final class_2960 ROPE = class_2960.method_60655("arcage", "textures/effect/beam.png");
    /** Half-width of the rope ribbon, in blocks. */
    private static final float ROPE_HALF = 0.035f;
    private static final float HOOK_HALF = 0.18f;

    public GrappleHookRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public void method_3936(GrappleHookEntity entity, float yaw, float tickDelta, class_4587 matrices,
                            class_4597 provider, int light) {
        // The hook: a small camera-facing quad at the entity's position.
        matrices.method_22903();
        // The camera's rotation turns the quad's XY plane to face the viewer, whatever angle the
        // hook is seen from.
        matrices.method_22907(field_4676.field_4686.method_23767());
        class_4587.class_4665 entry = matrices.method_23760();
        Matrix4f matrix = entry.method_23761();
        class_4588 hook = provider.getBuffer(class_1921.method_42600(HOOK));
        // Red and green drop to 0.7 while the hook flies and blue stays 1, so a loose hook looks
        // bluer than an anchored one.
        float glow = entity.isAnchored() ? 1f : 0.7f;
        hook.method_22918(matrix, -HOOK_HALF, -HOOK_HALF, 0f).method_22913(0f, 0f).method_22915(glow, glow, 1f, 1f)
                .method_22922(class_4608.field_21444).method_60803(15728880).method_60831(entry, 0f, 0f, 1f);
        hook.method_22918(matrix, -HOOK_HALF, HOOK_HALF, 0f).method_22913(0f, 1f).method_22915(glow, glow, 1f, 1f)
                .method_22922(class_4608.field_21444).method_60803(15728880).method_60831(entry, 0f, 0f, 1f);
        hook.method_22918(matrix, HOOK_HALF, HOOK_HALF, 0f).method_22913(1f, 1f).method_22915(glow, glow, 1f, 1f)
                .method_22922(class_4608.field_21444).method_60803(15728880).method_60831(entry, 0f, 0f, 1f);
        hook.method_22918(matrix, HOOK_HALF, -HOOK_HALF, 0f).method_22913(1f, 0f).method_22915(glow, glow, 1f, 1f)
                .method_22922(class_4608.field_21444).method_60803(15728880).method_60831(entry, 0f, 0f, 1f);
        matrices.method_22909();

        // The rope: from the hook to the owner's muzzle, both interpolated for this frame.
        class_1657 owner = entity.getOwnerPlayer();
        // A hook without an owner still shows, but there is no muzzle to run a rope to.
        if (owner == null) return;
        class_243 hookPos = entity.method_30950(tickDelta);
        // The muzzle's offset from the owner's current position is moved onto the owner's
        // interpolated position, so the rope's end follows the smoothed player and does not jump
        // between ticks.
        class_243 muzzle = GrappleItem.muzzlePos(owner).method_1020(owner.method_19538()).method_1019(owner.method_30950(tickDelta));
        class_243 span = muzzle.method_1020(hookPos);
        // A zero-length rope would have no direction to widen across.
        if (span.method_1027() < 1.0e-6) return;
        // The ribbon is widened across the rope, sideways in the horizontal plane (along X for a
        // vertical rope).
        class_243 side = span.method_1036(new class_243(0, 1, 0));
        // For a span of (3, 0, 4) the cross product is (-4, 0, 3), which normalises to (-0.8, 0,
        // 0.6) and scales to (-0.028, 0, 0.021). For a vertical span such as (0, 5, 0) the product
        // is zero, so the fallback (1, 0, 0) is used instead.
        side = (side.method_1027() < 1.0e-6 ? new class_243(1, 0, 0) : side.method_1029()).method_1021(ROPE_HALF);
        // This pose comes from after the pop, so it is the entity's unrotated frame, with the hook
        // at the origin.
        class_4587.class_4665 pose = matrices.method_23760();
        class_4588 rope = provider.getBuffer(class_1921.method_42600(ROPE));
        // Through ropeVertex an anchored rope is coloured (0.95, 0.8075, 0.6) and a loose one
        // (0.6, 0.51, 0.6).
        float tone = entity.isAnchored() ? 0.95f : 0.6f;
        // The four corners run hook minus side, hook plus side, muzzle plus side, muzzle minus
        // side, so the quad's winding matches the order of the hook quad.
        ropeVertex(rope, pose, side.method_1021(-1), 0f, 0f, tone);
        ropeVertex(rope, pose, side, 1f, 0f, tone);
        ropeVertex(rope, pose, span.method_1019(side), 1f, 1f, tone);
        ropeVertex(rope, pose, span.method_1020(side), 0f, 1f, tone);
    }

    private static void ropeVertex(class_4588 buffer, class_4587.class_4665 entry, class_243 at, float u, float v, float tone) {
        buffer.method_22918(entry.method_23761(), (float) at.field_1352, (float) at.field_1351, (float) at.field_1350)
                .method_22913(u, v).method_22915(tone, tone * 0.85f, 0.6f, 1f)
                .method_22922(class_4608.field_21444).method_60803(15728880).method_60831(entry, 0f, 1f, 0f);
    }

    /**
     * This texture is only what the renderer reports for the entity; the drawing above picks its
     * own layers for the hook and the rope.
     */
    @Override
    public class_2960 method_3931(GrappleHookEntity entity) {
        return HOOK;
    }
}
