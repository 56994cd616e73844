// Stand-in for Minecraft 1.21.1: Formatting (chat colours and styles).
package net.minecraft;

/**
 * Only twelve constants, without Minecraft's format codes; bold is marked by colour -1.
 */
public enum class_124 {
    field_1063("dark_gray", 0x555555), field_1079("dark_red", 0xAA0000), field_1065("gold", 0xFFAA00),
    field_1080("gray", 0xAAAAAA), field_1078("blue", 0x5555FF), field_1060("green", 0x55FF55), field_1075("aqua", 0x55FFFF),
    field_1061("red", 0xFF5555), field_1076("light_purple", 0xFF55FF), field_1054("yellow", 0xFFFF55),
    field_1068("white", 0xFFFFFF), field_1067("bold", -1);

    private final String name;
    private final int color;

    class_124(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public Integer getColorValue() {
        return color < 0 ? null : color;
    }

    public boolean isColor() {
        return color >= 0;
    }

    public String getName() {
        return name;
    }
}
