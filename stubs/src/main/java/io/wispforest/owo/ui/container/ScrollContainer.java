// Stand-in for owo-lib (io.wispforest.owo.ui.container): a vertical scroll view clipping its child.
package io.wispforest.owo.ui.container;

import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.Sizing;
import net.minecraft.class_332;

public class ScrollContainer<C extends Component> extends FlowLayout {
    protected int scrollOffset;

    protected ScrollContainer(Sizing horizontalSizing, Sizing verticalSizing, C child) {
        super(horizontalSizing, verticalSizing, true);
        child(child);
    }

    private int maxScroll() {
        return Math.max(0, contentSize(false) - height);
    }

    @Override
    public void mount(int x, int y) {
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll()));
        super.mount(x, y - scrollOffset);
        this.y = y;
    }

    @Override
    public boolean onMouseScroll(double mouseX, double mouseY, double amount) {
        if (super.onMouseScroll(mouseX, mouseY, amount)) return true;
        if (maxScroll() == 0) return false;
        // The view jumps straight to the new offset, 15 pixels per wheel step; owo's scroll
        // container instead eases its view toward the new offset over the following frames.
        scrollOffset = Math.max(0, Math.min(scrollOffset - (int) Math.round(amount * 15), maxScroll()));
        mount(x, y);
        return true;
    }

    /** Paints the child clipped to this box, then a scrollbar on the right when the child overflows. */
    @Override
    public void draw(class_332 context) {
        context.method_44379(x, y, x + width, y + height);
        super.draw(context);
        context.method_44380();
        int max = maxScroll();
        if (max == 0) return;
        int bar = Math.max(8, height * height / (height + max)), top = y + (height - bar) * scrollOffset / max;
        context.method_25294(x + width - 2, top, x + width, top + bar, 0x80FFFFFF);
    }
}
