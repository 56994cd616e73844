// Stand-in for Minecraft 1.21.1: Style (text colour and boldness).
package net.minecraft;

public record class_2583(Integer color, boolean bold) {
    public static final class_2583 EMPTY = new class_2583(null, false);

    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb, bold);
    }

    public class_2583 withFormatting(class_124 formatting) {
        return formatting.isColor() ? new class_2583(formatting.getColorValue(), bold) : new class_2583(color, true);
    }

    /** Fills what this style leaves unset from the parent's. */
    public class_2583 withParent(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color, bold || parent.bold);
    }
}
