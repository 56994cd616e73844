// Stand-in for Minecraft 1.21.1: ModifiableWorld.
package net.minecraft;

public interface class_1945 {
    boolean method_8649(class_1297 entity);

    boolean setBlockState(class_2338 pos, class_2680 state);
}
