// Stand-in for Minecraft 1.21.1: GameMode.
package net.minecraft;

public enum class_1934 {
    SURVIVAL("survival"), field_9220("creative"), ADVENTURE("adventure"), SPECTATOR("spectator");

    private final String name;

    class_1934(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static class_1934 byName(String name) {
        for (class_1934 mode : values()) if (mode.name.equals(name)) return mode;
        // Unknown names give null; the game returns survival.
        return null;
    }
}
