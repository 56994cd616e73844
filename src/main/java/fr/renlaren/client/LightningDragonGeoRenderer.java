/*
 * Draws the lightning dragon with GeckoLib, using the geometry from LightningDragonModel and an
 * auto-glowing layer on top. Each render runs the superclass pass first and then has
 * DragonArcRenderer draw arcs with the same partial tick, pose stack and buffer source. The render
 * type is built from the texture alone, and the visibility check is overridden so it always
 * passes.
 */
package fr.renlaren.client;

import fr.renlaren.entity.LightningDragonEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/** Rendu GeckoLib : modele + arcs electriques + lueur auto. */
@Environment(EnvType.CLIENT)
public class LightningDragonGeoRenderer extends GeoEntityRenderer<LightningDragonEntity> {

    public LightningDragonGeoRenderer(class_5617.class_5618 ctx) {
        super(ctx, new LightningDragonModel());
        // The glow layer is added once per renderer instance, so every entity drawn by it gets the
        // glow pass.
        addRenderLayer(new AutoGlowingGeoLayer<>(this));
    }

    @Override
    public void method_3936(LightningDragonEntity entity, float entityYaw, float partialTick,
                         class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        super.method_3936(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        DragonArcRenderer.render(entity, partialTick, poseStack, bufferSource);
    }

    @Override
    public class_1921 getRenderType(LightningDragonEntity animatable, class_2960 texture,
                                    class_4597 bufferSource, float partialTick) {
        // Only the texture is used to choose the render type; the animatable, buffer source and
        // partial tick are ignored.
        return class_1921.method_42600(texture);
    }

    @Override
    public boolean method_3933(LightningDragonEntity entity, class_4604 frustum,
                               double x, double y, double z) {
        // Returns true whatever the frustum and position, so this check never culls the dragon,
        // even when its origin is off-screen.
        return true;
    }
}
