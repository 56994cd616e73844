// Stand-in for owo-lib (io.wispforest.owo.ui.core): the base of every component: bounds, sizing, margins, mouse events, tooltip.
package io.wispforest.owo.ui.core;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

public abstract class Component {
    protected int x, y, width, height;
    protected final AnimatableProperty<Insets> margins = new AnimatableProperty<>(Insets.of(0, 0, 0, 0));
    protected final AnimatableProperty<Sizing> horizontalSizing, verticalSizing;
    protected List<class_2561> tooltip;
    boolean hovered;
    private final EventSource<MouseDown> mouseDown = new EventSource<>();
    private final EventSource<Runnable> mouseEnter = new EventSource<>(), mouseLeave = new EventSource<>();

    protected Component(Sizing horizontalSizing, Sizing verticalSizing) {
        this.horizontalSizing = new AnimatableProperty<>(horizontalSizing);
        this.verticalSizing = new AnimatableProperty<>(verticalSizing);
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public AnimatableProperty<Insets> margins() {
        return margins;
    }

    public Component margins(Insets margins) {
        this.margins.set(margins);
        return this;
    }

    public AnimatableProperty<Sizing> horizontalSizing() {
        return horizontalSizing;
    }

    public Component horizontalSizing(Sizing sizing) {
        horizontalSizing.set(sizing);
        return this;
    }

    public AnimatableProperty<Sizing> verticalSizing() {
        return verticalSizing;
    }

    public Component tooltip(List<class_2561> lines) {
        tooltip = lines;
        return this;
    }

    public EventSource<MouseDown> mouseDown() {
        return mouseDown;
    }

    public EventSource<Runnable> mouseEnter() {
        return mouseEnter;
    }

    public EventSource<Runnable> mouseLeave() {
        return mouseLeave;
    }

    public abstract void draw(class_332 context);

    /** The extent along one axis when sized to content, padding included. */
    protected abstract int contentSize(boolean horizontal);

    /** Takes this component's size from the space its parent offers (the parent's content area). */
    public void inflate(int spaceWidth, int spaceHeight) {
        width = size(horizontalSizing.get(), spaceWidth, true);
        height = size(verticalSizing.get(), spaceHeight, false);
    }

    protected int size(Sizing sizing, int space, boolean horizontal) {
        return switch (sizing.method()) {
            case FIXED -> sizing.value();
            case FILL -> Math.round(sizing.value() * space / 100f);
            case CONTENT -> contentSize(horizontal);
        };
    }

    public void mount(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** Advances this component's animations by the given milliseconds. */
    public void update(float millis) {
        margins.update(millis);
        horizontalSizing.update(millis);
        verticalSizing.update(millis);
    }

    public boolean isInBoundingBox(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Updates the hover state (the cursor inside this component and, through visible, inside all of its ancestors), firing
     * mouseEnter and mouseLeave on a change; returns the deepest hovered component that has a tooltip, or null.
     */
    public Component hover(double mouseX, double mouseY, boolean visible) {
        boolean now = visible && isInBoundingBox(mouseX, mouseY);
        if (now != hovered) {
            hovered = now;
            (now ? mouseEnter : mouseLeave).listeners.forEach(Runnable::run);
        }
        return now && tooltip != null ? this : null;
    }

    /** Runs every mouseDown listener with coordinates relative to this component; true when one accepted. */
    public boolean onMouseDown(double mouseX, double mouseY, int button) {
        boolean accepted = false;
        for (MouseDown listener : mouseDown.listeners) accepted |= listener.onMouseDown(mouseX - x, mouseY - y, button);
        return accepted;
    }

    public boolean onMouseScroll(double mouseX, double mouseY, double amount) {
        return false;
    }

    protected static class_327 font() {
        class_310 client = class_310.method_1551();
        return client != null ? client.field_1772 : new class_327();
    }

    public interface MouseDown {
        boolean onMouseDown(double mouseX, double mouseY, int button);
    }

    public static final class EventSource<T> {
        final List<T> listeners = new ArrayList<>();

        public void subscribe(T listener) {
            listeners.add(listener);
        }
    }
}
