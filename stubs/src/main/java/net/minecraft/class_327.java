// Stand-in for Minecraft 1.21.1: TextRenderer (the default font's advances: 6 pixels for most characters, less for the narrow ones).
package net.minecraft;

public class class_327 {
    public static int advance(char c) {
        if ("!',.:;i|".indexOf(c) >= 0) return 2;
        if ("`l".indexOf(c) >= 0) return 3;
        if (" It[]".indexOf(c) >= 0) return 4;
        if ("\"()*<>fk{}".indexOf(c) >= 0) return 5;
        return 6;
    }

    public int method_1727(String text) {
        int width = 0;
        // Every character not listed above counts 6 here, whereas Minecraft's font gives many
        // glyphs their own widths.
        for (char c : text.toCharArray()) width += advance(c);
        return width;
    }

    public int method_27525(class_2561 text) {
        int[] width = {0};
        text.visit((s, style) -> width[0] += method_1727(s) + (style.bold() ? s.length() : 0), class_2583.EMPTY);
        return width[0];
    }

    public String method_27523(String text, int width) {
        int used = 0;
        for (int i = 0; i < text.length(); i++) {
            used += advance(text.charAt(i));
            if (used > width) return text.substring(0, i);
        }
        return text;
    }
}
