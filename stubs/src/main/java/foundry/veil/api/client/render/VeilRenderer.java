// Stand-in for Veil: the renderer, holding shaders, post pipelines, lights and the dynamic buffers each owner asked for.
package foundry.veil.api.client.render;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import foundry.veil.api.client.render.dynamicbuffer.DynamicBufferType;
import foundry.veil.api.client.render.light.renderer.LightRenderer;
import foundry.veil.api.client.render.post.PostProcessingManager;
import foundry.veil.api.client.render.shader.ShaderManager;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.class_2960;
import net.minecraft.server.Recorder;
import net.minecraft.server.Resources;

public final class VeilRenderer {
    private final ShaderManager shaders = new ShaderManager();
    private final PostProcessingManager post = new PostProcessingManager();
    private final LightRenderer lights = new LightRenderer();
    private final Map<class_2960, Set<DynamicBufferType>> buffers = new HashMap<>();

    VeilRenderer() {
    }

    public ShaderManager getShaderManager() {
        return shaders;
    }

    public PostProcessingManager getPostProcessingManager() {
        return post;
    }

    public LightRenderer getLightRenderer() {
        return lights;
    }

    /** Whether the request enabled a buffer the owner did not hold yet. */
    public boolean enableBuffers(class_2960 owner, DynamicBufferType... types) {
        // Only notes the requested types per owner; unlike Veil, no render buffers are allocated.
        boolean changed = buffers.computeIfAbsent(owner, k -> EnumSet.noneOf(DynamicBufferType.class)).addAll(List.of(types));
        if (changed) Recorder.record("buffers", owner + " " + buffers.get(owner));
        return changed;
    }

    /** The JSON object in {@code assets/<ns>/pinwheel/<dir>/<path>.json}, or null when missing or malformed. */
    public static JsonObject readJson(String dir, class_2960 id) {
        String text = Resources.read("assets", class_2960.method_60655(id.method_12836(), "pinwheel/" + dir + "/" + id.method_12832() + ".json"));
        if (text == null) return null;
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            Resources.LOGGER.error("Couldn't parse Veil {} {}: {}", dir, id, e.toString());
            return null;
        }
    }
}
