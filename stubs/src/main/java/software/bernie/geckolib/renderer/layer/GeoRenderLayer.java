// Stand-in for GeckoLib: something a GeoEntityRenderer draws after its model, with the same pose.
package software.bernie.geckolib.renderer.layer;

import net.minecraft.class_1297;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Concrete in this stub, unlike GeckoLib, where GeoRenderLayer is abstract.
 */
public class GeoRenderLayer<T extends class_1297 & GeoAnimatable> {
    protected final GeoEntityRenderer<T> renderer;

    public GeoRenderLayer(GeoEntityRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public GeoModel<T> getGeoModel() {
        return renderer.getGeoModel();
    }

    public void render(class_4587 poseStack, T animatable, class_4597 bufferSource, float partialTick, int packedLight) {
    }
}
