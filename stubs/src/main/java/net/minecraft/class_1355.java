// Stand-in for Minecraft 1.21.1: GoalSelector (runs the highest-priority goals whose controls are free).
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class class_1355 {
    private record Entry(int priority, class_1352 goal) {
    }

    private final List<Entry> goals = new ArrayList<>();
    private final List<Entry> running = new ArrayList<>();

    public void method_6277(int priority, class_1352 goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }

    public void tick() {
        running.removeIf(e -> {
            if (e.goal.shouldContinue()) return false;
            e.goal.stop();
            return true;
        });
        for (Entry e : goals) {
            if (running.contains(e)) continue;
            boolean blocked = running.stream().anyMatch(r -> r.priority <= e.priority
                    && r.goal.getControls().stream().anyMatch(e.goal.getControls()::contains));
            if (blocked || !e.goal.canStart()) continue;
            // Every overlapping running goal is stopped, since goals here cannot refuse
            // interruption; Minecraft's goals can decline to stop.
            running.removeIf(r -> {
                if (r.goal.getControls().stream().noneMatch(e.goal.getControls()::contains)) return false;
                r.goal.stop();
                return true;
            });
            e.goal.start();
            running.add(e);
        }
        for (Entry e : new ArrayList<>(running)) e.goal.tick();
    }
}
