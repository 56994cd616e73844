// Stand-in for Minecraft 1.21.1: RegistryEntry, with its Reference (registered) and Direct (unregistered) forms.
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
    T comp_349();

    Optional<class_5321<T>> method_40230();

    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;

        class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T comp_349() {
            return value;
        }

        @Override
        public Optional<class_5321<T>> method_40230() {
            return Optional.of(key);
        }

        public class_2960 id() {
            return key.method_29177();
        }

        @Override
        public String toString() {
            // Prints just the id, where the game prints the whole registry key and the value.
            return "Reference{" + key.method_29177() + "}";
        }
    }

    record class_6881<T>(T comp_349) implements class_6880<T> {
        @Override
        public Optional<class_5321<T>> method_40230() {
            return Optional.empty();
        }
    }
}
