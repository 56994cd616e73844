// Stand-in for Fabric API: the entries of a tab being built.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.List;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_1935;

public record FabricItemGroupEntries(List<class_1799> stacks) implements class_1761.class_7704 {
    @Override
    public void method_45421(class_1935 item) {
        stacks.add(new class_1799(item));
    }
}
