// Stand-in for Minecraft 1.21.1: ServerBossBar (shown to the players added to it).
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_3213 extends class_1259 {
    /** Every boss bar shown to at least one player, as the clients' boss bar HUD holds them. */
    public static final Set<class_3213> SHOWN = new LinkedHashSet<>();
    private final Set<class_3222> players = new LinkedHashSet<>();

    public class_3213(class_2561 name, class_1260 color, class_1261 style) {
        super(name, color, style);
    }

    public void method_14088(class_3222 player) {
        players.add(player);
        SHOWN.add(this);
    }

    public void method_14089(class_3222 player) {
        players.remove(player);
        if (players.isEmpty()) SHOWN.remove(this);
    }

    public Set<class_3222> getPlayers() {
        return players;
    }
}
