package fr.renlaren.client;

import fr.renlaren.entity.ArcaneColossusEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5617;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * Rendu client du {@link ArcaneColossusEntity} via GeckoLib : modele
 * {@code arcane_colossus}, parties lumineuses via {@link AutoGlowingGeoLayer} et
 * rayon d'ombre a {@code 1.4}.
 */
@Environment(EnvType.CLIENT)
public class ArcaneColossusRenderer extends GeoEntityRenderer<ArcaneColossusEntity> {
    /** Cree le rendu : modele {@code arcane_colossus}, couche lumineuse et rayon d'ombre {@code 1.4}. */
    public ArcaneColossusRenderer(class_5617.class_5618 context) {
        // The model, texture and animation paths are all resolved from this arcage id. They must
        // match the asset names.
        super(context, new DefaultedEntityGeoModel<>(class_2960.method_60655("arcage", "arcane_colossus")));
        // Emissive parts are drawn from a separate glow-mask texture.
        this.addRenderLayer(new AutoGlowingGeoLayer<>(this));
        // A wide shadow to match the colossus's size.
        this.field_4673 = 1.4F;
    }
}
