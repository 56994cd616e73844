package fr.renlaren.client;

import fr.renlaren.RenlaRen;

import java.nio.file.Files;
import java.nio.file.Paths;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1267;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1940;
import net.minecraft.class_310;
import net.minecraft.class_5285;
import net.minecraft.class_5317;
import net.minecraft.class_7196;
import net.minecraft.class_7712;
import net.minecraft.class_7924;

/**
 * Sonde : ouvre automatiquement un monde de test au lancement du client.
 *
 * <p>Activé uniquement lors d'un lancement de sonde. Si le monde n'existe pas, il est créé
 * (monde plat, commandes actives).
 */
@Environment(EnvType.CLIENT)
public final class ProbeWorld {
    /** Seed fixe du monde créé. */
    private static final long SEED = 20_260_903L;
    /**
     * Counts every end-of-tick event since registration, even while a world is loaded; it only
     * serves to delay the first attempt.
     */
    private static int ticks;
    /**
     * One attempt per client session, whether it succeeds or fails.
     */
    private static boolean tried;

    private ProbeWorld() {
    }

    /** Enregistre l'ouverture automatique si le client est lancé en mode sonde. */
    public static void register() {
        // Outside a probe run no tick listener is registered, so nothing else in this class ever
        // runs.
        if (!ProbeWindow.isProbeRun()) {
            return;
        }

        ClientTickEvents.END_CLIENT_TICK.register(client -> tick(client));
    }

    /** Nom du monde sonde selon la propriété JVM de la vue demandée. */
    private static String name() {
        // The first property set to "true" wins: with both showcase and bench set, the name is
        // "showcase". With none set, the default name is used.
        if ("true".equals(System.getProperty("arcage.showcase"))) {
            return "showcase";
        }

        if ("true".equals(System.getProperty("arcage.rollprobe"))) {
            return "arcage_rollprobe";
        }

        if ("true".equals(System.getProperty("arcage.bench"))) {
            return "arcage_bench";
        }

        return "arcage_autoshot";
    }

    private static void tick(class_310 client) {
        ticks++;

        // Nothing is done while field_1687 is non-null or once an attempt has been made.
        if (client.field_1687 != null || tried) {
            return;
        }

        // The first attempt waits until 40 client ticks have passed.
        if (ticks < 40) {
            return;
        }

        // This is set before the try, so a failing open or create is not repeated on every tick.
        tried = true;
        String world = name();

        try {
            class_7196 loader = client.method_41735();

            // The path is relative to the working directory. Only an existing directory leads to
            // opening; anything else, including a plain file with that name, leads to creation.
            if (Files.isDirectory(Paths.get("saves", world))) {
                RenlaRen.LOGGER.info("[sonde] Ouverture du monde {}.", world);
                loader.method_57784(world, () -> {});
            } else {
                RenlaRen.LOGGER.info("[sonde] Monde {} absent : creation.", world);
                class_1940 info = new class_1940(
                        world,
                        class_1934.field_9220,
                        false,
                        // Showcase: normal, so that its colossus and guardians are not removed as in peaceful.
                        "showcase".equals(world) ? class_1267.field_5802 : class_1267.field_5801,
                        true,
                        new class_1928(),
                        class_7712.field_40260);
                class_5285 gen = new class_5285(SEED, true, false);

                loader.method_41895(
                        world,
                        info,
                        gen,
                        registry -> registry.method_30530(class_7924.field_41250)
                                .method_40290(class_5317.field_25054).comp_349().method_45546(),
                        client.field_1755);
            }
        } catch (Exception e) {
            // Any exception is logged and method_1592 is called on the client. This happens only
            // once, because tried is already set.
            RenlaRen.LOGGER.error("[sonde] Impossible d'ouvrir le monde {}", world, e);
            client.method_1592();
        }
    }
}
