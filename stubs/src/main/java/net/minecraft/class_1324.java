// Stand-in for Minecraft 1.21.1: EntityAttributeInstance (base value plus modifiers, computed as the game does).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1324 {
    private final class_6880<class_1320> attribute;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public class_1324(class_6880<class_1320> attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    public void method_26835(class_1322 modifier) {
        if (modifiers.containsKey(modifier.id())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(modifier.id(), modifier);
    }

    /**
     * Adds the modifier without marking it persistent; Minecraft also keeps persistent modifiers
     * apart so they are saved with the entity, which this stub does not.
     */
    public void method_26837(class_1322 modifier) {
        method_26835(modifier);
    }

    public class_1322 method_6199(class_2960 id) {
        return modifiers.get(id);
    }

    public boolean method_6200(class_2960 id) {
        return modifiers.remove(id) != null;
    }

    public Map<class_2960, class_1322> getModifiers() {
        return modifiers;
    }

    public double getValue() {
        double value = baseValue;
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6328) value += m.value();
        double result = value;
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6330) result += value * m.value();
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6331) result *= 1.0 + m.value();
        return attribute.comp_349().clamp(result);
    }

    /** Copies base value and modifiers, as the game does when syncing or respawning. */
    public void copyFrom(class_1324 other) {
        baseValue = other.baseValue;
        modifiers.clear();
        modifiers.putAll(other.modifiers);
    }
}
