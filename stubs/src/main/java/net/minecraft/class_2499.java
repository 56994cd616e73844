// Stand-in for Minecraft 1.21.1: NbtList.
package net.minecraft;

import java.util.ArrayList;
import java.util.stream.Collectors;

/**
 * Mixed element types are accepted; the game's list throws on adding an element of another type.
 */
public class class_2499 extends ArrayList<Object> implements class_2520 {
    @Override
    public byte getType() {
        return 9;
    }

    public byte elementType() {
        return isEmpty() ? 0 : class_2520.typeOf(get(0));
    }

    public class_2487 getCompound(int index) {
        return index < size() && get(index) instanceof class_2487 c ? c : new class_2487();
    }

    @Override
    public String toString() {
        return stream().map(class_2520::toSnbt).collect(Collectors.joining(",", "[", "]"));
    }
}
