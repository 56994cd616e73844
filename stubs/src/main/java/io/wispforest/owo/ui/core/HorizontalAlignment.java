// Stand-in for owo-lib (io.wispforest.owo.ui.core): horizontal alignment.
package io.wispforest.owo.ui.core;

public enum HorizontalAlignment {
    LEFT, CENTER, RIGHT;

    /** The offset of something of the given size within the span. */
    public int align(int size, int span) {
        return ordinal() * (span - size) / 2;
    }
}
