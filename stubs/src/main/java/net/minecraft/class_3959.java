// Stand-in for Minecraft 1.21.1: RaycastContext.
package net.minecraft;

public record class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
    public enum class_3960 {
        /**
         * There is only one shape type here, whereas Minecraft has several.
         */
        field_17558
    }

    public enum class_242 {
        field_1348
    }
}
