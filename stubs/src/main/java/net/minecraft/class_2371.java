// Stand-in for Minecraft 1.21.1: DefaultedList.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;

public class class_2371<E> extends ArrayList<E> {
    public static <E> class_2371<E> of() {
        return new class_2371<>();
    }

    public static <E> class_2371<E> ofSize(int size, E fill) {
        class_2371<E> list = new class_2371<>();
        // The list can grow here; the game's is fixed-size.
        list.addAll(Collections.nCopies(size, fill));
        return list;
    }
}
