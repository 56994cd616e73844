// Stand-in for Minecraft 1.21.1: EntityRenderer.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected final class_898 field_4676;
    protected float field_4673;

    protected class_897(class_5617.class_5618 context) {
        this.field_4676 = context.dispatcher();
    }

    public boolean method_3933(T entity, class_4604 frustum, double x, double y, double z) {
        return frustum.isVisible(entity.method_5829().method_1014(0.5));
    }

    /**
     * Empty, so no name tag is drawn, unlike the game's base renderer.
     */
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 consumers, int light) {
    }

    public abstract class_2960 method_3931(T entity);
}
