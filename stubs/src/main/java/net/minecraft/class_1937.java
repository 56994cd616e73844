// Stand-in for Minecraft 1.21.1: World (a sparse block map over flat ground, entities, raycasts, sounds, particles, explosions, time).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.Recorder;

public abstract class class_1937 implements class_1922, class_1945 {
    public static final int BOTTOM_Y = -64;
    public static final int TOP_Y = 320;
    protected final Map<Long, class_2680> blocks = new HashMap<>();
    protected final Map<Long, class_2586> blockEntities = new HashMap<>();
    protected final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    /** Seeded afresh each time the level opens, as the game seeds it, not with the world seed. */
    protected final class_5819 random = class_5819.create();
    private final class_8109 damageSources = new class_8109();
    protected int maxBlockY = -61;
    protected long time;
    protected long timeOfDay;
    protected boolean raining;

    public abstract boolean method_8608();

    public abstract MinecraftServer getServer();

    public abstract class_1928 method_8450();

    public class_5455 getRegistryManager() {
        return getServer().getRegistryManager();
    }

    public void attachmentChanged(class_1297 entity, AttachmentType<?> type) {
    }

    // --- blocks ---

    private static long key(class_2338 pos) {
        return ((long) pos.method_10263() & 0x3FFFFFF) << 38 | ((long) pos.method_10260() & 0x3FFFFFF) << 12 | (pos.method_10264() & 0xFFF);
    }

    /** The flat ground: bedrock, two dirt, grass at y -61, air above. */
    private static class_2680 flat(int y) {
        if (y == -64) return class_2246.BEDROCK.method_9564();
        if (y == -63 || y == -62) return class_2246.DIRT.method_9564();
        if (y == -61) return class_2246.GRASS_BLOCK.method_9564();
        return class_2246.field_10124.method_9564();
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        // Positions outside -64 to 319 read as air, and setBlockState refuses them; the game takes
        // these bounds from the dimension instead of fixing them.
        if (pos.method_10264() < BOTTOM_Y || pos.method_10264() >= TOP_Y) return class_2246.field_10124.method_9564();
        class_2680 state = blocks.get(key(pos));
        // A position never set falls back to one fixed flat column, whatever its x and z, with no
        // terrain generation behind it.
        return state != null ? state : flat(pos.method_10264());
    }

