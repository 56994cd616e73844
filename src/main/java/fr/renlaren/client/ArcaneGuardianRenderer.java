package fr.renlaren.client;

import fr.renlaren.entity.ArcaneGuardianEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5617;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * Rendu client du gardien arcanique via GeckoLib : modele {@code arcane_guardian},
 * parties lumineuses via {@link AutoGlowingGeoLayer} et rayon d'ombre a {@code 0.6}.
 */
@Environment(EnvType.CLIENT)
public class ArcaneGuardianRenderer extends GeoEntityRenderer<ArcaneGuardianEntity> {
    /** Cree le rendu : modele {@code arcane_guardian}, couche lumineuse et rayon d'ombre {@code 0.6}. */
    public ArcaneGuardianRenderer(class_5617.class_5618 context) {
        // The arcage:arcane_guardian id must match the geometry, texture and animation asset
        // names.
        super(context, new DefaultedEntityGeoModel<>(class_2960.method_60655("arcage", "arcane_guardian")));
        this.addRenderLayer(new AutoGlowingGeoLayer<>(this));
        // A much smaller shadow than the colossus's 1.4.
        this.field_4673 = 0.6F;
    }
}
