// Stand-in for owo-lib (io.wispforest.owo.ui.core): a component holding children, with a surface, padding and alignment.
package io.wispforest.owo.ui.core;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_332;

/**
 * In owo-lib, ParentComponent is an interface and the abstract base class holding children is a
 * separate type; this stub folds both into one abstract class.
 */
public abstract class ParentComponent extends Component {
    protected final List<Component> children = new ArrayList<>();
    protected Surface surface = Surface.BLANK;
    protected Insets padding = Insets.of(0, 0, 0, 0);
    protected HorizontalAlignment horizontalAlignment = HorizontalAlignment.LEFT;
    protected VerticalAlignment verticalAlignment = VerticalAlignment.TOP;

    protected ParentComponent(Sizing horizontalSizing, Sizing verticalSizing) {
        super(horizontalSizing, verticalSizing);
    }

    public ParentComponent surface(Surface surface) {
        this.surface = surface;
        return this;
    }

    public ParentComponent padding(Insets padding) {
        this.padding = padding;
        return this;
    }

    public ParentComponent horizontalAlignment(HorizontalAlignment alignment) {
        horizontalAlignment = alignment;
        return this;
    }

    public ParentComponent verticalAlignment(VerticalAlignment alignment) {
        verticalAlignment = alignment;
        return this;
    }

    /** Children get this component's content area (or, when it is sized to content, the space it was offered). */
    @Override
    public void inflate(int spaceWidth, int spaceHeight) {
        Sizing h = horizontalSizing.get(), v = verticalSizing.get();
        int w = (h.method() == Sizing.Method.CONTENT ? spaceWidth : size(h, spaceWidth, true)) - padding.horizontal();
        int ht = (v.method() == Sizing.Method.CONTENT ? spaceHeight : size(v, spaceHeight, false)) - padding.vertical();
        for (Component child : children) child.inflate(w, ht);
        super.inflate(spaceWidth, spaceHeight);
    }

    @Override
    public void update(float millis) {
        super.update(millis);
        for (Component child : children) child.update(millis);
    }

    @Override
    public void draw(class_332 context) {
        surface.draw(context, this);
        for (Component child : children) child.draw(context);
    }

    @Override
    public Component hover(double mouseX, double mouseY, boolean visible) {
        Component tip = super.hover(mouseX, mouseY, visible);
        for (int i = 0; i < children.size(); i++) {
            Component t = children.get(i).hover(mouseX, mouseY, hovered);
            if (t != null) tip = t;
        }
        return tip;
    }

    /** The topmost child under the cursor gets the click first; this component's own listeners run if none accepts. */
    @Override
    public boolean onMouseDown(double mouseX, double mouseY, int button) {
        for (int i = children.size() - 1; i >= 0; i--) {
            Component child = children.get(i);
            if (child.isInBoundingBox(mouseX, mouseY) && child.onMouseDown(mouseX, mouseY, button)) return true;
        }
        return super.onMouseDown(mouseX, mouseY, button);
    }

    @Override
    public boolean onMouseScroll(double mouseX, double mouseY, double amount) {
        for (int i = children.size() - 1; i >= 0; i--) {
            Component child = children.get(i);
            if (child.isInBoundingBox(mouseX, mouseY) && child.onMouseScroll(mouseX, mouseY, amount)) return true;
        }
        return false;
    }
}
