package fr.renlaren.client;

import fr.renlaren.RenlaRen;
import fr.renlaren.block.ArcaneBlock;
import fr.renlaren.spell.Spell;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_5498;
import net.minecraft.server.MinecraftServer;

/**
 * Bâtit un hall de démonstration par /commande, puis le photographie étape
 * par étape avant de fermer le jeu.
 *
 * Activation : -Darcage.showcase=true. Le déroulé est fixé en ticks dans
 * tick().
 */
@Environment(EnvType.CLIENT)
public final class ShowcaseBuilder {

    private ShowcaseBuilder() {}

    private static final String FLAG = "arcage.showcase";

    // Origine du hall : toutes les coordonnées relatives s'y ajoutent.
    private static final int OX = 0;
    private static final int OY = 140;
    private static final int OZ = 0;

    // ── Vitrine : les objets (dans des cadres) puis les blocs (sur des dalles) ──
    private static final String[] SHOWCASE_ITEMS = {
        "arcage:arcane_shard",
        "arcage:storm_core",
        "arcage:colossus_heart",
        "arcage:amulette_commune",
        "arcage:grapple",
        "arcage:singularity"
    };
    private static final String[] SHOWCASE_BLOCKS = {
        "arcage:arcane_ore",
        "arcage:deepslate_arcane_ore",
        "arcage:arcane_block"
    };

    /**
     * Static state for a single run: built is never reset, so the scene plays once per launch.
     */
    private static boolean built;
    private static int timer;
    private static int shot;

    public static boolean enabled() {
        return "true".equals(System.getProperty(FLAG));
    }

    public static void register() {
        if (!enabled()) return;
        RenlaRen.LOGGER.info("[showcase] Construction du hall demandee.");
        ClientTickEvents.END_CLIENT_TICK.register(ShowcaseBuilder::tick);
    }

