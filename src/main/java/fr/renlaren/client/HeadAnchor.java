package fr.renlaren.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_630;

/**
 * Where the portrait's head lands on screen. {@link ArcaneHud} watches the head part while it
 * draws the portrait; the probe mixin records the head's centre, in GUI pixels, when that part
 * is drawn. The HUD then reports how far the visible pass landed from its target.
 */
@Environment(EnvType.CLIENT)
public final class HeadAnchor {

    /** The part being watched; null when nothing is. */
    private static class_630 watched;
    private static float measuredX = Float.NaN;
    private static float measuredY = Float.NaN;
    private static float drift = Float.NaN;

    private HeadAnchor() {}

    /** Watches this part and clears the last measure. */
    public static void watch(class_630 part) {
        watched = part;
        measuredX = Float.NaN;
        measuredY = Float.NaN;
    }

    /** True only for the watched part, while it is watched. */
    public static boolean watching(class_630 part) {
        return watched != null && watched == part;
    }

    /** The head's centre, in GUI pixels. */
    public static void record(float x, float y) {
        measuredX = x;
        measuredY = y;
    }

    public static void release() {
        watched = null;
    }

    /** NaN when nothing was recorded since the last watch. */
    public static float measuredX() {
        return measuredX;
    }

    public static float measuredY() {
        return measuredY;
    }

    public static void reportDrift(float value) {
        drift = value;
    }

    /** NaN until a drift is reported. */
    public static float drift() {
        return drift;
    }
}
