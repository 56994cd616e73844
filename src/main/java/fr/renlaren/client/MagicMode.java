package fr.renlaren.client;

import fr.renlaren.magic.MagicState;
import fr.renlaren.magic.SpellCasting;
import fr.renlaren.network.CastSpellPayload;
import fr.renlaren.network.MagicModePayload;
import fr.renlaren.spell.Spell;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3417;

/**
 * Holds the client-side magic mode state: the on flag, the selected spell index and pending scroll
 * steps. toggle and leave switch the mode and report it both to the server and to MagicState.
 * While the mode is on and no screen is open, intercept turns hotbar keys and the scroll wheel
 * into a selection. It then sends a cast request that carries only the selected index.
 */
@Environment(EnvType.CLIENT)
public final class MagicMode {

    private static boolean active;
    private static int selected;
    private static int scroll;

    private MagicMode() {}

    public static boolean active() { return active; }

    public static int selected() { return selected; }

    public static void scrolled(double amount) {
        // Only the sign of each wheel event counts, so any positive amount adds one step; steps
        // pile up until intercept consumes them.
        scroll += (int) Math.signum(amount);
    }

    public static List<Spell> spells(class_310 client) {
        return client.field_1724 == null ? List.of() : SpellCasting.known(client.field_1724);
    }

    /** Entree : il faut une baguette et au moins un sort. */
    public static void toggle(class_310 client) {
        if (client.field_1724 == null) return;
        // Entering needs a focus and at least one known spell, but leaving is always allowed.
        if (!active && (SpellCasting.focus(client.field_1724) == null || spells(client).isEmpty())) {
            client.field_1724.method_7353(
                    class_2561.method_43471("message.arcage.need_wand").method_27692(class_124.field_1080),
                    true);
            return;
        }
        active = !active;
        announce(client);

        // Keeps the index inside the current list. With 3 spells, a selected value of 5 becomes 2;
        // with no spells it becomes 0.
        selected = Math.min(selected, Math.max(0, spells(client).size() - 1));
        client.field_1724.method_5783(active ? class_3417.field_14703 : class_3417.field_19344, 0.4f, active ? 1.6f : 1.2f);
    }

    /** Quitte le mode magie et l'annonce au serveur. */
    public static void leave() {
        if (!active) return;
        active = false;
        announce(class_310.method_1551());
    }

    private static void announce(class_310 client) {
        // With no player the server is not told, although callers have already flipped active.
        if (client == null || client.field_1724 == null) return;
        ClientPlayNetworking.send(new MagicModePayload(active));
        MagicState.set(client.field_1724, active);
    }

    /** C'est ici que le mode magie s'empare du clavier. */
    public static void intercept(class_310 client) {
        if (client.field_1724 == null) {
            leave();
            return;
        }
        if (!active) return;

        List<Spell> spells = spells(client);
        if (spells.isEmpty() || SpellCasting.focus(client.field_1724) == null) {
            leave();
            return;
        }

        // Un ecran ouvert : aucune touche n'est interceptee.
        if (client.field_1755 != null) {
            return;
        }

        // Touches de la barre rapide : selection directe (et consomme leurs appuis)
        for (int i = 0; i < client.field_1690.field_1852.length; i++) {
            boolean pressed = false;
            while (client.field_1690.field_1852[i].method_1436()) pressed = true;
            // Keys past the spell count are still drained but change nothing.
            if (pressed && i < spells.size()) {
                selected = i;
                client.field_1724.method_5783(class_3417.field_15015.comp_349(), 0.3f, 1.5f);
            }
        }

        // Molette : selection cyclique
        if (scroll != 0) {
            int n = spells.size();
            // Java's % keeps the sign of the dividend, which is why n is added before the second
            // %. Example: 3 spells, selected 0 and scroll 1 give ((-1 % 3) + 3) % 3 = 2, so a
            // positive scroll moves backwards.
            selected = ((selected - scroll) % n + n) % n;
            scroll = 0;
            client.field_1724.method_5783(class_3417.field_15015.comp_349(), 0.3f, 1.5f);
        }

        // Le lancer est envoye au serveur.
        boolean cast = false;
        while (client.field_1690.field_1904.method_1436()) cast = true;
        // The bound check covers a list that has shrunk below the current selection.
        if (cast && selected < spells.size()) {
            ClientPlayNetworking.send(new CastSpellPayload(selected));
        }
    }
}
