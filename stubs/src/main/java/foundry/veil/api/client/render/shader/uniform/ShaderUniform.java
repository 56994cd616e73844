// Stand-in for Veil: one uniform of a program; each value set is recorded.
package foundry.veil.api.client.render.shader.uniform;

import net.minecraft.class_2960;
import net.minecraft.server.Recorder;

public final class ShaderUniform {
    private final class_2960 program;
    private final String name;
    private final boolean declared;

    public ShaderUniform(class_2960 program, String name, boolean declared) {
        this.program = program;
        this.name = name;
        this.declared = declared;
    }

    public void setFloat(float value) {
        set(value);
    }

    public void setVector(float x, float y) {
        set(x, y);
    }

    public void setVector(float x, float y, float z) {
        set(x, y, z);
    }

    /**
     * Only records the values; Veil would upload them to the shader program.
     */
    private void set(float... values) {
        StringBuilder line = new StringBuilder(program + " " + name);
        for (float v : values) line.append(' ').append(v);
        Recorder.record("uniform", declared ? line.toString() : line + " undeclared");
    }
}
