package fr.renlaren.client;

import fr.renlaren.network.RollRevealPayload;
import fr.renlaren.roll.Rarity;
import fr.renlaren.roll.RollCategory;
import fr.renlaren.roll.RollEntry;
import fr.renlaren.roll.RollRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;

import org.joml.Vector3f;

/**
 * Cérémonie d'un tirage permanent.
 * Le serveur décide tout et envoie le verdict ({@link RollRevealPayload}) ; cette classe
 * ne fait que jouer la scène :
 * 1) les noms défilent de façon aléatoire, de plus en plus lentement ;
 * 2) les raretés hautes n'entrent dans le défilement que vers la fin ;
 * 3) verrouillage : son selon la rareté ;
 * 4) secousse de caméra dès la rareté épique, onde lumineuse autour de la plaque.
 *
 * <p>État purement client.
 */
@Environment(EnvType.CLIENT)
public final class RollReveal {
    /**
     * Only picks the cosmetic names shown during the spin; the verdict comes from the payload.
     */
    private static final Random RANDOM = new Random();
    private static RollCategory category;
    private static RollEntry entry;
    /**
     * All state is static, so there is one ceremony at a time. A new begin() restarts it and
     * overwrites everything.
     */
    private static Rarity rarity;
    private static boolean pity;
    private static boolean first;
    /** Tick courant de l'animation ; -1 = inactif. */
    private static int age = -1;
    private static int total;
    private static int lockAt;
    /** Entrée affichée pendant le défilement (fausse puis vraie). */
    private static class_2561 rolling = class_2561.method_43473();
    private static Rarity rollingRarity = Rarity.COMMUN;
    private static int nextSwap;

