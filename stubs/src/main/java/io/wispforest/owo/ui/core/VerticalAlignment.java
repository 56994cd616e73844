// Stand-in for owo-lib (io.wispforest.owo.ui.core): vertical alignment.
package io.wispforest.owo.ui.core;

public enum VerticalAlignment {
    TOP, CENTER, BOTTOM;

    /** The offset of something of the given size within the span. */
    public int align(int size, int span) {
        return ordinal() * (span - size) / 2;
    }
}
