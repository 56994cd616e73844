// Stand-in for Minecraft 1.21.1: RenderLayer (its name, texture and shader program, as recorded with each draw).
package net.minecraft;

public class class_1921 {
    private final String name;
    private final class_2960 texture;
    private final class_2960 shader;

    public class_1921(String name, class_2960 texture, class_2960 shader) {
        this.name = name;
        this.texture = texture;
        this.shader = shader;
    }

    /**
     * This stub records a null shader, unlike the game's layer, which uses the translucent
     * emissive entity shader.
     */
    public static class_1921 method_42600(class_2960 texture) {
        return new class_1921("entity_translucent_emissive", texture, null);
    }

    public String getName() {
        return name;
    }

    public class_2960 getTexture() {
        return texture;
    }

    public class_2960 getShader() {
        return shader;
    }

    @Override
    public String toString() {
        return name + (texture != null ? "[" + texture + "]" : "") + (shader != null ? "{" + shader + "}" : "");
    }
}
