// Stand-in for owo-lib (io.wispforest.owo.ui.component): a filled rectangle.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.Sizing;
import net.minecraft.class_332;

public class BoxComponent extends Component {
    protected Color color = Color.ofRgb(0);

    protected BoxComponent(Sizing horizontalSizing, Sizing verticalSizing) {
        super(horizontalSizing, verticalSizing);
    }

    public BoxComponent color(Color color) {
        this.color = color;
        return this;
    }

    @Override
    protected int contentSize(boolean horizontal) {
        return 0;
    }

    @Override
    public void draw(class_332 context) {
        // Always fills the whole box; owo's own box component draws only an outline unless filling
        // is switched on.
        context.method_25294(x, y, x + width, y + height, color.argb());
    }
}
