// Stand-in for Minecraft 1.21.1: Difficulty.
package net.minecraft;

/**
 * Carries names only, without Minecraft's ids.
 */
public enum class_1267 {
    field_5801("peaceful"), EASY("easy"), field_5802("normal"), HARD("hard");

    private final String name;

    class_1267(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
