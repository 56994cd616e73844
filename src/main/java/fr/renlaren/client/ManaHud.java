/*
 * Draws a round mana gauge in the bottom-left corner from values pushed in through setMana. Each
 * render call eases the shown amount toward the server value. It then paints a pulsing halo, a
 * dark ring and background, a liquid filled row by row up to a bright surface line, a rim and a
 * number. Colours switch to red below a quarter of the maximum. The shapes are built from
 * one-pixel-high rectangles, and blend mixes ARGB colours channel by channel for the liquid
 * gradient.
 */
package fr.renlaren.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;

/**
 * Jauge de mana en bas a gauche : un orbe rond rempli d'un liquide dont le
 * niveau suit la mana, avec un halo qui pulse plus vite quand la mana est basse.
 */
@Environment(EnvType.CLIENT)
public final class ManaHud {

    private static final int RADIUS = 17;
    private static final int MARGIN = 14;
    private static final float LOW_RATIO = 0.25f;

    private static int serverMana = 0;
    private static int maxMana = 100;

    // Mana AFFICHEE : glisse vers la valeur recue du serveur.
    private static float displayed = 0f;
    private static float ticks = 0f;

    private ManaHud() {}

    public static void setMana(int mana, int max) {
        serverMana = mana;
        // A maximum of at least 1 keeps the ratio division in render finite.
        maxMana = Math.max(1, max);
    }

    public static void render(class_332 context) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1690.field_1842) return;

        // Lissage exponentiel : pas de saut brutal quand le mana change.
        displayed += (serverMana - displayed) * 0.22f;
        // Each call closes 22% of the gap, so 0 heading to 100 gives 22 and then 39.16. The snap
        // ends the approach once the gap is within 0.05, since it would otherwise never finish.
        if (Math.abs(serverMana - displayed) < 0.05f) displayed = serverMana;
        ticks += 0.05f;

        float ratio = class_3532.method_15363(displayed / maxMana, 0f, 1f);
        float pulse = 0.5f + 0.5f * class_3532.method_15374(ticks * (ratio < LOW_RATIO ? 4.5f : 1.6f));
        boolean low = ratio < LOW_RATIO;

        int cx = MARGIN + RADIUS;
        // The centre sits MARGIN + RADIUS = 31 pixels from the left and bottom edges, and inner is
        // 14.
        int cy = context.method_51443() - MARGIN - RADIUS;
        int inner = RADIUS - 3;

        // --- Halo, anneau et fond ---
        int glow = (int)((low ? 70 : 34) + pulse * (low ? 70 : 26));
        int glowColor = low ? 0xFF4466 : 0x2FA8E0; // rouge quand la mana est basse, bleu sinon
        // Discs are drawn largest first, so the radius 17 and 16 ones cover the middle of the halo
        // and leave a one-pixel ring.
        fillDisc(context, cx, cy, RADIUS + 3, (glow << 24) | glowColor);
        fillDisc(context, cx, cy, RADIUS, 0xFF0A0C14); // anneau sombre
        fillDisc(context, cx, cy, RADIUS - 1, 0xFF141826);  // fond sombre

        // --- Liquide : un niveau horizontal, rempli ligne par ligne dans le disque. ---
        int surf = Math.round(cy + inner - 2f * inner * ratio);
        for (int y = -inner; y <= inner; y++) {
            int yy = cy + y;
            if (yy < surf) continue;
            // Chord half-width at this row; the very top and bottom rows round to 0 and are
            // skipped.
            int a = (int) Math.round(Math.sqrt(Math.max(0, inner * inner - y * y)));
            if (a <= 0) continue;
            float u = (float) (yy - surf) / Math.max(1, inner * 2); // 0 haut -> 1 bas
            int lc = low ? blend(0xFFFF8A9A, 0xFF8E1F35, u) : blend(0xFF7DE9FF, 0xFF0E4F92, u);
            context.method_25294(cx - a, yy, cx + a + 1, yy + 1, lc);
        }
        // Ligne de surface plus claire.
        if (ratio > 0.02f && ratio < 0.99f) {
            int a = (int) Math.round(Math.sqrt(Math.max(0, inner * inner - (double)(surf - cy) * (surf - cy))));
            context.method_25294(cx - a, surf, cx + a + 1, surf + 1, low ? 0xFFFFD2DC : 0xFFDFF8FF);
        }

        // --- Rebord ---
        strokeCircle(context, cx, cy, RADIUS, low ? 0xFFFF7088 : 0xFF49B8E8);

        // --- Compteur numerique dessous ---
        String txt = String.valueOf((int) Math.ceil(displayed));
        context.method_25303(client.field_1772, txt, cx - client.field_1772.method_1727(txt) / 2,
                cy + RADIUS + 3, low ? 0xFFFF9BAA : 0xFFA7E4FF);
    }

    private static void fillDisc(class_332 context, int cx, int cy, int r, int color) {
        for (int y = -r; y <= r; y++) {
            int a = (int) Math.round(Math.sqrt(Math.max(0, r * r - y * y)));
            // The exclusive right edge cx + a + 1 makes each row 2a + 1 pixels wide, centred on
            // cx.
            if (a > 0) context.method_25294(cx - a, cy + y, cx + a + 1, cy + y + 1, color);
        }
    }

    private static void strokeCircle(class_332 context, int cx, int cy, int r, int color) {
        for (int y = -r; y <= r; y++) {
            int outer = (int) Math.round(Math.sqrt(Math.max(0, r * r - y * y)));
            int in = (int) Math.round(Math.sqrt(Math.max(0, (r - 1) * (r - 1) - (double) y * y)));
            if (outer <= 0) continue;
            // Rows where the inner radius r - 1 has no chord are filled whole; elsewhere only the
            // two spans between the inner and outer chords are drawn.
            if (in <= 0) { context.method_25294(cx - outer, cy + y, cx + outer + 1, cy + y + 1, color); continue; }
            context.method_25294(cx - outer, cy + y, cx - in, cy + y + 1, color);
            context.method_25294(cx + in + 1, cy + y, cx + outer + 1, cy + y + 1, color);
        }
    }

    private static int blend(int a, int b, float t) {
        t = class_3532.method_15363(t, 0f, 1f);
        // The shift carries the alpha's high bits along, but lerpChannel masks each channel to 8
        // bits before interpolating.
        int aa = lerpChannel(a >> 24, b >> 24, t);
        int rr = lerpChannel(a >> 16, b >> 16, t);
        int gg = lerpChannel(a >> 8, b >> 8, t);
        int bb = lerpChannel(a, b, t);
        return (aa << 24) | (rr << 16) | (gg << 8) | bb;
    }

    private static int lerpChannel(int a, int b, float t) {
        return class_3532.method_48781(t, a & 0xFF, b & 0xFF) & 0xFF;
    }
}
