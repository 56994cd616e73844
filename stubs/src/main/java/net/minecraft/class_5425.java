// Stand-in for Minecraft 1.21.1: ServerWorldAccess.
package net.minecraft;

public interface class_5425 extends class_1922, class_1945 {
    class_3218 method_8410();

    class_1266 method_8404(class_2338 pos);
}
