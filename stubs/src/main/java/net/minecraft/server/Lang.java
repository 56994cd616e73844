// Stand-in for Minecraft 1.21.1: the language table, read from every assets/*/lang/en_us.json on the class path.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public final class Lang {
    private static Map<String, String> table;

    private Lang() {
    }

    private static synchronized Map<String, String> table() {
        // The table is built once, from en_us only whatever language is chosen, and never
        // reloaded; the game rebuilds its table on each resource reload.
        if (table == null) {
            table = new HashMap<>();
            for (String ns : Resources.namespaces("assets")) {
                try {
                    Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources("assets/" + ns + "/lang/en_us.json");
                    while (urls.hasMoreElements()) {
                        try (var reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                            json.entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                } catch (Exception e) {
                    Resources.LOGGER.warn("Failed to load language file for {}: {}", ns, e.toString());
                }
            }
        }
        return table;
    }

    public static String translate(String key) {
        return table().getOrDefault(key, key);
    }

    public static boolean has(String key) {
        return table().containsKey(key);
    }
}
