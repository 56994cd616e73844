// Stand-in for Minecraft 1.21.1: the plain log of what only the renderer or the sound system would show (particles, sounds, draws, uniforms), and the text drawn.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

public final class Recorder {
    private static final int LIMIT = 200_000;
    private static final List<String> LINES = new ArrayList<>();

    private Recorder() {
    }

    public static synchronized void record(String kind, String text) {
        if (LINES.size() >= LIMIT) LINES.subList(0, LIMIT / 2).clear();
        LINES.add(kind + " " + text);
    }

    /** Recorded lines of one kind, without the kind prefix. */
    public static synchronized List<String> lines(String kind) {
        List<String> out = new ArrayList<>();
        for (String line : LINES) if (line.startsWith(kind + " ")) out.add(line.substring(kind.length() + 1));
        return out;
    }

    public static synchronized void clear() {
        LINES.clear();
    }
}
