/*
 * Holds one static open flag for the artifact panel, shared by every caller in the same JVM;
 * toggle flips it, while unfold and close set it.
 */
package fr.renlaren.item;

public final class ArtifactPanelState {

    private static boolean open;

    private ArtifactPanelState() {
    }

    public static boolean open() {
        return open;
    }

    public static void toggle() {
        open = !open;
    }

    public static void unfold() {
        open = true;
    }

    public static void close() {
        open = false;
    }
}
