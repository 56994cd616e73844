// Stand-in for Minecraft 1.21.1: PlacedFeature (the configured feature it places).
package net.minecraft;

public record class_6796(class_2960 feature) {
}
