/*
 * Renders BlackHoleEntity with no model of its own; the only override hands back one fixed white
 * texture for every entity, whatever its state.
 */
package fr.renlaren.client;

import fr.renlaren.entity.BlackHoleEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_897;

/**
 * Trou Noir : pas de modele propre, seulement une texture blanche de repli.
 */
@Environment(EnvType.CLIENT)
public class BlackHoleRenderer extends class_897<BlackHoleEntity> {

    public BlackHoleRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public class_2960 method_3931(BlackHoleEntity entity) {
        // The entity argument is never read, so each black hole gets the same texture.
        return class_2960.method_60656("textures/misc/white.png");
    }
}
