package fr.renlaren.client;

import fr.renlaren.item.DomainSealItem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;

import org.joml.Matrix4f;

/**
 * Le Domaine ouvert : un grand sceau tournant au sol, du rayon du sceau de domaine, centre
 * sur le lanceur, qui s'efface a la fin. Dessine comme les sceaux de {@link DomainBinds}.
 */
@Environment(EnvType.CLIENT)
public final class DomainEffect {

    private static final class_2960 SIGIL = class_2960.method_60655("arcage", "textures/effect/sigil.png");
    /** Ticks sur lesquels le sceau s'efface. */
    private static final float FADE = 16f;

    /** Centre of the open domain; null while none is open. */
    private static class_243 centre;
    private static int left;

    private DomainEffect() {}

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The domain closes when its ticks run out.
            if (centre != null && --left <= 0) centre = null;
        });
        WorldRenderEvents.AFTER_ENTITIES.register(context -> render(context.matrixStack(), context.consumers(),
                context.camera().method_19326(), context.tickCounter().method_60637(false)));
    }

    /** Opens the domain at this centre for this many ticks; a new one replaces the old. */
    public static void open(int duration, double x, double y, double z) {
        centre = new class_243(x, y, z);
        left = duration;
    }

    private static void render(class_4587 matrices, class_4597 consumers, class_243 cameraPos, float tickDelta) {
        class_310 client = class_310.method_1551();
        if (centre == null || consumers == null || client.field_1687 == null) return;
        // Full until the last FADE ticks, then down to nothing.
        float alpha = Math.min(1f, (left - tickDelta) / FADE) * 0.9f;
        if (alpha <= 0.01f) return;
        float spin = ((client.field_1687.method_8510() % 3600) + tickDelta) * 0.6f;
        float radius = (float) DomainSealItem.RADIUS;

        matrices.method_22903();
        // The payload's centre is a block above the caster's feet; the sigil lies on the ground.
        matrices.method_22904(centre.field_1352 - cameraPos.field_1352, centre.field_1351 - 1.0 - cameraPos.field_1351 + 0.03,
                centre.field_1350 - cameraPos.field_1350);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(spin));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(90f));
        class_4587.class_4665 peek = matrices.method_23760();
        Matrix4f matrix = peek.method_23761();
        class_4588 buffer = consumers.getBuffer(class_1921.method_42600(SIGIL));
        DomainBinds.emit(peek, matrix, buffer, -radius, -radius, 0f, 0f, alpha);
        DomainBinds.emit(peek, matrix, buffer, -radius, radius, 0f, 1f, alpha);
        DomainBinds.emit(peek, matrix, buffer, radius, radius, 1f, 1f, alpha);
        DomainBinds.emit(peek, matrix, buffer, radius, -radius, 1f, 0f, alpha);
        matrices.method_22909();
    }
}
