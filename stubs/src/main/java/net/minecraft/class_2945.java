// Stand-in for Minecraft 1.21.1: DataTracker (an entity's tracked values) and its Builder.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2945 {
    private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();
    private final Map<class_2940<?>, Object> values;

    private class_2945(Map<class_2940<?>, Object> values) {
        this.values = values;
    }

    /** Ids continue after the highest id of the superclasses, as in the game. */
    public static <T> class_2940<T> method_12791(Class<?> entityClass, class_2941<T> handler) {
        int id = -1;
        for (Class<?> c = entityClass; c != null; c = c.getSuperclass()) {
            if (LAST_IDS.containsKey(c)) {
                id = LAST_IDS.get(c);
                break;
            }
        }
        // No limit on ids here; the game throws once an id would pass 254.
        LAST_IDS.put(entityClass, id + 1);
        return new class_2940<>(id + 1, handler);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> data) {
        if (!values.containsKey(data)) throw new IllegalArgumentException("Unknown tracked data " + data.id());
        return (T) values.get(data);
    }

    public <T> void method_12778(class_2940<T> data, T value) {
        if (!values.containsKey(data)) throw new IllegalArgumentException("Unknown tracked data " + data.id());
        // Stores the value with no dirty mark and no change callback to the entity, both of which
        // the game's tracker gives when the value differs.
        values.put(data, value);
    }

    /** Copies every value into another tracker through its handler's codec, as the network would. */
    @SuppressWarnings("unchecked")
    public void copyTo(class_2945 other) {
        values.forEach((data, value) -> {
            class_9139<class_2540, Object> codec = (class_9139<class_2540, Object>) data.handler().codec();
            class_2540 buf = new class_2540();
            codec.encode(buf, value);
            other.values.put(data, codec.decode(buf));
        });
    }

    public static class class_9222 {
        private final Map<class_2940<?>, Object> values = new LinkedHashMap<>();

        public <T> class_9222 method_56912(class_2940<T> data, T value) {
            values.put(data, value);
            return this;
        }

        public class_2945 build() {
            return new class_2945(values);
        }
    }
}
