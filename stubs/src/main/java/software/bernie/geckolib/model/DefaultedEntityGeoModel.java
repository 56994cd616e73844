// Stand-in for GeckoLib: a GeoModel whose files follow from one asset id (geo/entity/, animations/entity/, textures/entity/).
package software.bernie.geckolib.model;

import net.minecraft.class_2960;
import software.bernie.geckolib.animatable.GeoAnimatable;

public class DefaultedEntityGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final class_2960 model;
    private final class_2960 animation;
    private final class_2960 texture;

    /**
     * Only the one-argument form exists here, so no head-turning option makes a head bone follow
     * the entity's look, as GeckoLib's turnsHead flag does.
     */
    public DefaultedEntityGeoModel(class_2960 assetId) {
        model = path(assetId, "geo/entity/", ".geo.json");
        animation = path(assetId, "animations/entity/", ".animation.json");
        texture = path(assetId, "textures/entity/", ".png");
    }

    private static class_2960 path(class_2960 id, String dir, String suffix) {
        return class_2960.method_60655(id.method_12836(), dir + id.method_12832() + suffix);
    }

    @Override
    public class_2960 getModelResource(T animatable) {
        return model;
    }

    @Override
    public class_2960 getTextureResource(T animatable) {
        return texture;
    }

    @Override
    public class_2960 getAnimationResource(T animatable) {
        return animation;
    }
}