    /**
     * Déroulé de la scène : une étape par tick, compté depuis la fin de la
     * construction du hall. Les commandes passent avec la permission 4.
     */
    private static void tick(class_310 mc) {
        // Nothing counts until the world, the player and the local server all exist.
        if (mc.field_1687 == null || mc.field_1724 == null) return;
        var server = mc.method_1576();
        if (server == null) return;
        // Fenêtre de sonde masquée et écran fermé, à chaque tick.
        ProbeWindow.hide(mc);
        mc.field_1690.field_1837 = false;
        if (mc.field_1755 != null) mc.method_1507(null);

        timer++;
        if (!built) {
            // Waits until 61 ticks have passed in the world, then builds the hall and resets the
            // timer. Every case below counts from the build tick, so the first tick after it reads
            // 1.
            if (timer > 60) { server.execute(() -> build(server, mc)); built = true; timer = 0; }
            return;
        }
        // Only the exact tick values listed act, and every other tick falls to the empty default.
        // Twenty-one captures are taken, named showcase_00 to showcase_20.
        switch (timer) {
            // ── Vues du hall ──
            case 10  -> look(server, mc,   0,  2, 10, 180f, 2f);
            case 25  -> capture(mc, shot++);
            case 32  -> look(server, mc,   0,  4, 16, 180f, 3f);
            case 46  -> capture(mc, shot++);

            // ── Le hall de nuit ──
            case 50  -> command(server, mc, "time set midnight");
            case 55  -> look(server, mc,   0,  3, 11, 180f, 6f);
            case 60  -> capture(mc, shot++);
            case 64  -> command(server, mc, "time set day");

            // ── Vue de biais ──
            case 70  -> capture(mc, shot++);
            case 78  -> look(server, mc, -10, 5, 11, 150f, 18f);
            case 92  -> capture(mc, shot++);

            // ── Le sanctuaire arcanique, placé au loin et vu d'en haut ──
            case 100 -> command(server, mc, "place feature arcage:arcane_shrine 80 100 60");
            case 112 -> lookAtGround(server, mc, 80, 60, 12, 14, 180f, 28f);
            case 126 -> capture(mc, shot++);
            case 134 -> lookAtGround(server, mc, 80, 60,  4, 22, 180f, 55f);
            case 148 -> capture(mc, shot++);

            // ── Le rite sur le bloc arcanique, de nuit, puis l'amulette en main ──
            case 156 -> {
                command(server, mc, "time set midnight");
                // Must stay at the same position as the one passed in triggerRitual. Otherwise the
                // rite plays on a spot that does not hold this block.
                command(server, mc, String.format("setblock %d %d %d arcage:arcane_block", OX, OY, OZ + 2));
                look(server, mc, 0, 3, 13, 180f, -8f);
            }
            // Runs ten ticks after the block is placed at tick 156.
            case 166 -> triggerRitual(server);
            case 170 -> capture(mc, shot++);
            case 176 -> capture(mc, shot++);
            case 184 -> capture(mc, shot++);
            case 192 -> {
                command(server, mc, "time set day");
                command(server, mc, "item replace entity @s weapon.mainhand with arcage:amulette_commune");
                look(server, mc, 0, 2, 8, 180f, 0f);
            }
            case 200 -> capture(mc, shot++);

            // ── La crypte du Colosse ──
            case 206 -> command(server, mc, "place feature arcage:colossus_crypt 60 100 60");
            case 226 -> lookAtGround(server, mc, 60, 60, 17, 6, 180f, 18f);
            case 244 -> capture(mc, shot++);
            case 254 -> lookAtGround(server, mc, 60, 60,  4, -21, 180f, 10f);
            case 272 -> capture(mc, shot++);

            // ── L'Égide : en survie, caméra en recul ──
            case 282 -> {
                command(server, mc, "gamemode survival");
                look(server, mc, 0, 1, 6, 180f, 0f);
                // Changed here and set back at tick 312, so the captures at 296 and 304 use this
                // view.
                mc.field_1690.method_31043(class_5498.field_26665);
            }
            case 290 -> castAegis(server, mc);
            case 296 -> capture(mc, shot++);
            case 304 -> capture(mc, shot++);

            // ── Le Colosse invoqué, puis blessé ──
            case 312 -> {
                mc.field_1690.method_31043(class_5498.field_26664);
                command(server, mc, "gamemode spectator");
                look(server, mc, 0, 1, 8, 180f, 0f);
            }
            case 316 -> {
                // Clears the colossus and guardians summoned by build, so that the selector at
                // tick 342 only finds the colossus summoned at tick 322.
                command(server, mc, "kill @e[type=arcage:arcane_colossus]");
                command(server, mc, "kill @e[type=arcage:arcane_guardian]");
            }
            case 322 -> {
                command(server, mc, String.format("summon arcage:arcane_colossus %d %d %d",
                        OX, OY, OZ - 4));
                look(server, mc, 0, 4, 14, 180f, 2f);
            }
            case 340 -> capture(mc, shot++);
            // Comes two ticks after the capture at 340, and the captures at 352 and 370 follow the
            // hit.
            case 342 -> command(server, mc, "damage @e[type=arcage:arcane_colossus,limit=1] 140 minecraft:magic");
            case 352 -> capture(mc, shot++);
            case 370 -> capture(mc, shot++);

            // ── Le Colosse immobile et nommé, de jour puis de nuit ──
            case 510 -> capture(mc, shot++);
            case 520 -> {
                command(server, mc, "time set day");
                // Removes the colossus from tick 322 before summoning a still, named one at z
                // offset -2.
                command(server, mc, "kill @e[type=arcage:arcane_colossus]");
                command(server, mc, String.format(
                    "summon arcage:arcane_colossus %d %d %d {NoAI:1b,Silent:1b,"
                    + "CustomNameVisible:1b,CustomName:'{\"text\":\"<< COLOSSE >>\"}'}", OX, OY, OZ - 2));
            }
            case 534 -> look(server, mc, 0, 4, 22, 180f, 3f);
            case 548 -> capture(mc, shot++);
            case 552 -> command(server, mc, "time set midnight");
            case 566 -> capture(mc, shot++);
            // This is the last step; nothing follows tick 580.
            case 580 -> { RenlaRen.LOGGER.info("[showcase] Termine, fermeture."); mc.method_1592(); }
            default -> { }
        }
    }

