// Stand-in for Minecraft 1.21.1: resource and data pack access, read from the class path as the game reads its packs, then for data
// from the world's own packs (datapacks/<pack>/ with its pack.mcmeta), which come last and so win, as in the game.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Stream;
import net.minecraft.class_2960;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Resources {
    public static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private static List<Path> worldData = List.of();

    private Resources() {
    }

    /** Every class path folder holding {@code root} (e.g. "data" or "assets"). */
    private static List<Path> roots(String root) {
        List<Path> out = new ArrayList<>();
        try {
            Enumeration<URL> urls = ClassLoader.getSystemClassLoader().getResources(root);
            while (urls.hasMoreElements()) {
                URI uri = urls.nextElement().toURI();
                if ("jar".equals(uri.getScheme())) {
                    FileSystem fs;
                    try {
                        fs = FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException e) {
                        fs = FileSystems.getFileSystem(uri);
                    }
                    out.add(fs.getPath("/" + root));
                } else {
                    out.add(Paths.get(uri));
                }
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to list {} on the class path: {}", root, e.toString());
        }
        if (root.equals("data")) out.addAll(worldData);
        return out;
    }

    /** Finds the world's data packs again, as the game does when its server starts and on /reload. */
    public static void scanPacks(Path datapacks) {
        try (Stream<Path> packs = Files.list(datapacks)) {
            worldData = packs.sorted().filter(pack -> {
                if (Files.exists(pack.resolve("pack.mcmeta"))) return true;
                LOGGER.warn("Couldn't find pack meta for pack {}", pack.getFileName());
                return false;
            }).map(pack -> pack.resolve("data")).filter(Files::isDirectory).toList();
        } catch (IOException e) {
            worldData = List.of();
        }
    }

    public static List<String> namespaces(String root) {
        TreeSet<String> out = new TreeSet<>();
        for (Path path : roots(root)) {
            try (Stream<Path> list = Files.list(path)) {
                list.filter(Files::isDirectory).forEach(p -> out.add(p.getFileName().toString().replace("/", "")));
            } catch (IOException ignored) {
            }
        }
        return new ArrayList<>(out);
    }

    /** Files under {@code root/<ns>/<dir>/} ending in {@code suffix}, by id {@code ns:relative/path} without the suffix. */
    public static Map<class_2960, Path> find(String root, String dir, String suffix) {
        Map<class_2960, Path> out = new TreeMap<>();
        for (Path base : roots(root)) {
            try (Stream<Path> spaces = Files.list(base)) {
                for (Path ns : spaces.toList()) {
                    Path folder = ns.resolve(dir);
                    if (!Files.isDirectory(folder)) continue;
                    try (Stream<Path> walk = Files.walk(folder)) {
                        walk.filter(p -> p.toString().endsWith(suffix)).forEach(p -> {
                            String rel = folder.relativize(p).toString().replace('\\', '/');
                            String name = ns.getFileName().toString().replace("/", "");
                            class_2960 id = class_2960.tryParse(name + ":" + rel.substring(0, rel.length() - suffix.length()));
                            if (id != null) out.put(id, p);
                        });
                    }
                }
            } catch (IOException e) {
                LOGGER.warn("Failed to scan {}/{}: {}", root, dir, e.toString());
            }
        }
        return out;
    }

    /** The text of {@code root/<ns>/<path>}, or null (with a warning) when it is missing. */
    public static String read(String root, class_2960 id) {
        String name = root + "/" + id.method_12836() + "/" + id.method_12832();
        for (int i = worldData.size() - 1; i >= 0 && root.equals("data"); i--) {
            Path file = worldData.get(i).resolve(id.method_12836()).resolve(id.method_12832());
            if (Files.exists(file)) return read(file);
        }
        try (InputStream in = ClassLoader.getSystemResourceAsStream(name)) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
        LOGGER.warn("Missing resource {}", name);
        return null;
    }

    public static String read(Path path) {
        try {
            return Files.readString(path);
        } catch (IOException e) {
            LOGGER.error("Couldn't read {}: {}", path, e.toString());
            return null;
        }
    }
}
