// Stand-in for Veil: loads shader programs from pinwheel/shaders/program, once each.
package foundry.veil.api.client.render.shader;

import com.google.gson.JsonObject;
import foundry.veil.api.client.render.VeilRenderer;
import foundry.veil.api.client.render.shader.program.ShaderProgram;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.class_2960;
import net.minecraft.server.Resources;

public final class ShaderManager {
    private static final Pattern UNIFORM = Pattern.compile("(?m)^\\s*uniform\\s+\\w+\\s+(\\w+)\\s*;");
    private final Map<class_2960, ShaderProgram> programs = new HashMap<>();

    /** The program, or null when its file or one of its sources is missing. */
    public ShaderProgram getShader(class_2960 id) {
        if (!programs.containsKey(id)) {
            try {
                programs.put(id, load(id));
            } catch (RuntimeException e) {
                Resources.LOGGER.error("Couldn't load Veil shader {}: {}", id, e.toString());
                programs.put(id, null);
            }
        }
        return programs.get(id);
    }

    private static ShaderProgram load(class_2960 id) {
        JsonObject json = VeilRenderer.readJson("shaders/program", id);
        if (json == null) return null;
        Set<String> uniforms = new LinkedHashSet<>();
        for (String[] stage : new String[][] {{"vertex", ".vsh"}, {"fragment", ".fsh"}}) {
            if (!json.has(stage[0])) continue;
            class_2960 name = class_2960.tryParse(json.get(stage[0]).getAsString());
            if (name == null) return null;
            String source = Resources.read("assets", class_2960.method_60655(name.method_12836(), "pinwheel/shaders/program/" + name.method_12832() + stage[1]));
            if (source == null) return null;
            // Unlike Veil, which compiles and links the sources, this only scans them for uniform
            // declarations, so sources with GLSL errors still load.
            for (Matcher m = UNIFORM.matcher(source); m.find(); ) uniforms.add(m.group(1));
        }
        return new ShaderProgram(id, uniforms);
    }
}