    /**
     * Place le joueur au-dessus du sol au point (tx, tz), avec un recul et une
     * hauteur donnés ; un tangage positif regarde vers le bas.
     */
    private static void lookAtGround(MinecraftServer server, class_310 mc,
                                     int tx, int tz, int back, int up, float yaw, float pitch) {
        // Height is read for the target column (tx, tz), not for the column the player lands in at
        // tz + back. Coordinates here are absolute, not offsets from the origin. For example,
        // lookAtGround(80, 60, 12, 14, ...) puts the player at x 80, z 72, fourteen blocks above
        // that height.
        int groundY = mc.field_1687.method_8624(class_2902.class_2903.field_13202, tx, tz);
        // Locale.ROOT keeps the number text independent of the default locale.
        command(server, mc, String.format(Locale.ROOT,
            "tp @s %d %d %d %.0f %.0f", tx, groundY + up, tz + back, yaw, pitch));
    }

    /** Lance l'Égide côté serveur depuis le joueur local. */
    private static void castAegis(MinecraftServer server, class_310 mc) {
        // The task runs later on the server thread, so the player is looked up again inside it.
        // Nothing is cast if the player is no longer found.
        server.execute(() -> {
            var p = server.method_3760().method_14602(mc.field_1724.method_5667());
            if (p != null) Spell.AEGIS.cast(p.method_37908(), p);
        });
    }

    /** Joue le rite sur le bloc arcanique du hall. */
    private static void triggerRitual(MinecraftServer server) {
        // Same position as the arcane block set at tick 156.
        server.execute(() -> ArcaneBlock.playRitual(
                server.method_30002(), new class_2338(OX, OY, OZ + 2),
                Spell.FROST));
    }

    /** Exécute une commande au nom du joueur (permission 4). */
    private static void command(MinecraftServer server, class_310 mc, String cmd) {
        var holder = server.method_3760().method_14602(mc.field_1724.method_5667());
        // Without the player entry, the command is dropped and nothing is logged.
        if (holder == null) return;
        var src = holder.method_5671().method_9217().method_9206(4);
        // Run on the server thread, which owns the world, as castAegis does.
        server.execute(() -> server.method_3734().method_44252(src, cmd));
    }

    /** Place le joueur à un décalage (dx, dy, dz) du hall, cap et tangage. */
    private static void look(MinecraftServer server, class_310 mc,
                             int dx, int dy, int dz, float yaw, float pitch) {
        var holder = server.method_3760().method_14602(mc.field_1724.method_5667());
        if (holder == null) return;
        var src = holder.method_5671().method_9217().method_9206(4);
        // For example, look(0, 2, 10, 180f, 2f) sends "tp @s 0 142 10 180 2".
        server.execute(() -> server.method_3734().method_44252(src, String.format(Locale.ROOT,
                "tp @s %d %d %d %.0f %.0f", OX + dx, OY + dy, OZ + dz, yaw, pitch)));
    }

    // ── Construction du hall par /commande ────────────────────────────────────

