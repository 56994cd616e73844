// Stand-in for Minecraft 1.21.1: ItemStack.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1792) null, 0);
    /**
     * Stacks here carry only an item and a count; Minecraft stacks also hold data components.
     */
    private final class_1792 item;
    private int count;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean method_7960() {
        return item == null || item == class_1802.AIR || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.AIR : item;
    }

    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void increment(int amount) {
        setCount(count + amount);
    }

    public void method_7934(int amount) {
        setCount(count - amount);
    }

    public void method_57008(int amount, class_1309 entity) {
        if (!(entity instanceof class_1657 player && player.method_31549().field_7477)) method_7934(amount);
    }

    public int getMaxCount() {
        return method_7909().getMaxCount();
    }

    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, method_7947());
        class_1799 out = copyWithCount(taken);
        method_7934(taken);
        return out;
    }

    public class_1799 method_7972() {
        return method_7960() ? field_8037 : new class_1799(item, count);
    }

    public class_1799 copyWithCount(int amount) {
        return method_7960() ? field_8037 : new class_1799(item, amount);
    }

    public class_1271<class_1799> method_7913(class_1937 world, class_1657 user, class_1268 hand) {
        return method_7909().method_7836(world, user, hand);
    }

    public class_2561 getName() {
        return method_7909().getName();
    }

    public List<class_2561> getTooltip() {
        List<class_2561> lines = new ArrayList<>();
        lines.add(getName().method_27661().method_27692(method_7909().getRarity().getFormatting()));
        method_7909().method_7851(this, class_1792.class_9635.DEFAULT, lines, class_1836.BASIC);
        return lines;
    }

    public static boolean areItemsEqual(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909();
    }

    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        nbt.putString("id", class_7923.field_41178.getId(method_7909()).toString());
        nbt.method_10569("count", method_7947());
        return nbt;
    }

    public static class_1799 fromNbt(class_2487 nbt) {
        class_2960 id = class_2960.tryParse(nbt.getString("id"));
        if (id == null || !class_7923.field_41178.containsId(id)) return field_8037;
        return new class_1799(class_7923.field_41178.method_10223(id), nbt.method_10545("count") ? nbt.method_10550("count") : 1);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_1799 s && s.method_7909() == method_7909() && s.method_7947() == method_7947();
    }

    @Override
    public int hashCode() {
        return Objects.hash(method_7909(), method_7947());
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
