// Stand-in for Minecraft 1.21.1: ItemActionResult.
package net.minecraft;

public enum class_9062 {
    field_47728, field_47729, SKIP_DEFAULT_BLOCK_INTERACTION, field_47731, FAIL;

    public class_1269 toActionResult() {
        return switch (this) {
            case field_47728 -> class_1269.SUCCESS;
            case field_47729 -> class_1269.CONSUME;
            case FAIL -> class_1269.FAIL;
            default -> class_1269.field_5811;
        };
    }
}
