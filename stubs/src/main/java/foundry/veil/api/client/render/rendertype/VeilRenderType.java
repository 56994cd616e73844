// Stand-in for Veil: render types read from pinwheel/rendertypes, as Minecraft render layers.
package foundry.veil.api.client.render.rendertype;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import foundry.veil.api.client.render.VeilRenderer;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.server.Resources;

public final class VeilRenderType {
    private static final Map<class_2960, class_1921> TYPES = new HashMap<>();

    private VeilRenderType() {
    }

    /** The render type, or null when its file is missing or malformed. */
    public static class_1921 get(class_2960 id) {
        if (!TYPES.containsKey(id)) {
            try {
                TYPES.put(id, load(id));
            } catch (RuntimeException e) {
                Resources.LOGGER.error("Couldn't load Veil render type {}: {}", id, e.toString());
                TYPES.put(id, null);
            }
        }
        return TYPES.get(id);
    }

    private static class_1921 load(class_2960 id) {
        JsonObject json = VeilRenderer.readJson("rendertypes", id);
        if (json == null || !json.has("layers")) return null;
        class_2960 texture = null, shader = null;
        for (JsonElement e : json.getAsJsonArray("layers")) {
            JsonObject layer = e.getAsJsonObject();
            String type = layer.get("type").getAsString();
            if (type.equals("veil:shader")) shader = class_2960.tryParse(layer.get("shader").getAsString());
            else if (type.equals("veil:texture")) texture = class_2960.tryParse(layer.get("texture").getAsString());
        }
        return new class_1921(id.toString(), texture, shader);
    }

    /** One layer drawing with the first type's texture and shader, named after every type it stacks. */
    public static class_1921 layered(class_1921... types) {
        if (types.length == 1) return types[0];
        StringBuilder name = new StringBuilder();
        for (class_1921 t : types) name.append(name.length() > 0 ? "+" : "").append(t.getName());
        return new class_1921(name.toString(), types[0].getTexture(), types[0].getShader());
    }
}
