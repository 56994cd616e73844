// Stand-in for Minecraft 1.21.1: EntityType and its Builder.
package net.minecraft;

/**
 * Registers just four entity types. Unlike the game's builder, the one here drops the spawn group,
 * the tracking tick interval and the id handed to build.
 */
public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> PLAYER = register("player", class_1300.<class_1657>method_5903((t, w) -> null,
            class_1311.field_17715).method_17687(0.6F, 1.8F).method_27299(32));
    public static final class_1299<net.minecraft.entity.LightningEntity> field_6112 = register("lightning_bolt",
            class_1300.<net.minecraft.entity.LightningEntity>method_5903(net.minecraft.entity.LightningEntity::new, class_1311.field_17715)
                    .method_17687(0.0F, 0.0F).method_27299(16));
    public static final class_1299<class_1542> ITEM = register("item",
            class_1300.<class_1542>method_5903(class_1542::new, class_1311.field_17715).method_17687(0.25F, 0.25F).method_27299(6));
    public static final class_1299<net.minecraft.entity.GlowItemFrameEntity> GLOW_ITEM_FRAME = register("glow_item_frame",
            class_1300.<net.minecraft.entity.GlowItemFrameEntity>method_5903(net.minecraft.entity.GlowItemFrameEntity::new,
                    class_1311.field_17715).method_17687(0.5F, 0.5F).method_27299(10));

    private final class_4049<T> factory;
    private final float width;
    private final float height;
    private final boolean fireImmune;
    private final int maxTrackingRange;

    private class_1299(class_1300<T> b) {
        factory = b.factory;
        width = b.width;
        height = b.height;
        fireImmune = b.fireImmune;
        maxTrackingRange = b.maxTrackingRange;
    }

    public T method_5883(class_1937 world) {
        return factory.create(this, world);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public boolean isFireImmune() {
        return fireImmune;
    }

    public int getMaxTrackDistance() {
        return maxTrackingRange * 16;
    }

    public class_2960 getId() {
        return class_7923.field_41177.getId(this);
    }

    public String getTranslationKey() {
        return getId().toTranslationKey("entity");
    }

    private static <T extends class_1297> class_1299<T> register(String id, class_1300<T> builder) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60656(id), builder.method_5905(id));
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;
        private boolean fireImmune;
        private int maxTrackingRange = 5;

        private class_1300(class_4049<T> factory) {
            this.factory = factory;
        }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 spawnGroup) {
            return new class_1300<>(factory);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_1300<T> method_19947() {
            fireImmune = true;
            return this;
        }

        public class_1300<T> method_27299(int range) {
            maxTrackingRange = range;
            return this;
        }

        public class_1300<T> method_27300(int interval) {
            return this;
        }

        public class_1299<T> method_5905(String id) {
            return new class_1299<>(this);
        }
    }
}
