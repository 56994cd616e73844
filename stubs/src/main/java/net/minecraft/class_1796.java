// Stand-in for Minecraft 1.21.1: ItemCooldownManager.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
    private record Entry(int start, int end) {
    }

    private final Map<class_1792, Entry> entries = new HashMap<>();
    private int tick;

    public boolean method_7904(class_1792 item) {
        return method_7905(item, 0.0F) > 0.0F;
    }

    public float method_7905(class_1792 item, float partialTicks) {
        Entry e = entries.get(item);
        if (e == null) return 0.0F;
        float total = e.end - e.start, left = e.end - (tick + partialTicks);
        return class_3532.method_15363(left / total, 0.0F, 1.0F);
    }

    /**
     * No update hook runs here. Minecraft calls onCooldownUpdate, which on the server sends the
     * cooldown to the client.
     */
    public void method_7906(class_1792 item, int duration) {
        entries.put(item, new Entry(tick, tick + duration));
    }

    public void update() {
        tick++;
        entries.values().removeIf(e -> e.end <= tick);
    }

    /** Copies the remaining cooldowns to another manager, as the server tells its client. */
    public void copyTo(class_1796 other) {
        other.entries.clear();
        entries.forEach((item, e) -> other.entries.put(item, new Entry(other.tick - (tick - e.start), other.tick + (e.end - tick))));
    }
}
