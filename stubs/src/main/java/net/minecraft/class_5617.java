// Stand-in for Minecraft 1.21.1: EntityRendererFactory and its Context.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    record class_5618(class_898 dispatcher, class_327 textRenderer) {
    }
}