    private static void build(MinecraftServer server, class_310 mc) {
        // Returns before any command is sent if the player entry is missing.
        var holder = server.method_3760().method_14602(mc.field_1724.method_5667());
        if (holder == null) return;
        var src = holder.method_5671().method_9217().method_9206(4);
        List<String> cmds = new ArrayList<>();

        // Silence & paix : rien qui ne bouge, jour, beau temps.
        cmds.add("kill @e[type=arcage:arcane_colossus]");
        cmds.add("kill @e[type=arcage:arcane_guardian]");
        cmds.add("kill @e[type=item]");
        cmds.add("gamerule doDaylightCycle false");
        cmds.add("gamerule doWeatherCycle false");
        cmds.add("gamerule doMobSpawning false");
        cmds.add("time set day");
        cmds.add("weather clear");

        // Socle : une terrasse de deepslate poli, traversée d'une allée bleue.
        cmds.add(fill(-13, -1, -12, 13, 10, 13, "air"));        // dégager l'air
        cmds.add(fill(-12, -1, -11, 12, -1, 12, "polished_deepslate")); // terrasse
        // Placed after the terrace, which it overwrites along x -1 to 1.
        cmds.add(fill(-1, -1, -9, 1, -1, 10, "blue_glazed_terracotta"));// l'allée
        // Parapets le long des trois bords, et des piliers à lanterne.
        cmds.add(fill(-12,  0, 12, 12, 0, 12, "deepslate_brick_wall"));
        cmds.add(fill(-12,  0, -11, -12, 0, 12, "deepslate_brick_wall"));
        cmds.add(fill( 12,  0, -11,  12, 0, 12, "deepslate_brick_wall"));
        // Three x values (-11, 0, 11) by three z values (-6, 2, 10) give nine pillars, five blocks
        // tall, each capped with a lantern at height 5.
        for (int lx = -11; lx <= 11; lx += 11)
            for (int lz = -6; lz <= 10; lz += 8) {
                cmds.add(fill(lx, 0, lz, lx, 4, lz, "deepslate_tiles"));
                cmds.add(setblock(lx, 5, lz, "sea_lantern"));
            }

        // Fond du hall : un mur de briques couronné de deepslate ciselé, avec ses lanternes.
        cmds.add(fill(-12, 0, -11, 12, 6, -11, "deepslate_bricks"));
        cmds.add(fill(-12, 7, -11, 12, 7, -11, "chiseled_deepslate"));
        // Lanterns at x -10, -5, 0, 5 and 10 replace wall bricks at height 5.
        for (int bx = -10; bx <= 10; bx += 5)
            cmds.add(setblock(bx, 5, -11, "sea_lantern"));

        // Titre, au fond.
        cmds.add(sign(0, 4, -10, "== RENLAREN ==", "Magie d'Orage", "", ""));

        // ── Rangée du fond : les objets dans des cadres lumineux ─────────────
        int slot = -10;
        // Six items at x -10, -6, -2, 2, 6 and 10. Each frame sits one block above its tile,
        // against the back wall, with its sign one block forward.
        for (String item : SHOWCASE_ITEMS) {
            cmds.add(setblock(slot, 1, -10, "deepslate_tiles"));
            cmds.add(String.format("summon glow_item_frame %d %d %d "
                    + "{Facing:3,Invulnerable:1b,Fixed:1b,Item:{id:\"%s\",count:1}}",
                    OX + slot, OY + 2, OZ - 10, item));
            cmds.add(sign(slot, 1, -9, label(item), "", "", ""));
            slot += 4;
        }

        // ── Rangée centrale : les blocs, présentés sur des dalles ────────────
        slot = -4;
        // Three blocks at x -4, 0 and 4, each centred on a 3 by 3 slab pad.
        for (String block : SHOWCASE_BLOCKS) {
            cmds.add(fill(slot - 1, 0, 0, slot + 1, 0, 2, "deepslate_tiles"));
            cmds.add(setblock(slot, 1, 1, block));
            cmds.add(sign(slot, 0, 3, label(block), "", "", ""));
            slot += 4;
        }

        // ── Deux gardiens et le Colosse, immobiles et nommés ─────────────────
        for (int gardien : new int[]{-7, 7}) {
            cmds.add(String.format("summon arcage:arcane_guardian %d %d %d "
                    + "{NoAI:1b,Silent:1b,PersistenceRequired:1b,CustomNameVisible:1b,"
                    + "CustomName:'{\"text\":\"Gardien Arcanique\"}'}",
                    OX + gardien, OY + 1, OZ + 4));
        }
        cmds.add(String.format("summon arcage:arcane_colossus %d %d %d "
                + "{NoAI:1b,Silent:1b,PersistenceRequired:1b,CustomNameVisible:1b,"
                + "CustomName:'{\"text\":\"COLOSSE\"}'}", OX, OY, OZ - 5));
        // Sol relevé au site de la crypte (60, 60) : elle refuse une surface sous y -26.
        cmds.add("fill 52 -60 52 68 -21 68 stone");
        // Coffre de départ et son contenu.
        cmds.add(setblock(0, 1, 8, "chest[facing=south]"));
        StringBuilder loot = new StringBuilder();
        String[] items = {
            "arcage:arcane_shard", "arcage:storm_core", "arcage:colossus_heart",
            "arcage:amulette_commune", "arcage:grapple", "arcage:singularity",
            "arcage:arcane_block", "arcage:arcane_ore",
            "arcage:deepslate_arcane_ore", "arcage:arcane_guardian_spawn_egg" };
        // The array index becomes the slot number, 0 to 9. The shards stack to 64, and every other
        // item is single.
        for (int i = 0; i < items.length; i++) {
            if (i > 0) loot.append(',');
            loot.append(String.format("{Slot:%db,id:\"%s\",count:%d}",
                i, items[i], items[i].equals("arcage:arcane_shard") ? 64 : 1));
        }
        cmds.add(String.format("data merge block %d %d %d {Items:[%s]}",
            OX, OY + 1, OZ + 8, loot));
        cmds.add(sign(0, 1, 9, "Coffre de depart", "Sers-toi", "", ""));
        // Apparition du joueur près du coffre, face au fond du hall.
        cmds.add(String.format("setworldspawn %d %d %d 180", OX, OY + 1, OZ + 8));
        cmds.add("gamemode creative");
        cmds.add(String.format("tp @s %d %d %d 180 0", OX, OY + 1, OZ + 8));

        int ok = 0;
        // A command that throws is logged and skipped, and the remaining commands still run. ok
        // counts only the calls that returned without throwing.
        for (String c : cmds) {
            try { server.method_3734().method_44252(src, c); ok++; }
            catch (Exception e) { RenlaRen.LOGGER.warn("[showcase] commande refusee : {}", c); }
        }
        RenlaRen.LOGGER.info("[showcase] {} / {} commandes appliquees.", ok, cmds.size());
    }

