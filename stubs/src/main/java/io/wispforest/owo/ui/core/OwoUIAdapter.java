// Stand-in for owo-lib (io.wispforest.owo.ui.core): binds a component tree to a screen: layout, painting, mouse routing.
package io.wispforest.owo.ui.core;

import java.util.function.BiFunction;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class OwoUIAdapter<R extends ParentComponent> {
    public final R rootComponent;
    private final class_437 screen;
    private long lastFrame;

    private OwoUIAdapter(class_437 screen, R rootComponent) {
        this.screen = screen;
        this.rootComponent = rootComponent;
    }

    /** The root fills the whole screen. */
    public static <R extends ParentComponent> OwoUIAdapter<R> create(class_437 screen, BiFunction<Sizing, Sizing, R> rootComponentMaker) {
        return new OwoUIAdapter<>(screen, rootComponentMaker.apply(Sizing.fill(100), Sizing.fill(100)));
    }

    /** Sizes and places the whole tree in the screen. */
    public void inflateAndMount() {
        rootComponent.inflate(screen.field_22789, screen.field_22790);
        rootComponent.mount(0, 0);
    }

    /** Advances animations by the real time since the last frame, lays out, updates hover, paints, then the tooltip. */
    public void render(class_332 context, int mouseX, int mouseY) {
        long now = System.nanoTime();
        rootComponent.update(lastFrame == 0 ? 0 : (now - lastFrame) / 1e6f);
        lastFrame = now;
        inflateAndMount();
        Component tip = rootComponent.hover(mouseX, mouseY, true);
        rootComponent.draw(context);
        if (tip != null) context.drawTooltip(Component.font(), tip.tooltip, mouseX, mouseY);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        inflateAndMount();
        rootComponent.hover(mouseX, mouseY, true);
        return rootComponent.isInBoundingBox(mouseX, mouseY) && rootComponent.onMouseDown(mouseX, mouseY, button);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        return rootComponent.isInBoundingBox(mouseX, mouseY) && rootComponent.onMouseScroll(mouseX, mouseY, amount);
    }
}
