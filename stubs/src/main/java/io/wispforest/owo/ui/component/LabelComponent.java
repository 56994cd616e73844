// Stand-in for owo-lib (io.wispforest.owo.ui.component): text, wrapped at maxWidth, in lines 11 pixels apart.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Sizing;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;

public class LabelComponent extends Component {
    protected final class_2561 text;
    protected List<class_2561> lines = List.of();
    protected Color color = Color.ofRgb(0xFFFFFF);
    protected boolean shadow;
    protected int maxWidth = Integer.MAX_VALUE;
    protected HorizontalAlignment horizontalTextAlignment = HorizontalAlignment.LEFT;

    protected LabelComponent(class_2561 text) {
        super(Sizing.content(), Sizing.content());
        this.text = text;
    }

    public LabelComponent shadow(boolean shadow) {
        this.shadow = shadow;
        return this;
    }

    public LabelComponent color(Color color) {
        this.color = color;
        return this;
    }

    public LabelComponent maxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public LabelComponent horizontalTextAlignment(HorizontalAlignment alignment) {
        horizontalTextAlignment = alignment;
        return this;
    }

    @Override
    public void inflate(int spaceWidth, int spaceHeight) {
        lines = wrap();
        super.inflate(spaceWidth, spaceHeight);
    }

    @Override
    protected int contentSize(boolean horizontal) {
        if (!horizontal) return lines.size() * 11 - 2;
        int widest = 0;
        for (class_2561 line : lines) widest = Math.max(widest, font().method_27525(line));
        return widest;
    }

    @Override
    public void draw(class_332 context) {
        class_327 font = font();
        for (int i = 0; i < lines.size(); i++) {
            class_2561 line = lines.get(i);
            context.method_51439(font, line, x + horizontalTextAlignment.align(font.method_27525(line), width), y + i * 11, color.argb(), shadow);
        }
    }

    /** Breaks the text into lines no wider than maxWidth, at the last space when there is one, keeping each part's style. */
    private List<class_2561> wrap() {
        StringBuilder chars = new StringBuilder();
        List<class_2583> styles = new ArrayList<>();
        text.visit((s, style) -> {
            chars.append(s);
            for (int i = 0; i < s.length(); i++) styles.add(style);
        }, class_2583.EMPTY);
        class_327 font = font();
        List<class_2561> out = new ArrayList<>();
        int start = 0, n = chars.length();
        while (true) {
            int end = start, space = -1, width = 0;
            for (; end < n; end++) {
                // A newline character is measured and kept like any other character and never
                // starts a new line, unlike the game font's own wrapping used by owo's label,
                // which breaks there.
                if (chars.charAt(end) == ' ') space = end;
                width += font.method_1727(String.valueOf(chars.charAt(end))) + (styles.get(end).bold() ? 1 : 0);
                if (width > maxWidth && end > start) break;
            }
            int next = end;
            if (end < n && space > start) next = (end = space) + 1;
            class_5250 line = class_2561.method_43473();
            for (int i = start, j; i < end; i = j) {
                class_2583 style = styles.get(i);
                for (j = i; j < end && styles.get(j).equals(style); ) j++;
                line.method_10852(class_2561.method_43470(chars.substring(i, j)).method_27694(s -> style));
            }
            out.add(line);
            if (next >= n) return out;
            start = next;
        }
    }
}
