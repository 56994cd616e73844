// Stand-in for Minecraft 1.21.1: StructureWorldAccess.
package net.minecraft;

public interface class_5281 extends class_5425 {
    class_2338 method_8598(class_2902.class_2903 type, class_2338 pos);

    int method_8624(class_2902.class_2903 type, int x, int z);

    int method_31607();
}
