// Stand-in for Minecraft 1.21.1: Heightmap and its types.
package net.minecraft;

public final class class_2902 {
    private class_2902() {
    }

    public enum class_2903 {
        field_13194, field_13202, field_13197, field_13203;

        /** Whether a block stops this heightmap: any block for the surface ones, solid or liquid for the motion ones. */
        public boolean blocks(class_2680 state) {
            if (this == field_13194 || this == field_13202) return !state.method_26215();
            return state.isSolid() || state.method_51176();
        }
    }
}
