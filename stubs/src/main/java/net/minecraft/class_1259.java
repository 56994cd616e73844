// Stand-in for Minecraft 1.21.1: BossBar.
package net.minecraft;

/**
 * The style argument is not stored and method_5406 ignores darkenSky; Minecraft's bar keeps both.
 */
public abstract class class_1259 {
    private class_2561 name;
    private float percent = 1.0F;
    private class_1260 color;

    protected class_1259(class_2561 name, class_1260 color, class_1261 style) {
        this.name = name;
        this.color = color;
    }

    public class_2561 getName() {
        return name;
    }

    public float getPercent() {
        return percent;
    }

    public void method_5408(float percent) {
        this.percent = percent;
    }

    public class_1260 getColor() {
        return color;
    }

    public void method_5416(class_1260 color) {
        this.color = color;
    }

    public class_1259 method_5406(boolean darkenSky) {
        return this;
    }

    public enum class_1260 {
        field_5780(0x00B7EC), field_5783(0xD43BD4);

        private final int rgb;

        class_1260(int rgb) {
            this.rgb = rgb;
        }

        public int rgb() {
            return rgb;
        }
    }

    public enum class_1261 {
        field_5796
    }
}
