/*
 * Each client tick, the loaded entities of the client world are scanned and every spell-related
 * one gets a Veil point light, keyed by entity id, which is moved, recoloured and resized to
 * follow it. register hooks tick to the end of the client tick. tick requests Veil's deferred
 * buffers once, filters entities through colorOf, sizes them with radiusOf and creates or updates
 * handles in apply. The static LIGHTS and SEEN are rebuilt and pruned there, so a light whose
 * entity vanished or whose radius fell to zero is freed. With no world loaded, every light is
 * released.
 */
package fr.renlaren.client;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.dynamicbuffer.DynamicBufferType;
import foundry.veil.api.client.render.light.data.PointLightData;
import foundry.veil.api.client.render.light.renderer.LightRenderHandle;

import fr.renlaren.RenlaRen;
import fr.renlaren.entity.ArcaneColossusEntity;
import fr.renlaren.entity.ArcaneGuardianEntity;
import fr.renlaren.entity.LightningDragonEntity;
import fr.renlaren.entity.RiftEntity;
import fr.renlaren.entity.SpellCircleEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;

import org.joml.Vector3f;

/**
 * Éclairage dynamique : les entités de sort portent chacune une lumière
 * ponctuelle Veil qui suit leur position, mise à jour à chaque tick client.
 */
@Environment(EnvType.CLIENT)
public final class SpellLights {

    /**
     * Values passed to setRadius; the circle, rift and dragon values are maxima that radiusOf
     * scales down by a fade factor.
     */
    private static final float DRAGON_RADIUS = 16f;
    private static final float COLOSSUS_RADIUS = 11f;
    private static final float GUARDIAN_RADIUS = 7f;
    private static final float CIRCLE_RADIUS = 7.5f;
    private static final float RIFT_RADIUS = 14f;

    /** Identifiant d'entité → lumière : ce qui existe garde sa lumière. */
    private static final Map<Integer, LightRenderHandle<PointLightData>> LIGHTS = new HashMap<>();
    /**
     * Ids lit during the current tick only; cleared at the start of each tick and used to prune
     * LIGHTS.
     */
    private static final Set<Integer> SEEN = new HashSet<>();

    private SpellLights() {}

    /** Propriétaire sous lequel les tampons dynamiques de Veil sont demandés. */
    private static final class_2960 BUFFER_OWNER =
            class_2960.method_60655("arcage", "spell_lights");
    /**
     * Set before the request is made, so a refused request is never retried.
     */
    private static boolean buffersRequested;

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(SpellLights::tick);
        RenlaRen.LOGGER.info("Lumieres dynamiques enregistrees.");
    }

    /** Demande les tampons une seule fois, au premier tick. */
    private static void ensureBuffers() {
        if (buffersRequested) return;
        buffersRequested = true;
        // The result is only logged; lights are still added when the buffers are refused.
        boolean ok = VeilRenderSystem.renderer().enableBuffers(BUFFER_OWNER,
                DynamicBufferType.ALBEDO, DynamicBufferType.NORMAL,
                DynamicBufferType.LIGHT_UV, DynamicBufferType.LIGHT_COLOR);
        RenlaRen.LOGGER.info("Tampons d'eclairage differe : {}",
                ok ? "actives" : "refuses");
    }

    private static void tick(class_310 mc) {
        ensureBuffers();
        // Without a world, every handle is freed so no light outlives the level; SEEN is left as
        // it was.
        if (mc.field_1687 == null) {
            releaseAll();
            return;
        }
        SEEN.clear();

        for (class_1297 entity : mc.field_1687.method_18112()) {
            Vector3f color = colorOf(entity);
            if (color == null) continue;
            float radius = radiusOf(entity);
            // A zero radius keeps the id out of SEEN, so a light the entity already had is freed
            // by the sweep below, for example a circle at the end of its life.
            if (radius <= 0f) continue;
            SEEN.add(entity.method_5628());
            apply(entity, color, radius);
        }

        // Les entités disparues emportent leur lumière.
        Iterator<Map.Entry<Integer, LightRenderHandle<PointLightData>>> it = LIGHTS.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            // Removal goes through the iterator so entries can be deleted during the loop without
            // a ConcurrentModificationException.
            if (!SEEN.contains(entry.getKey())) {
                entry.getValue().free();
                it.remove();
            }
        }
    }

    private static void apply(class_1297 entity, Vector3f color, float radius) {
        var handle = LIGHTS.get(entity.method_5628());
        // A handle Veil has invalidated is replaced, and the new one overwrites the map entry for
        // the same id.
        if (handle == null || !handle.isValid()) {
            handle = VeilRenderSystem.renderer().getLightRenderer()
                    .addLight(new PointLightData());
            LIGHTS.put(entity.method_5628(), handle);
        }
        var data = handle.getLightData();
        // La lumière suit l'entité, un bloc au-dessus de ses pieds.
        data.setPosition(entity.method_23317(), entity.method_23318() + 1.0, entity.method_23321());
        data.setColor(color);
        data.setRadius(radius);
        // Flags the changed position, colour and radius for Veil to pick up.
        handle.markDirty();
    }

    /** Couleur de la lumière émise par une entité de sort, ou {@code null} si neutre. */
    private static Vector3f colorOf(class_1297 entity) {
        if (entity instanceof SpellCircleEntity circle) {
            return circle.getSpell().rgb();
        }
        if (entity instanceof RiftEntity) {
            return new Vector3f(0.62f, 0.33f, 1.0f);
        }
        if (entity instanceof LightningDragonEntity) {
            return new Vector3f(1.0f, 0.86f, 0.42f);
        }
        if (entity instanceof ArcaneColossusEntity || entity instanceof ArcaneGuardianEntity) {
            return new Vector3f(0.45f, 0.82f, 1.0f);
        }
        return null;
    }

    private static float radiusOf(class_1297 entity) {
        if (entity instanceof SpellCircleEntity circle) {
            float u = circle.field_6012 / (float) SpellCircleEntity.LIFETIME;
            if (u >= 1f) return 0f;
            // Linear fade-in over the first 12% of LIFETIME, then linear decay to zero; u = 0.06
            // gives 0.5 and u = 0.56 gives 1 - 0.44 / 0.88 = 0.5.
            float on = u < 0.12f ? u / 0.12f : 1f - (u - 0.12f) / 0.88f;
            return CIRCLE_RADIUS * circle.getScale() * class_3532.method_15363(on, 0f, 1f);
        }
        if (entity instanceof RiftEntity rift) {
            return RIFT_RADIUS * rift.openness(1f);
        }
        if (entity instanceof LightningDragonEntity dragon) {
            // Full radius until TRAVEL_TICKS, then a linear fade to zero over 26 ticks; 13 ticks
            // past travel gives 16 × 0.5 = 8.
            float fade = dragon.field_6012 <= LightningDragonEntity.TRAVEL_TICKS ? 1f
                    : class_3532.method_15363(1f - (dragon.field_6012 - LightningDragonEntity.TRAVEL_TICKS) / 26f, 0f, 1f);
            return DRAGON_RADIUS * fade;
        }
        if (entity instanceof ArcaneColossusEntity) return COLOSSUS_RADIUS;
        if (entity instanceof ArcaneGuardianEntity) return GUARDIAN_RADIUS;
        return 0f;
    }

    private static void releaseAll() {
        // Each handle is freed before the map is emptied, so Veil drops every light.
        LIGHTS.values().forEach(LightRenderHandle::free);
        LIGHTS.clear();
    }
}
