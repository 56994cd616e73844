package fr.renlaren.client;

import fr.renlaren.RenlaRen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_433;

import org.lwjgl.glfw.GLFW;

/**
 * Masque la fenetre de jeu pendant une passe automatisee (sonde ou capture)
 * et empeche le jeu de se mettre en pause.
 */
@Environment(EnvType.CLIENT)
public final class ProbeWindow {

    private static final String[] FLAGS =
            {"arcage.autoshot", "arcage.showcase", "arcage.rollprobe", "arcage.bench"};

    private static boolean hidden = false;

    private static int confirmsSeen = 0;

    private ProbeWindow() {}

    /** Vrai pour une passe automatisee (sonde ou capture), faux en jeu normal. */
    public static boolean isProbeRun() {
        for (String flag : FLAGS) {
            // Only the exact string "true" turns a flag on.
            if ("true".equals(System.getProperty(flag))) return true;
        }
        return false;
    }

    /** Pas de pause a la perte de focus, et le menu pause est referme. */
    private static void keepRunning(class_310 client) {
        // Set again on every call, so a later change back is undone on the next call.
        client.field_1690.field_1837 = false;
        if (client.field_1755 instanceof class_433) {
            client.method_1507(null);
        }
        // En sonde de rouleau, l'ecran de confirmation est referme aussitot.
        if (client.field_1755 instanceof RollConfirmScreen && "true".equals(System.getProperty("arcage.rollprobe"))) {
            // Counted only for the log line.
            confirmsSeen++;
            client.method_1507(null);
            RenlaRen.LOGGER.info("[sonde] Ecran de confirmation ouvert ({} fois), referme.", confirmsSeen);
        }
    }

    /** Garde le jeu actif et masque la fenetre, une seule fois. */
    public static void hide(class_310 client) {
        if (client == null || client.method_22683() == null) return;
        // Runs on every call, even after the window is hidden.
        keepRunning(client);
        if (hidden) return;
        try {
            long handle = client.method_22683().method_4490();
            // With no window handle yet, hidden stays false and a later call tries again.
            if (handle == 0L) return;
            // Repasse d'abord en mode fenetre si la fenetre est en plein ecran.
            if (GLFW.glfwGetWindowMonitor(handle) != 0L) {
                // Windowed at 60,60 with size 854x480; -1 is GLFW_DONT_CARE for the refresh rate.
                GLFW.glfwSetWindowMonitor(handle, 0L, 60, 60, 854, 480, -1);
            }
            // The window does not take focus if it is shown again.
            GLFW.glfwSetWindowAttrib(handle, GLFW.GLFW_FOCUS_ON_SHOW, GLFW.GLFW_FALSE);
            GLFW.glfwHideWindow(handle);
            // hidden ne bascule que si GLFW_VISIBLE relu confirme le masquage.
            if (GLFW.glfwGetWindowAttrib(handle, GLFW.GLFW_VISIBLE) == GLFW.GLFW_FALSE) {
                hidden = true;
                RenlaRen.LOGGER.info("[sonde] Fenetre remise en mode fenetre puis masquee.");
            }
        } catch (Exception e) {
            RenlaRen.LOGGER.warn("[sonde] Impossible de masquer la fenetre", e);
            // Marked as hidden anyway, so a failure is logged once instead of on every call.
            hidden = true;
        }
    }
}
