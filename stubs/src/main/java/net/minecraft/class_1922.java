// Stand-in for Minecraft 1.21.1: BlockView.
package net.minecraft;

public interface class_1922 {
    class_2680 method_8320(class_2338 pos);

    class_2586 method_8321(class_2338 pos);

    /**
     * This is abstract here, unlike the game's BlockView, where raycast is a default method.
     */
    class_3965 method_17742(class_3959 context);
}