    private RollReveal() {
        // utilitaires statiques
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> tick(client));
    }

    /** Démarre la cérémonie à la réception du verdict. */
    public static void begin(RollRevealPayload payload) {
        RollCategory found = null;

        // The loop does not break, so if two categories share an id, the last one wins.
        for (RollCategory value : RollCategory.values()) {
            if (value.method_15434().equals(payload.category())) {
                found = value;
            }
        }

        // An unknown category drops the payload and leaves any ceremony in progress untouched.
        if (found == null) {
            return;
        }

        category = found;
        // This can be null; lock() then shows empty text.
        entry = RollRegistry.get(found, payload.entry());
        rarity = Rarity.values()[class_3532.method_15340(
                payload.rarity(), 0, Rarity.values().length - 1)];
        pity = payload.pity();
        first = payload.first();
        lockAt = rarity.spinTicks();
        total = rarity.totalTicks();
        // Since nextSwap is 0, the very first tick (age 1) shows a name.
        age = 0;
        nextSwap = 0;
    }

    /** Vrai pendant la cérémonie. */
    public static boolean active() {
        return age >= 0;
    }

    private static void tick(class_310 client) {
        // While field_1724 is null the ceremony does not advance but stays active. The check also
        // guards the sound calls in swap() and lock().
        if (age < 0 || client.field_1724 == null) {
            return;
        }

        age++;

        if (age < lockAt) {
            if (age >= nextSwap) {
                swap(client);
                // Intervalle qui s'allonge en cubique : rapide au début, puis très lent.
                float progress = age / (float) lockAt;
                // At progress 0 the next swap is the following tick. At 0.5 the gap is 1 +
                // round(1.125) = 2 ticks; at 0.9 it is 1 + round(6.56) = 8 ticks.
                nextSwap = age + 1 + Math.round(progress * progress * progress * 9f);
            }
        } else if (age == lockAt) {
            lock(client);
        }

        // The ceremony ends when age reaches total + 1.
        if (age > total) {
            age = -1;
        }
    }

    /** Montre un nom de la catégorie ; en fin de défilement, un nom de rareté haute peut pointer. */
    private static void swap(class_310 client) {
        List<RollEntry> pool = new ArrayList<>();
        float heat = age / (float) lockAt;

        for (Rarity value : Rarity.values()) {
            // Ordinals 0 to 2 are always allowed. Higher ones join after 45 % of the spin, and
            // LEGENDAIRE and above only after 75 %. With lockAt 60, age 30 (0.5) allows the middle
            // tiers but not LEGENDAIRE.
            boolean allowed = value.ordinal() <= 2 || heat > 0.45f;

            if (value.atLeast(Rarity.LEGENDAIRE) && heat < 0.75f) {
                allowed = false;
            }

            if (allowed) {
                pool.addAll(RollRegistry.ofRarity(category, value));
            }
        }

        // With an empty pool the previous name stays and no sound plays; the caller still
        // schedules the next swap.
        if (pool.isEmpty()) {
            return;
        }

        RollEntry pick = pool.get(RANDOM.nextInt(pool.size()));
        rolling = class_2561.method_43471(pick.translationKey());
        rollingRarity = pick.rarity();
        // The pitch climbs from 1.2 at the start of the spin toward 2.0 at lock.
        client.field_1724.method_5783(
                class_3417.field_15015.comp_349(),
                0.25f,
                1.2f + (age / (float) lockAt) * 0.8f);
    }

    /** Verrouillage : la vraie entrée apparaît avec son son. */
    private static void lock(class_310 client) {
        rolling = entry == null
                ? class_2561.method_43473()
                : class_2561.method_43471(entry.translationKey());
        rollingRarity = rarity;

        if (rarity.atLeast(Rarity.EPIQUE)) {
            // The strength is 0.25 + 0.14 × ordinal; ordinal 4 gives 0.81.
            CameraDirector.shake(0.25f + rarity.ordinal() * 0.14f);
        }

        client.field_1724.method_5783(
                rarity.atLeast(Rarity.MYTHIQUE)
                        ? class_3417.field_14703
                        : rarity.atLeast(Rarity.EPIQUE)
                                ? class_3417.field_15195
                                : class_3417.field_15197,
                1f,
                rarity.atLeast(Rarity.MYTHIQUE) ? 0.60f : 1.10f);
    }

    // -- dessin ----------------------------------------------------------------------

    public static void render(class_332 context, float tickDelta) {
        if (age < 0) {
            return;
        }

        class_310 client = class_310.method_1551();
        float t = age + tickDelta;
        int screenW = context.method_51421();
        int screenH = context.method_51443();
        // The plate fades in over the first 4 ticks and out over the last 10. At t = total − 5,
        // leave is 0.5.
        float appear = class_3532.method_15363(t / 4f, 0f, 1f);
        float leave = class_3532.method_15363((total - t) / 10f, 0f, 1f);
        float alpha = Math.min(appear, leave);

        if (alpha <= 0.01f) {
            return;
        }

        boolean locked = t >= lockAt;
        Vector3f accent = ArcaneUi.rgb(rollingRarity.color());
        int w = 190;
        int h = 52;
        int x = (screenW - w) / 2;
        // The plate sits at 14 % of the screen height, but never closer than 16 px to the top.
        int y = Math.max(16, Math.round(screenH * 0.14f));
        // Petit rebond au verrouillage : le titre « claque » sur la rareté.
        float punch = locked
                ? 1f + Math.max(0f, 1f - (t - lockAt) / 6f) * 0.06f
                : 1f;
        float pw = w * punch;
        float ph = h * punch;
        float px = x - (pw - w) / 2f;
        float py = y - (ph - h) / 2f;

        ArcaneUi.shape(context, ArcaneUi.SOFT_SHADOW,
                px - 14f, py - 14f, pw + 28f, ph + 28f, 0f, 0f, 0f, accent, alpha);
        ArcaneUi.shape(context, ArcaneUi.PLATE, px, py, pw, ph, 0f, 0f, 0f, accent, alpha);
        ArcaneUi.shape(context, ArcaneUi.BRACKETS, px, py, pw, ph,
                Math.min(pw, ph) * 0.30f, 0f, 0f, accent, alpha);

        // Onde de choc : un anneau qui s'évase autour de la plaque au verrouillage.
        if (locked) {
            // The ring lasts 14 ticks with an ease-out of 1 − (1 − s)². It spreads 40 + 26 ×
            // ordinal px, so ordinal 2 gives 92. It is centred on the plate at (screenW/2, y + h/2)
            // using the unscaled w and h, not px and py.
            float since = (t - lockAt) / 14f;

            if (since < 1f) {
                float ring = 1f - (1f - since) * (1f - since);
                float spread = 40f + rarity.ordinal() * 26f;
                ArcaneUi.shape(
                        context,
                        ArcaneUi.ARC,
                        screenW / 2f - (w / 2f + spread * ring),
                        y + h / 2f - (h / 2f + spread * ring),
                        w + spread * 2f * ring,
                        h + spread * 2f * ring,
                        1f,
                        (w + spread * 2f * ring) * 0.5f - 2f,
                        2f,
                        accent,
                        alpha * (1f - since));
            }
        }

        // Graduations le long du bord de la plaque.
        ArcaneUi.ticks(context, px - 9f, py + 6f, ph - 12f, 9, accent);

        // The alpha byte goes in the top 8 bits, so the rarity colour must fit in 24 bits. At full
        // alpha the int is negative, which is still a valid ARGB value.
        int textColor = ((int) (alpha * 255f) << 24) | rollingRarity.color();
        // Bold is applied only after lock, to the value returned by method_27661 rather than to
        // rolling itself.
        class_2561 label = locked
                ? rolling.method_27661().method_27692(class_124.field_1067)
                : rolling;
        int labelW = client.field_1772.method_27525(label);
        context.method_51439(client.field_1772, label,
                (int) (px + pw / 2f - labelW / 2f), (int) (py + 16f), textColor, false);

        class_2561 tier = class_2561.method_43471(rollingRarity.translationKey());
        int tierW = client.field_1772.method_27525(tier);
        context.method_51439(client.field_1772, tier,
                (int) (px + pw / 2f - tierW / 2f), (int) (py + 30f),
                ((int) (alpha * 160f) << 24) | 0xFFFFFF, false);

        // When both flags are set, the first-find note takes priority over the pity note.
        if (locked && (first || pity)) {
            class_2561 note = class_2561.method_43471(
                    first ? "screen.arcage.first_find" : "screen.arcage.pity_hit");
            int noteW = client.field_1772.method_27525(note);
            context.method_51439(client.field_1772, note,
                    (int) (px + pw / 2f - noteW / 2f), (int) (py + ph + 6f),
                    ((int) (alpha * 210f) << 24) | (first ? 0x8CFFF4 : 0xFFB13D), false);
        }
    }
}
