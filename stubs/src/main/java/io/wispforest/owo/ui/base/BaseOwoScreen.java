// Stand-in for owo-lib (io.wispforest.owo.ui.base): a screen whose content is an owo component tree.
package io.wispforest.owo.ui.base;

import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.ParentComponent;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public abstract class BaseOwoScreen<R extends ParentComponent> extends class_437 {
    protected OwoUIAdapter<R> uiAdapter;

    protected BaseOwoScreen() {
        super(class_2561.method_43473());
    }

    protected abstract OwoUIAdapter<R> createAdapter();

    protected abstract void build(R rootComponent);

    /** Builds the tree once; a later init (a resize) only lays it out again. */
    @Override
    protected void init() {
        if (uiAdapter == null) {
            uiAdapter = createAdapter();
            build(uiAdapter.rootComponent);
        }
        uiAdapter.inflateAndMount();
    }

    /** The cursor position given here drives mouseEnter and mouseLeave. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        uiAdapter.render(context, mouseX, mouseY);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return uiAdapter.mouseClicked(mouseX, mouseY, button);
    }

    /** The wheel goes to the component under the client's cursor. */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        return client != null ? uiAdapter.mouseScrolled(client.mouseX, client.mouseY, vertical) : uiAdapter.mouseScrolled(mouseX, mouseY, vertical);
    }
}
