// Stand-in for Minecraft 1.21.1: Property (of a block state).
package net.minecraft;

public class class_2769<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;

    protected class_2769(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Class<T> type() {
        return type;
    }
}
