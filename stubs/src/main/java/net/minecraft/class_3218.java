// Stand-in for Minecraft 1.21.1: ServerWorld (ticks its entities, tracks them for players, syncs attachments).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.server.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.Recorder;

public class class_3218 extends class_1937 implements class_5281 {
    private final MinecraftServer server;
    private class_1267 difficulty;
    private final Map<Integer, Set<class_3222>> trackers = new HashMap<>();
    private final Set<Map.Entry<class_1297, AttachmentType<?>>> dirtyAttachments = new LinkedHashSet<>();
    public class_2338 spawnPos = new class_2338(0, -60, 0);

    public class_3218(MinecraftServer server, class_1267 difficulty) {
        this.server = server;
        this.difficulty = difficulty;
    }

    @Override
    public boolean method_8608() {
        return false;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public class_1928 method_8450() {
        return server.method_3767();
    }

    public class_1267 getDifficulty() {
        return difficulty;
    }

    @Override
    public class_3218 method_8410() {
        return this;
    }

    @Override
    public class_1266 method_8404(class_2338 pos) {
        return new class_1266(difficulty);
    }

    public void method_29199(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int method_14199(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        Recorder.record("particle", particleName(particle) + String.format(" %.2f %.2f %.2f x%d", x, y, z, count));
        // This counts every player on the server, while the game counts only the players in this
        // world near enough to be sent the particles.
        return server.method_3760().method_14571().size();
    }

    public List<class_3222> getPlayers() {
        List<class_3222> out = new ArrayList<>();
        for (class_1297 e : entities.values()) if (e instanceof class_3222 p) out.add(p);
        return out;
    }

    // --- ticking ---

    public void tick() {
        time++;
        if (method_8450().method_8355(class_1928.field_19396)) timeOfDay++;
        for (class_1297 e : new ArrayList<>(entities.values())) {
            if (e.method_31481()) continue;
            if (e instanceof class_1308 mob) mob.checkDespawn();
            if (e.method_31481()) continue;
            e.resetPosition();
            e.field_6012++;
            e.method_5773();
        }
        for (class_1297 e : new ArrayList<>(entities.values())) if (e.method_31481() && !(e instanceof class_3222)) removeEntity(e);
        updateTracking();
    }

    @Override
    public void removeEntity(class_1297 entity) {
        super.removeEntity(entity);
        Set<class_3222> watching = trackers.remove(entity.method_5628());
        if (watching != null) for (class_3222 p : watching) entity.method_5742(p);
    }

    /** Players start and stop tracking entities as they come within or leave the entity's tracking range. */
    private void updateTracking() {
        List<class_3222> players = getPlayers();
        for (class_1297 e : new ArrayList<>(entities.values())) {
            Set<class_3222> watching = trackers.computeIfAbsent(e.method_5628(), id -> new HashSet<>());
            double range = Math.min(e.getType().getMaxTrackDistance(), 160);
            for (class_3222 p : players) {
                // This is a square x/z test, while the game compares the circular x/z distance and
                // also needs the entity's chunk to be watched by the player.
                boolean near = p != e && !p.method_31481() && Math.abs(p.method_23317() - e.method_23317()) <= range
                        && Math.abs(p.method_23321() - e.method_23321()) <= range;
                if (near && watching.add(p)) e.method_5837(p);
                else if (!near && watching.remove(p)) e.method_5742(p);
            }
        }
    }

    public Set<class_3222> trackersOf(class_1297 entity) {
        return trackers.getOrDefault(entity.method_5628(), Set.of());
    }

    // --- attachment sync ---

    @Override
    public void attachmentChanged(class_1297 entity, AttachmentType<?> type) {
        dirtyAttachments.add(Map.entry(entity, type));
    }

    /** Sends every changed synced attachment to the players its predicate names, through its packet codec. */
    public void syncAttachments() {
        for (Map.Entry<class_1297, AttachmentType<?>> e : dirtyAttachments) {
            for (class_3222 p : server.method_3760().method_14571()) {
                if (p.method_31481() || !e.getValue().syncPredicate().test(e.getKey(), p)) continue;
                if (e.getKey() != p && !trackersOf(e.getKey()).contains(p)) continue;
                p.networkHandler.connection.toClient.add(Connection.attachment(e.getKey(), e.getValue()));
            }
        }
        dirtyAttachments.clear();
    }

    public void syncAllAttachments(class_3222 player) {
        player.attachments().keySet().forEach(type -> {
            if (type.syncCodec() != null) attachmentChanged(player, type);
        });
    }
}
