package fr.renlaren.client;

import fr.renlaren.RenlaRen;
import fr.renlaren.entity.JudgmentEntity;
import fr.renlaren.item.Artifacts;
import fr.renlaren.item.ModItems;
import fr.renlaren.magic.SpellKnowledge;
import fr.renlaren.spell.Spell;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_5498;

/**
 * Banc d'images réelles : dans un monde du jeu, équipe l'amulette vide, apprend
 * tous les sorts, active le mode magique, dresse une colonne du Jugement et
 * PHOTOGRAPHIE la scène à intervalles réguliers, puis ferme le jeu. Les captures
 * s'écrivent dans le dossier screenshots du jeu.
 *
 * Demandé via -Darcage.bench=true.
 */
@Environment(EnvType.CLIENT)
public final class SpellBench {
    private SpellBench() {}

    /** Le banc est-il demandé ? */
    public static boolean active() {
        return "true".equals(System.getProperty("arcage.bench"));
    }

    private static final int FIRST = 40;     // premier cap après la mise en scène
    private static final int EVERY = 9;      // intervalle entre caps
    private static final int SHOTS = 5;      // nombre de caps

    private static int ticks;
    private static int taken;
    /** Vrai tant que le banc n'a pas atteint sa clôture. */
    private static boolean parade = true;
    /**
     * True only while the bench property is set and tick 87 has not yet been handled.
     */
    public static boolean parading() { return active() && parade; }

    public static void register() {
        if (!active()) return;
        ClientTickEvents.END_CLIENT_TICK.register(SpellBench::tick);
    }

    private static void tick(class_310 mc) {
        if (mc.field_1687 == null || mc.field_1724 == null) return;
        ticks++;

        // Runs once, at tick 14. It does nothing when no local server or player entry is found.
        if (ticks == 14) {
            var server = mc.method_1576();
            var holder = server == null ? null
                    : server.method_3760().method_14602(mc.field_1724.method_5667());
            // Amulette vide dans le premier emplacement d'artefact, puis tous les
            // sorts appris pour pouvoir les évoquer et les photographier.
            if (holder != null) server.execute(() -> {
                Artifacts.of(holder).method_5447(0, new class_1799(ModItems.AMULETTE_VIDE));
                Artifacts.of(holder).method_5431();
                for (var s : Spell.values()) SpellKnowledge.learn(holder, s);
                RenlaRen.LOGGER.info("[banc] {} sorts appris.", Spell.values().length);
            });
        }

        if (ticks == 16 && mc.method_1576() != null) {
            // Règle de cycle coupée et heure fixée à 18000 sur tous les mondes du serveur intégré.
            var server = mc.method_1576();
            // Queued on the server thread and applied to every level the server returns.
            server.execute(() -> {
                for (var level : server.method_3738()) {
                    level.method_8450().method_20746(class_1928.field_19396).method_20758(false, server);
                    level.method_29199(18000L);
                }
            });
        }

        if (ticks == 20) {
            // Écran fermé, vue à la première personne, HUD visible, puis bascule
            // du mode magique.
            mc.method_1507(null);
            mc.field_1690.method_31043(class_5498.field_26664);
            mc.field_1690.field_1842 = false;
            MagicMode.toggle(mc);
            RenlaRen.LOGGER.info("[banc] mode magique : {}", MagicMode.active());
        }

        if (ticks == 26) {  // une colonne du Jugement, sept blocs devant le joueur
            var server = mc.method_1576();
            if (server != null) {
                // Only the horizontal look components are used, so the column stands at the
                // player's height. A look along +z puts it 7 blocks ahead on z.
                var look = mc.field_1724.method_5828(1.0F);
                var spot = mc.field_1724.method_19538().method_1031(look.field_1352 * 7, 0, look.field_1350 * 7);
                server.execute(() -> {
                    var level = server.method_30002();
                    level.method_8649(JudgmentEntity.create(level, spot, 2.3F));
                });
                RenlaRen.LOGGER.info("[banc] colonne du Jugement dressee.");
            }
        }

        // Captures at ticks 40, 49, 58, 67 and 76, named bench_00 to bench_04; taken stops any
        // further ones.
        if (ticks >= FIRST && taken < SHOTS && (ticks - FIRST) % EVERY == 0) {
            String name = String.format("bench_%02d.png", taken);
            class_318.method_22690(mc.field_1697, name, mc.method_1522(), msg -> {});
            RenlaRen.LOGGER.info("[banc] capture {}", name);
            taken++;
        }

        // Fin de la parade : la caméra passe en vue tierce, de face, pour la
        // dernière capture.
        if (taken >= SHOTS && ticks == 87) {
            parade = false;
            mc.field_1690.method_31043(class_5498.field_26666);
        }

        // La dernière image.
        if (taken >= SHOTS) {
            // Six ticks after the view change at tick 87.
            if (ticks == 93) {
                class_318.method_22690(
                        mc.field_1697, "bench_f5.png", mc.method_1522(), msg -> {});
                RenlaRen.LOGGER.info("[banc] capture bench_f5.png");
            }
        }
        // Fermeture quelques ticks après la dernière capture.
        if (taken >= SHOTS && ticks > 99) {
            RenlaRen.LOGGER.info("[banc] termine.");
            mc.method_1592();
        }
    }
}
