// Stand-in for GeckoLib: draws the model again, full bright, with the texture's "_glowmask" variant.
package software.bernie.geckolib.renderer.layer;

import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class AutoGlowingGeoLayer<T extends class_1297 & GeoAnimatable> extends GeoRenderLayer<T> {
    public AutoGlowingGeoLayer(GeoEntityRenderer<T> renderer) {
        super(renderer);
    }

    protected class_1921 getRenderType(T animatable) {
        class_2960 texture = renderer.getTextureLocation(animatable);
        // Loads the "_glowmask" image directly as the texture, whereas GeckoLib builds a generated
        // emissive texture from that file.
        return class_1921.method_42600(class_2960.method_60655(texture.method_12836(), texture.method_12832().replaceAll("\\.png$", "") + "_glowmask.png"));
    }

    @Override
    public void render(class_4587 poseStack, T animatable, class_4597 bufferSource, float partialTick, int packedLight) {
        renderer.renderModel(poseStack, animatable, getRenderType(animatable), bufferSource, 0xF000F0);
    }
}
