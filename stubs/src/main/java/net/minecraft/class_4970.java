// Stand-in for Minecraft 1.21.1: AbstractBlock, its Settings and AbstractBlockState.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.ToIntFunction;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
            class_1268 hand, class_3965 hit) {
        return class_9062.field_47731;
    }

    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    public static class class_2251 {
        float hardness;
        float resistance;
        boolean requiresTool;
        boolean solid = true;
        boolean air;
        class_2498 sounds = class_2498.field_11544;
        ToIntFunction<class_2680> luminance = state -> 0;

        public static class_2251 create() {
            return new class_2251();
        }

        public static class_2251 method_9630(class_4970 block) {
            // Unlike Minecraft's copy, the air flag is not copied, so the copy of an air block's
            // settings is not air.
            class_2251 from = block.settings, s = new class_2251();
            s.hardness = from.hardness;
            s.resistance = from.resistance;
            s.requiresTool = from.requiresTool;
            s.solid = from.solid;
            s.sounds = from.sounds;
            s.luminance = from.luminance;
            return s;
        }

        public class_2251 method_9626(class_2498 sounds) {
            this.sounds = sounds;
            return this;
        }

        public class_2251 method_29292() {
            requiresTool = true;
            return this;
        }

        public class_2251 method_9629(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = resistance;
            return this;
        }

        public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
            this.luminance = luminance;
            return this;
        }

        public class_2251 noCollision() {
            solid = false;
            return this;
        }

        public class_2251 air() {
            air = true;
            solid = false;
            return this;
        }
    }

    public abstract static class class_4971 {
        protected final class_2248 block;
        protected final Map<class_2769<?>, Comparable<?>> properties;

        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> properties) {
            this.block = block;
            this.properties = properties;
        }

        public class_2248 getBlock() {
            return block;
        }

        public boolean method_26215() {
            return block.settings.air;
        }

        /** The stand-in has no liquid blocks. */
        public boolean method_51176() {
            return false;
        }

        public boolean isSolid() {
            return block.settings.solid;
        }

        public class_265 method_26220(class_1922 world, class_2338 pos) {
            // Only a full cube or nothing, chosen by the solid flag, where Minecraft asks the
            // block for its own shape.
            return block.settings.solid ? class_265.FULL : class_265.EMPTY;
        }

        public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
            // Any property is accepted and a new state is built each time, where Minecraft returns
            // a cached state and throws for a property the block lacks.
            Map<class_2769<?>, Comparable<?>> next = new LinkedHashMap<>(properties);
            next.put(property, value);
            return new class_2680(block, next);
        }

        public <T extends Comparable<T>> T get(class_2769<T> property) {
            // A property the state lacks gives null here, where Minecraft throws.
            return property.type().cast(properties.get(property));
        }

        public class_9062 onUseWithItem(class_1799 stack, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand,
                class_3965 hit) {
            return block.method_55765(stack, (class_2680) this, world, pos, player, hand, hit);
        }

        public class_1269 onUse(class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
            return block.method_55766((class_2680) this, world, pos, player, hit);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof class_4971 s && s.block == block && s.properties.equals(properties);
        }

        @Override
        public int hashCode() {
            return block.hashCode() * 31 + properties.hashCode();
        }

        @Override
        public String toString() {
            return "Block{" + class_7923.field_41175.getId(block) + "}" + (properties.isEmpty() ? "" : properties.values());
        }
    }
}
