// Stand-in for owo-lib (io.wispforest.owo.ui.container): children placed one after another, vertically or horizontally.
package io.wispforest.owo.ui.container;

import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.ParentComponent;
import io.wispforest.owo.ui.core.Sizing;

public class FlowLayout extends ParentComponent {
    protected final boolean vertical;

    protected FlowLayout(Sizing horizontalSizing, Sizing verticalSizing, boolean vertical) {
        super(horizontalSizing, verticalSizing);
        this.vertical = vertical;
    }

    public FlowLayout child(Component child) {
        children.add(child);
        return this;
    }

    public FlowLayout clearChildren() {
        children.clear();
        return this;
    }

    /** The sum of the children along the flow, the widest across it; margins and padding included. */
    @Override
    protected int contentSize(boolean horizontal) {
        int size = 0;
        for (Component child : children) {
            Insets m = child.margins().get();
            int extent = horizontal ? child.width() + m.horizontal() : child.height() + m.vertical();
            size = horizontal == vertical ? Math.max(size, extent) : size + extent;
        }
        return size + (horizontal ? padding.horizontal() : padding.vertical());
    }

    /** The run of children is aligned along the flow, each child across it. */
    @Override
    public void mount(int x, int y) {
        super.mount(x, y);
        int spanW = width - padding.horizontal(), spanH = height - padding.vertical();
        int cx = x + padding.left(), cy = y + padding.top();
        if (vertical) cy += verticalAlignment.align(contentSize(false), height);
        else cx += horizontalAlignment.align(contentSize(true), width);
        for (Component child : children) {
            Insets m = child.margins().get();
            if (vertical) {
                child.mount(cx + m.left() + horizontalAlignment.align(child.width() + m.horizontal(), spanW), cy + m.top());
                cy += child.height() + m.vertical();
            } else {
                child.mount(cx + m.left(), cy + m.top() + verticalAlignment.align(child.height() + m.vertical(), spanH));
                cx += child.width() + m.horizontal();
            }
        }
    }
}
