// Stand-in for Minecraft 1.21.1: EntityRenderDispatcher (the renderer of each entity type, run for the entities in view).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_898 {
    public final class_4184 field_4686 = new class_4184();
    private final Map<class_1299<?>, class_5617<?>> factories = new HashMap<>();
    private final Map<class_1299<?>, class_897<?>> renderers = new HashMap<>();
    private final class_327 textRenderer;
    private final class_897<class_1297> fallback;

    public class_898(class_327 textRenderer) {
        this.textRenderer = textRenderer;
        this.fallback = new class_897<>(new class_5617.class_5618(this, textRenderer)) {
            @Override
            public class_2960 method_3931(class_1297 entity) {
                return class_2960.method_60656("textures/misc/white.png");
            }
        };
        register(class_1299.PLAYER, context -> new class_922<class_1657, class_572<class_1657>>(context, new class_572<>(), 0.5F) {
            @Override
            public class_2960 method_3931(class_1657 entity) {
                return class_2960.method_60656("textures/entity/player/wide/steve.png");
            }
        });
    }

    public <E extends class_1297> void register(class_1299<? extends E> type, class_5617<E> factory) {
        factories.put(type, factory);
        renderers.remove(type);
    }

    /**
     * A type with no factory gets a do-nothing renderer with a white texture, where the game has
     * no renderer to return.
     */
    @SuppressWarnings("unchecked")
    public <T extends class_1297> class_897<? super T> method_3953(T entity) {
        return (class_897<? super T>) renderers.computeIfAbsent(entity.getType(), type -> {
            class_5617<?> factory = factories.get(type);
            return factory == null ? fallback : factory.create(new class_5617.class_5618(this, textRenderer));
        });
    }

    /** Renders one entity at its position relative to the camera. */
    public <E extends class_1297> void render(E entity, double x, double y, double z, float yaw, float tickDelta, class_4587 matrices,
            class_4597 consumers, int light) {
        // Only the renderer runs here, with no shadow, fire or hitbox, which the game's dispatcher
        // adds.
        class_897<? super E> renderer = method_3953(entity);
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        renderer.method_3936(entity, yaw, tickDelta, matrices, consumers, light);
        matrices.method_22909();
    }
}
