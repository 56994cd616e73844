// Stand-in for Minecraft 1.21.1: EntityAttribute.
package net.minecraft;

public class class_1320 {
    private final String translationKey;
    private final double fallback;

    protected class_1320(String translationKey, double fallback) {
        this.translationKey = translationKey;
        this.fallback = fallback;
    }

    /**
     * The flag is ignored here; Minecraft stores it for client sync.
     */
    public class_1320 method_26829(boolean tracked) {
        return this;
    }

    public double getDefaultValue() {
        return fallback;
    }

    public double clamp(double value) {
        return value;
    }

    public String getTranslationKey() {
        return translationKey;
    }
}
