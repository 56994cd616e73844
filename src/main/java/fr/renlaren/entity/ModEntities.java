/*
 * Registers the entity types under the arcage namespace as each constant is initialized, so
 * loading the class performs all registrations. register() then adds attributes for the two living
 * mobs and natural overworld spawning for the guardian only. The effect entities share one spawn
 * group and an update interval of 1. The guardian and colossus use another group and set no
 * interval. The colossus gets no natural spawn rule here.
 */
package fr.renlaren.entity;

import fr.renlaren.RenlaRen;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1317;
import net.minecraft.class_1588;
import net.minecraft.class_2378;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9169;

/** Enregistrement des entites. */
public final class ModEntities {

    public static final class_1299<BlackHoleEntity> BLACK_HOLE = register("black_hole",
            class_1299.class_1300.method_5903(BlackHoleEntity::new, class_1311.field_17715)
                    .method_17687(1.0f, 1.0f)
                    .method_27299(48)
                    .method_27300(1));   // suivi precis : mise a jour chaque tick

    public static final class_1299<GrappleHookEntity> GRAPPLE_HOOK = register("grapple_hook",
            class_1299.class_1300.<GrappleHookEntity>method_5903(GrappleHookEntity::new, class_1311.field_17715)
                    .method_17687(0.25f, 0.25f)
                    .method_27299(64)
                    .method_27300(1));

    public static final class_1299<SpellCircleEntity> SPELL_CIRCLE = register("spell_circle",
            class_1299.class_1300.method_5903(SpellCircleEntity::new, class_1311.field_17715)
                    .method_17687(0.5f, 0.1f)
                    .method_27299(64)
                    .method_27300(1));

    public static final class_1299<RiftEntity> RIFT = register("rift",
            class_1299.class_1300.method_5903(RiftEntity::new, class_1311.field_17715)
                    .method_17687(0.5f, 0.5f)
                    .method_27299(64)
                    .method_27300(1));

    /**
     * Tracking range 160 is the widest here; JudgmentEntity's pillar reaches HEIGHT 56.
     */
    public static final class_1299<JudgmentEntity> JUDGMENT = register("judgment",
            class_1299.class_1300.method_5903(JudgmentEntity::new, class_1311.field_17715)
                    .method_17687(0.5f, 0.5f)
                    .method_27299(160)
                    .method_27300(1));

    public static final class_1299<LightningDragonEntity> LIGHTNING_DRAGON = register("lightning_dragon",
            class_1299.class_1300.method_5903(LightningDragonEntity::new, class_1311.field_17715)
                    .method_17687(1.0f, 1.0f)
                    .method_27299(128)
                    .method_27300(1));

    /**
     * No update interval is set, so the builder's default applies.
     */
    public static final class_1299<ArcaneGuardianEntity> ARCANE_GUARDIAN = register("arcane_guardian",
            class_1299.class_1300.method_5903(ArcaneGuardianEntity::new, class_1311.field_6302)
                    .method_17687(1.0f, 2.2f)
                    .method_27299(40));

    public static final class_1299<ArcaneColossusEntity> ARCANE_COLOSSUS = register("arcane_colossus",
            class_1299.class_1300.method_5903(ArcaneColossusEntity::new, class_1311.field_6302)
                    .method_17687(2.6f, 5.2f)           // haut, large, imposant
                    .method_27299(64)
                    .method_19947());                   // insensible au feu

    private ModEntities() {
    }

    /**
     * path serves as both the id path and the builder's build key, so each path must be unique.
     */
    private static <T extends class_1297> class_1299<T> register(String path, class_1299.class_1300<T> builder) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60655("arcage", path),
                builder.method_5905(path));
    }

    /**
     * Living entity types need default attributes before instances are created; only the two mobs
     * get them, as the effect entities are not class_1309.
     */
    public static void register() {
        // Attributs requis par les entites vivantes.
        FabricDefaultAttributeRegistry.register(
                ARCANE_GUARDIAN, ArcaneGuardianEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(
                ARCANE_COLOSSUS, ArcaneColossusEntity.createAttributes());
        // Contraintes de spawn naturel : emplacement, heightmap et obscurite requise.
        class_1317.method_20637(ARCANE_GUARDIAN, class_9169.field_48745,
                class_2902.class_2903.field_13203, class_1588::method_20680);
        // Spawn naturel dans l'overworld (poids 6, groupes de 1 a 2).
        BiomeModifications.addSpawn(BiomeSelectors.foundInOverworld(),
                class_1311.field_6302, ARCANE_GUARDIAN, 6, 1, 2);
        RenlaRen.LOGGER.info("Entites enregistrees.");
    }
}
