// Stand-in for Minecraft 1.21.1: GameRules (the boolean rules the mod and its probes use).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public class class_1928 {
    public static final Map<String, class_4313<class_4310>> KEYS = new LinkedHashMap<>();
    /**
     * Only four rules are defined here, so the constructor creates just those four; any other rule
     * key gives null from method_20746.
     */
    public static final class_4313<class_4310> field_19389 = key("keepInventory", false);
    public static final class_4313<class_4310> field_19396 = key("doDaylightCycle", true);
    public static final class_4313<class_4310> DO_WEATHER_CYCLE = key("doWeatherCycle", true);
    public static final class_4313<class_4310> DO_MOB_SPAWNING = key("doMobSpawning", true);
    private final Map<class_4313<?>, class_4315<?>> rules = new LinkedHashMap<>();

    public class_1928() {
        KEYS.values().forEach(k -> rules.put(k, new class_4310(k.defaultValue)));
    }

    private static class_4313<class_4310> key(String name, boolean defaultValue) {
        class_4313<class_4310> key = new class_4313<>(name, defaultValue);
        KEYS.put(name, key);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_4315<T>> T method_20746(class_4313<T> key) {
        return (T) rules.get(key);
    }

    public boolean method_8355(class_4313<class_4310> key) {
        return method_20746(key).get();
    }

    public static final class class_4313<T extends class_4315<T>> {
        private final String name;
        private final boolean defaultValue;

        class_4313(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        public String getName() {
            return name;
        }
    }

    public abstract static class class_4315<T extends class_4315<T>> {
        public abstract String serialize();
    }

    public static class class_4310 extends class_4315<class_4310> {
        private boolean value;

        class_4310(boolean value) {
            this.value = value;
        }

        public boolean get() {
            return value;
        }

        /**
         * The server argument is ignored and the value is only stored, whereas the game also runs
         * the rule's change callback with that server.
         */
        public void method_20758(boolean value, MinecraftServer server) {
            this.value = value;
        }

        @Override
        public String serialize() {
            return Boolean.toString(value);
        }
    }
}
