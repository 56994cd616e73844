// Stand-in for Minecraft 1.21.1: JsonDataLoader (every data/<ns>/<dataType>/**.json by id; bad files are logged and skipped).
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.Resources;

public abstract class class_4309 extends class_4080<Map<class_2960, JsonElement>> {
    private final Gson gson;
    private final String dataType;

    public class_4309(Gson gson, String dataType) {
        this.gson = gson;
        this.dataType = dataType;
    }

    protected Map<class_2960, JsonElement> method_20731(class_3300 manager, class_3695 profiler) {
        Map<class_2960, JsonElement> out = new HashMap<>();
        // Files come from the class path through Resources, and the manager argument is ignored,
        // unlike Minecraft, which reads resource packs.
        for (Map.Entry<class_2960, Path> file : Resources.find("data", dataType, ".json").entrySet()) {
            try {
                out.put(file.getKey(), gson.fromJson(Resources.read(file.getValue()), JsonElement.class));
            } catch (RuntimeException e) {
                Resources.LOGGER.error("Couldn't parse data file '{}' from '{}'", file.getKey(), file.getValue(), e);
            }
        }
        return out;
    }

    @Override
    protected Map<class_2960, JsonElement> method_18789(class_3300 manager, class_3695 profiler) {
        return method_20731(manager, profiler);
    }
}
