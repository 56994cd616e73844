// Stand-in for Minecraft 1.21.1: DefaultAttributeContainer and its Builder.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5132 {
    private final Map<class_6880<class_1320>, Double> values;

    private class_5132(Map<class_6880<class_1320>, Double> values) {
        this.values = values;
    }

    public static class_5133 builder() {
        return new class_5133();
    }

    public Map<class_6880<class_1320>, Double> values() {
        return values;
    }

    public static class class_5133 {
        private final Map<class_6880<class_1320>, Double> values = new LinkedHashMap<>();

        public class_5133 method_26867(class_6880<class_1320> attribute) {
            values.put(attribute, attribute.comp_349().getDefaultValue());
            return this;
        }

        public class_5133 method_26868(class_6880<class_1320> attribute, double base) {
            values.put(attribute, base);
            return this;
        }

        public class_5132 build() {
            return new class_5132(new LinkedHashMap<>(values));
        }
    }
}
