package fr.renlaren.client;

import fr.renlaren.entity.RiftEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_3532;

/**
 * Camera impacts. A shake is a decaying offset around the player's own look
 * direction — the player still steers, the shot just bites. Source: a Rift
 * unleashing nearby.
 */
@Environment(EnvType.CLIENT)
public final class CameraDirector {

    /**
     * Full shock of 1.0 decays to zero in 12 ticks (1 / 0.085 ≈ 11.8).
     */
    private static final float DECAY = 0.085f;       // per tick
    private static final float MAX_ANGLE = 2.6f;     // degrees at full shock
    private static final float MAX_FOV = 9.0f;       // FOV punch at peak
    private static final double SHAKE_RANGE = 26;

    private static float shock;
    private static float prevShock;
    private static float clock;

    private CameraDirector() {}

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(CameraDirector::tick);
    }

    public static void shake(float intensity) {
        // Shakes add up but saturate at 1, so overlapping shocks cannot exceed full strength.
        shock = Math.min(1f, shock + intensity);
    }

    private static void tick(class_310 client) {
        // The value is kept before decay so intensity() can blend between the last two ticks.
        prevShock = shock;
        shock = Math.max(0f, shock - DECAY);
        clock++;
        if (client.field_1687 == null || client.field_1724 == null) return;
        // Rifts unleashing nearby feed the shock, scaled by proximity.
        for (class_1297 entity : client.field_1687.method_18112()) {
            if (!(entity instanceof RiftEntity rift)) continue;
            // A rift feeds the shock only on a tick where field_6012 is exactly COLLAPSE_TICK.
            if (rift.field_6012 != RiftEntity.COLLAPSE_TICK) continue;
            double distance = rift.method_19538().method_1022(client.field_1724.method_19538());
            if (distance < SHAKE_RANGE) {
                // The shock scales linearly with proximity: 0.85 at point blank, 0.425 at 13
                // blocks and nothing from 26.
                shake((float) (0.85 * (1.0 - distance / SHAKE_RANGE)));
            }
        }
    }

    /** Interpolated shock, squared. */
    private static float intensity(float tickDelta) {
        float trauma = class_3532.method_16439(tickDelta, prevShock, shock);
        // Squaring damps weak shocks: a shock of 0.5 gives 0.25.
        return trauma * trauma;
    }

    public static float yawOffset(float tickDelta) {
        float t = clock + tickDelta;
        // The two sines are weighted 0.6 and 0.4, so their sum stays within ±1 and the offset
        // within ±MAX_ANGLE.
        return (float) (Math.sin(t * 1.7) * 0.6 + Math.sin(t * 4.3) * 0.4)
            * MAX_ANGLE * intensity(tickDelta);
    }

    public static float pitchOffset(float tickDelta) {
        float t = clock + tickDelta;
        // Different frequencies and a phase shift keep pitch from moving in step with yaw.
        return (float) (Math.sin(t * 2.3 + 1.1) * 0.6 + Math.sin(t * 5.9) * 0.4)
            * MAX_ANGLE * intensity(tickDelta);
    }

    public static double fovBoost(float tickDelta) {
        return MAX_FOV * intensity(tickDelta);
    }

    // Auto-shot composition: the view slides to the shoulder like a real shooter.
    public static boolean hasFramingOffset() { return AutoShot.enabled(); }
    public static float framingLeft() { return -1.15f; }
    public static float framingUp()   { return 0.55f; }
}