    @Override
    public boolean setBlockState(class_2338 pos, class_2680 state) {
        if (pos.method_10264() < BOTTOM_Y || pos.method_10264() >= TOP_Y) return false;
        long k = key(pos);
        class_2680 old = method_8320(pos);
        blocks.put(k, state);
        maxBlockY = Math.max(maxBlockY, pos.method_10264());
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(k);
            class_2586 entity = state.getBlock().createBlockEntity(pos);
            if (entity != null) blockEntities.put(k, entity);
        }
        return true;
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(key(pos));
    }

    public Map<Long, class_2680> blockOverrides() {
        return blocks;
    }

    public int method_8624(class_2902.class_2903 type, int x, int z) {
        for (int y = Math.min(TOP_Y - 1, maxBlockY); y >= BOTTOM_Y; y--) if (type.blocks(method_8320(new class_2338(x, y, z)))) return y + 1;
        return BOTTOM_Y;
    }

    public class_2338 method_8598(class_2902.class_2903 type, class_2338 pos) {
        return new class_2338(pos.method_10263(), method_8624(type, pos.method_10263(), pos.method_10260()), pos.method_10260());
    }

    public int method_31607() {
        return BOTTOM_Y;
    }

    /** Walks the blocks along the segment and stops at the first solid one. */
    @Override
    public class_3965 method_17742(class_3959 context) {
        // Every solid block counts as a full cube and only the context's two end points are read,
        // so collision shapes and fluids play no part, unlike the game; a solid start block is hit
        // at t = 0 with an upward normal.
        class_243 a = context.start(), b = context.end();
        double dx = b.field_1352 - a.field_1352, dy = b.field_1351 - a.field_1351, dz = b.field_1350 - a.field_1350;
        int x = class_3532.floor(a.field_1352), y = class_3532.floor(a.field_1351), z = class_3532.floor(a.field_1350);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tx = sx == 0 ? Double.MAX_VALUE : ((sx > 0 ? x + 1 : x) - a.field_1352) / dx;
        double ty = sy == 0 ? Double.MAX_VALUE : ((sy > 0 ? y + 1 : y) - a.field_1351) / dy;
        double tz = sz == 0 ? Double.MAX_VALUE : ((sz > 0 ? z + 1 : z) - a.field_1350) / dz;
        double ddx = sx == 0 ? 0 : sx / dx, ddy = sy == 0 ? 0 : sy / dy, ddz = sz == 0 ? 0 : sz / dz;
        double t = 0;
        class_2382 normal = new class_2382(0, 1, 0);
        for (int guard = 0; guard < 10000 && t <= 1; guard++) {
            class_2338 pos = new class_2338(x, y, z);
            if (method_8320(pos).isSolid()) return new class_3965(a.method_35590(b, t), normal, pos, false);
            if (tx <= ty && tx <= tz) {
                t = tx;
                tx += ddx;
                x += sx;
                normal = new class_2382(-sx, 0, 0);
            } else if (ty <= tz) {
                t = ty;
                ty += ddy;
                y += sy;
                normal = new class_2382(0, -sy, 0);
            } else {
                t = tz;
                tz += ddz;
                z += sz;
                normal = new class_2382(0, 0, -sz);
            }
        }
        return class_3965.miss(b);
    }

    // --- entities ---

    @Override
    public boolean method_8649(class_1297 entity) {
        if (entity.method_31481() || entities.containsKey(entity.method_5628())) return false;
        entity.setWorld(this);
        entities.put(entity.method_5628(), entity);
        return true;
    }

    public void removeEntity(class_1297 entity) {
        entities.remove(entity.method_5628());
    }

    public class_1297 method_8469(int id) {
        return entities.get(id);
    }

    public Collection<class_1297> entities() {
        return entities.values();
    }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> out = new ArrayList<>();
        for (class_1297 e : entities.values())
            if (e != except && !e.method_31481() && e.method_5829().intersects(box) && predicate.test(e)) out.add(e);
        return out;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities.values())
            if (type.isInstance(e) && !e.method_31481() && e.method_5829().intersects(box) && predicate.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    // --- effects ---

    public class_8109 method_48963() {
        return damageSources;
    }

    public class_5819 method_8409() {
        return random;
    }

    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
        // Only records a line, for example "particle <name> 1.00 2.00 3.00"; no particle is
        // spawned or sent.
        Recorder.record("particle", particleName(particle) + String.format(" %.2f %.2f %.2f", x, y, z));
    }

    protected static String particleName(class_2394 particle) {
        class_2960 id = class_7923.PARTICLE_TYPE.getId(particle.getType());
        return id == null ? "?" : id.method_12832();
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        Recorder.record("sound", sound.id() + String.format(" %.2f %.2f %.2f", x, y, z));
    }

    public void method_60511(class_1657 except, double x, double y, double z, class_6880<class_3414> sound, class_3419 category,
            float volume, float pitch) {
        method_43128(except, x, y, z, sound.comp_349(), category, volume, pitch);
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, category, volume, pitch);
    }

    /** Damages and pushes the entities around; the NONE source type breaks no block. */
    public void method_8437(class_1297 source, double x, double y, double z, float power, class_7867 type) {
        // Unlike the game, damage and push ignore how much of the entity the blast can see, the
        // damage is not rounded down and nothing is returned; for example, power 4 gives r = 8,
        // and an entity 4 away gets impact 0.5 and (0.25 + 0.5) / 2 * 7 * 8 + 1 = 22 damage.
        method_8406(class_2398.field_11236, x, y, z, 0, 0, 0);
        method_60511(null, x, y, z, class_3417.field_15152, class_3419.field_15245, 4.0F, 1.0F);
        if (method_8608()) return;
        class_243 center = new class_243(x, y, z);
        double r = power * 2.0;
        for (class_1297 e : method_8333(source, new class_238(center, center).method_1014(r + 1), e -> true)) {
            double dist = e.method_19538().method_1022(center) / r;
            if (dist > 1.0) continue;
            class_243 dir = (e instanceof class_1309 ? e.method_33571() : e.method_19538()).method_1020(center).method_1029();
            double impact = 1.0 - dist;
            e.method_5643(damageSources.explosion(source), (float) ((impact * impact + impact) / 2.0 * 7.0 * r + 1.0));
            double push = impact;
            if (e instanceof class_1309 living && living.method_5996(class_5134.field_23718) != null)
                push *= 1.0 - living.method_45325(class_5134.field_23718);
            e.method_18799(e.method_18798().method_1019(dir.method_1021(push)));
        }
    }

    // --- time ---

    public long method_8510() {
        return time;
    }

    public long getTimeOfDay() {
        return timeOfDay;
    }

    public boolean isNight() {
        // Night is read from the clock alone, ticks 13000 to 22999 of each day, while the game
        // derives it from how dark the sky is.
        long t = timeOfDay % 24000;
        return t >= 13000 && t < 23000;
    }

    public boolean isRaining() {
        return raining;
    }

    public void setRaining(boolean raining) {
        this.raining = raining;
    }

    public enum class_7867 {
        field_40888
    }
}
