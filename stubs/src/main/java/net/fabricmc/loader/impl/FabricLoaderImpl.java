// Stand-in for Fabric Loader: reads every fabric.mod.json on the class path for mixin configs and entrypoints.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Consumer;

public final class FabricLoaderImpl {
    private FabricLoaderImpl() {
    }

    /** Every fabric.mod.json of the application class path, in class-path order. */
    private static List<JsonObject> mods() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                try (Reader in = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(in).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    /** The mixin configs of every mod, for the client: configs limited to the server are left out. */
    public static List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (JsonObject mod : mods()) {
            if (!mod.has("mixins")) continue;
            for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                if (entry.isJsonPrimitive()) {
                    configs.add(entry.getAsString());
                } else {
                    JsonObject config = entry.getAsJsonObject();
                    if (!config.has("environment") || !config.get("environment").getAsString().equals("server"))
                        configs.add(config.get("config").getAsString());
                }
            }
        }
        return configs;
    }

    /** Creates every entrypoint declared under {@code key} (no-arg constructor) and hands it to the invoker, in file order. */
    public static <T> void invokeEntrypoints(String key, Class<T> type, Consumer<? super T> invoker) {
        for (JsonObject mod : mods()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) continue;
            for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
                String name = entry.isJsonPrimitive() ? entry.getAsString() : entry.getAsJsonObject().get("value").getAsString();
                T instance;
                try {
                    Class<?> c = Class.forName(name, true, ClassLoader.getSystemClassLoader());
                    instance = type.cast(c.getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Cannot create the " + key + " entrypoint " + name, e);
                }
                invoker.accept(instance);
            }
        }
    }
}
