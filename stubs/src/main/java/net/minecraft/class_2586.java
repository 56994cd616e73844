// Stand-in for Minecraft 1.21.1: BlockEntity (keeps the data a command merges into it).
package net.minecraft;

public class class_2586 {
    protected class_2487 data = new class_2487();

    public class_2586(class_2338 pos) {
    }

    public void readNbt(class_2487 nbt) {
        nbt.getKeys().forEach(key -> data.putValue(key, nbt.get(key)));
    }

    public class_2487 writeNbt() {
        return data.method_10553();
    }

    public void method_5431() {
    }
}
