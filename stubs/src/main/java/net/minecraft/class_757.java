// Stand-in for Minecraft 1.21.1: GameRenderer. Each frame: camera, field of view, the entities in view through their
// renderers (recorded), the world render events, the first-person hand, then the HUD and the screen painted into the frame.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.server.Recorder;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_757 {
    private final class_310 client;
    private final class_759 heldItemRenderer;
    private final class_9779 tickCounter = new class_9779();
    private float walked;
    public double lastFov;

    public class_757(class_310 client) {
        this.client = client;
        this.heldItemRenderer = new class_759(client);
    }

    /**
     * Always 70 degrees, whatever the field-of-view option, the camera or tickDelta; the game
     * works the value out from these.
     */
    public double method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
        return 70.0;
    }

    /**
     * Stride comes from this frame's horizontal move, capped at 0.1 and summed in walked, and
     * tickDelta is ignored; the game interpolates the player's stride fields instead.
     */
    private void method_3186(class_4587 matrices, float tickDelta) {
        class_746 p = client.field_1724;
        float h = (float) Math.min(0.1, Math.hypot(p.method_23317() - p.prevX, p.method_23321() - p.prevZ));
        float g = walked += h;
        matrices.method_46416(class_3532.method_15374(g * (float) Math.PI) * h * 0.5F, -Math.abs(class_3532.method_15362(g * (float) Math.PI) * h), 0.0F);
        matrices.method_22907(new Quaternionf().rotationZ(class_3532.method_15374(g * (float) Math.PI) * h * 3.0F * 0.017453292F));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(Math.abs(class_3532.method_15362(g * (float) Math.PI - 0.2F) * h) * 5.0F));
    }

    /**
     * Only entities, the hand, the HUD and the screen are drawn, over a flat sky colour, with no
     * blocks, sky, particles or fog.
     */
    public void render(float tickDelta) {
        BufferedImage image = client.method_1522().image;
        Graphics2D g = image.createGraphics();
        class_638 world = client.field_1687;
        g.setColor(world == null ? new Color(0x202020) : world.isNight() ? new Color(0x0B1030) : new Color(0x78A7FF));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        tickCounter.tickDelta = tickDelta;
        class_4597.class_4598 consumers = new class_4597.class_4598();
        class_746 player = client.field_1724;
        if (world != null && player != null) {
            class_5498 perspective = client.field_1690.method_31044();
            class_4184 camera = client.method_1561().field_4686;
            camera.method_19321(world, player, !perspective.method_31034(), perspective == class_5498.field_26666, tickDelta);
            lastFov = method_3196(camera, tickDelta, true);
            Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(lastFov), (float) class_1041.WIDTH / class_1041.HEIGHT, 0.05F, 512F);
            Matrix4f view = new Matrix4f().rotation(new Quaternionf(camera.method_23767()).conjugate());
            class_4587 matrices = new class_4587();
            class_243 cam = camera.method_19326();
            class_4604 frustum = new class_4604(cam);
            for (class_1297 e : world.entities().toArray(new class_1297[0])) {
                if (e == player && perspective.method_31034() || e.method_31481()) continue;
                class_897<? super class_1297> renderer = client.method_1561().method_3953(e);
                if (!renderer.method_3933(e, frustum, cam.field_1352, cam.field_1351, cam.field_1350)) continue;
                class_243 p = e.method_30950(tickDelta);
                Recorder.record("render", e.getType().getId() + " " + renderer.getClass().getSimpleName());
                // Every entity gets full-bright light 0xF000F0 instead of the light at its
                // position.
                client.method_1561().render(e, p.field_1352 - cam.field_1352, p.field_1351 - cam.field_1351, p.field_1350 - cam.field_1350,
                        e.method_36454(), tickDelta, matrices, consumers, 0xF000F0);
            }
            consumers.draw();
            WorldRenderContext context = new WorldRenderContext(camera, matrices, consumers, tickCounter, projection, view);
            WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(context);
            consumers.draw();
            WorldRenderEvents.END.invoker().onEnd(context);
            consumers.draw();
            if (perspective.method_31034() && !client.field_1690.field_1842) {
                class_4587 hand = new class_4587();
                if (client.field_1690.bobView) method_3186(hand, tickDelta);
                heldItemRenderer.method_22976(tickDelta, hand, consumers, player, 0xF000F0);
                consumers.draw();
            }
        }
        class_332 context = new class_332(image, class_1041.SCALE, consumers);
        if (world != null) client.inGameHud.render(context, tickCounter);
        consumers.draw();
        if (client.field_1755 != null) {
            client.field_1755.method_25394(context, client.mouseX, client.mouseY, tickDelta);
            consumers.draw();
        }
    }
}
