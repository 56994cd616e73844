// Stand-in for owo-lib (io.wispforest.owo.ui.core): what a parent component paints behind its children.
package io.wispforest.owo.ui.core;

import net.minecraft.class_332;

@FunctionalInterface
public interface Surface {
    Surface BLANK = (context, component) -> {};

    /** The game's translucent screen background: a dark gradient from 0xC0 to 0xD0 alpha. */
    Surface VANILLA_TRANSLUCENT = (context, c) -> {
        for (int i = 0; i < c.height(); i++)
            context.method_25294(c.x(), c.y() + i, c.x() + c.width(), c.y() + i + 1, 0xC0 + 0x10 * i / c.height() << 24 | 0x101010);
    };

    void draw(class_332 context, ParentComponent component);

    static Surface flat(int argb) {
        return (context, c) -> context.method_25294(c.x(), c.y(), c.x() + c.width(), c.y() + c.height(), argb);
    }

    default Surface and(Surface surface) {
        return (context, component) -> {
            draw(context, component);
            surface.draw(context, component);
        };
    }
}