    /** Titre lisible d'un identifiant : « arcane_shard » → « Arcane shard ». */
    private static String label(String id) {
        // Keeps the text after the first colon and turns underscores into spaces, so
        // "arcage:storm_core" gives "Storm core". An id without a colon is used whole, and an
        // empty remainder makes charAt throw.
        String path = id.substring(id.indexOf(':') + 1).replace('_', ' ');
        return Character.toUpperCase(path.charAt(0)) + path.substring(1);
    }

    private static String fill(int x1, int y1, int z1, int x2, int y2, int z2, String block) {
        // All arguments are offsets from OX, OY and OZ, so fill(-12, -1, ...) starts at y 139.
        return String.format("fill %d %d %d %d %d %d %s",
                OX + x1, OY + y1, OZ + z1, OX + x2, OY + y2, OZ + z2, block);
    }

    private static String setblock(int x, int y, int z, String block) {
        return String.format("setblock %d %d %d %s", OX + x, OY + y, OZ + z, block);
    }

    /** Pancarte posée, quatre lignes de texte. */
    private static String sign(int x, int y, int z, String l1, String l2, String l3, String l4) {
        // Coordinates are offsets from the origin, and the four lines go into the front text in
        // order, each apostrophe escaped inside its single-quoted string.
        return String.format("setblock %d %d %d oak_sign[rotation=8]{front_text:{messages:"
                + "['{\"text\":\"%s\"}','{\"text\":\"%s\"}','{\"text\":\"%s\"}','{\"text\":\"%s\"}']}}",
                OX + x, OY + y, OZ + z, l1.replace("'", "\\'"), l2.replace("'", "\\'"), l3.replace("'", "\\'"),
                l4.replace("'", "\\'"));
    }

    private static void capture(class_310 mc, int n) {
        // The two-digit index keeps names in order up to 99. The completion callback ignores its
        // message.
        String name = String.format("showcase_%02d.png", n);
        class_318.method_22690(mc.field_1697, name, mc.method_1522(), m -> {});
        RenlaRen.LOGGER.info("[showcase] capture {}", name);
    }
}
