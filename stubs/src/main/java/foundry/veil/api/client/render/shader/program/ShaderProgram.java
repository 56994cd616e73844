// Stand-in for Veil: a loaded shader program and the uniforms its sources declare.
package foundry.veil.api.client.render.shader.program;

import foundry.veil.api.client.render.shader.uniform.ShaderUniform;
import java.util.Collections;
import java.util.Set;
import net.minecraft.class_2960;

public final class ShaderProgram {
    private final class_2960 id;
    private final Set<String> uniforms;

    public ShaderProgram(class_2960 id, Set<String> uniforms) {
        this.id = id;
        this.uniforms = Collections.unmodifiableSet(uniforms);
    }

    /** Never null: a uniform the sources do not declare is still set, and recorded as undeclared. */
    public ShaderUniform getUniformSafe(String name) {
        return new ShaderUniform(id, name, uniforms.contains(name));
    }
}
