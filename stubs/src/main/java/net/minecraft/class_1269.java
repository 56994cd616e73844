// Stand-in for Minecraft 1.21.1: ActionResult.
package net.minecraft;

/**
 * Lacks Minecraft's partial and no-item variants.
 */
public enum class_1269 {
    SUCCESS, CONSUME, field_5811, FAIL;

    public boolean isAccepted() {
        return this == SUCCESS || this == CONSUME;
    }
}
