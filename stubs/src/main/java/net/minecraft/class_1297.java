// Stand-in for Minecraft 1.21.1: Entity (position, motion, rotation, age, tracked data, NBT, attachments, block collision).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.server.NbtOps;

/**
 * Keeps position, motion, rotation, fire, flags, NBT and Fabric attachments in plain fields.
 * Unlike the game's Entity, this stub stores no bounding box, has no water, lava or portal
 * handling in its tick, and never changes the entity's size with pose.
 */
public abstract class class_1297 implements AttachmentTarget {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final class_1299<?> type;
    protected class_1937 world;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    public boolean field_5960;
    public final class_5819 field_5974 = class_5819.create();
    public float field_5982;
    public float field_6004;
    protected final class_2945 field_6011;
    public int field_6012;
    public float field_6017;
    public boolean field_6037;
    public double prevX, prevY, prevZ;
    private double x, y, z;
    private class_243 velocity = class_243.field_1353;
    private float yaw, pitch;
    private boolean removed;
    protected boolean onGround;
    private boolean noGravity;
    private int fireTicks;
    private int frozenTicks;
    private class_4050 pose = class_4050.STANDING;
    private boolean sneaking;
    private boolean invisible;
    private boolean silent;
    private boolean invulnerable;
    private class_2561 customName;
    private boolean customNameVisible;
    final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        class_2945.class_9222 builder = new class_2945.class_9222();
        method_5693(builder);
        this.field_6011 = builder.build();
    }

    protected abstract void method_5693(class_2945.class_9222 builder);

    protected abstract void method_5749(class_2487 nbt);

    protected abstract void method_5652(class_2487 nbt);

    public class_1299<?> getType() {
        return type;
    }

    public class_1937 method_37908() {
        return world;
    }

    public void setWorld(class_1937 world) {
        this.world = world;
    }

    public int method_5628() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public class_2945 getDataTracker() {
        return field_6011;
    }

    // --- position, motion, rotation ---

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_2338 method_24515() {
        return class_2338.method_49638(method_19538());
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_33574(class_243 pos) {
        method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public void resetPosition() {
        prevX = x;
        prevY = y;
        prevZ = z;
        field_5982 = yaw;
        field_6004 = pitch;
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        method_36456(yaw);
        method_36457(pitch);
        resetPosition();
    }

    public void method_29495(class_243 pos) {
        method_33574(pos);
        resetPosition();
    }

    public void method_5859(double x, double y, double z) {
        method_5808(x, y, z, yaw, pitch);
    }

    public class_243 method_30950(float delta) {
        return new class_243(class_3532.lerp(delta, prevX, x), class_3532.lerp(delta, prevY, y), class_3532.lerp(delta, prevZ, z));
    }

    public float method_17682() {
        return type.getHeight();
    }

    public float getWidth() {
        return type.getWidth();
    }

    /**
     * Eye height here is always 0.85 of the type's height. The game takes it from the entity's
     * dimensions, so a player's eyes sit at 1.62 rather than the 1.53 this gives for a height of
     * 1.8.
     */
    public float method_5751() {
        return method_17682() * 0.85F;
    }

    public class_243 method_33571() {
        return new class_243(x, y + method_5751(), z);
    }

    public class_238 method_5829() {
        double w = getWidth() / 2;
        return new class_238(x - w, y, z - w, x + w, y + method_17682(), z + w);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        method_18799(new class_243(x, y, z));
    }

    public void method_5762(double x, double y, double z) {
        method_18799(velocity.method_1031(x, y, z));
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    /**
     * A non-finite yaw or pitch is dropped silently in this stub; the game also reports it as an
     * error.
     */
    public void method_36456(float yaw) {
        if (Float.isFinite(yaw)) this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        if (Float.isFinite(pitch)) this.pitch = Math.max(-90.0F, Math.min(90.0F, pitch));
    }

    /**
     * Returns the yaw for every entity, living ones included, whereas the game's Entity gives 0
     * and LivingEntity gives its own head yaw.
     */
    public float method_43078() {
        return yaw;
    }

    public class_243 method_5828(float delta) {
        float p = delta == 1.0F ? pitch : class_3532.method_16439(delta, field_6004, pitch);
        float w = delta == 1.0F ? yaw : class_3532.method_16439(delta, field_5982, yaw);
        float f = p * 0.017453292F, g = -w * 0.017453292F;
        float h = class_3532.method_15362(g), i = class_3532.method_15374(g), j = class_3532.method_15362(f), k = class_3532.method_15374(f);
        return new class_243(i * j, -k, h * j);
    }

    public boolean isOnGround() {
        return onGround;
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean hasNoGravity() {
        return noGravity;
    }

    /** Moves by delta, stopped by solid blocks, stepping up to stepHeight(); lands and takes fall damage as the game does. */
    public void move(class_243 delta) {
        if (field_5960) {
            method_5814(x + delta.field_1352, y + delta.field_1351, z + delta.field_1350);
            return;
        }
        // This stub treats every solid block as a full cube and always clears Y, then X, then Z.
        // The game uses each block's collision shape and clears Z before X when the Z movement is
        // the larger.
        class_238 box = method_5829();
        double dy = clip(box, 1, delta.field_1351);
        box = shift(box, 0, dy, 0);
        double dx = clip(box, 0, delta.field_1352);
        box = shift(box, dx, 0, 0);
        double dz = clip(box, 2, delta.field_1350);
        box = shift(box, 0, 0, dz);
        boolean landing = dy != delta.field_1351 && delta.field_1351 < 0;
        if ((dx != delta.field_1352 || dz != delta.field_1350) && (onGround || landing) && stepHeight() > 0) {
            class_238 up = shift(method_5829(), 0, clip(method_5829(), 1, stepHeight()), 0);
            double sx = clip(up, 0, delta.field_1352);
            up = shift(up, sx, 0, 0);
            double sz = clip(up, 2, delta.field_1350);
            up = shift(up, 0, 0, sz);
            up = shift(up, 0, clip(up, 1, -stepHeight()), 0);
            if (sx * sx + sz * sz > dx * dx + dz * dz) {
                box = up;
                dx = sx;
                dz = sz;
            }
        }
        double moved = box.minY - y;
        method_5814(box.minX + getWidth() / 2, box.minY, box.minZ + getWidth() / 2);
        onGround = landing;
        method_18799(new class_243(dx != delta.field_1352 ? 0 : velocity.field_1352, dy != delta.field_1351 ? 0 : velocity.field_1351,
                dz != delta.field_1350 ? 0 : velocity.field_1350));
        if (onGround) {
            if (field_6017 > 0) method_5747(field_6017, 1.0F, world.method_48963().fall());
            field_6017 = 0;
        } else if (moved < 0) {
            field_6017 -= (float) moved;
        }
    }

    protected float stepHeight() {
        return 0;
    }

    private static class_238 shift(class_238 b, double dx, double dy, double dz) {
        return new class_238(b.minX + dx, b.minY + dy, b.minZ + dz, b.maxX + dx, b.maxY + dy, b.maxZ + dz);
    }

    /** How far the box can move along an axis before touching a solid block. */
    private double clip(class_238 box, int axis, double d) {
        if (d == 0) return 0;
        class_238 swept = box.stretch(new class_243(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0));
        for (int bx = class_3532.floor(swept.minX); bx <= class_3532.floor(swept.maxX - 1e-7); bx++)
            for (int by = class_3532.floor(swept.minY); by <= class_3532.floor(swept.maxY - 1e-7); by++)
                for (int bz = class_3532.floor(swept.minZ); bz <= class_3532.floor(swept.maxZ - 1e-7); bz++) {
                    if (!world.method_8320(new class_2338(bx, by, bz)).isSolid()) continue;
                    double lo = axis == 0 ? bx : axis == 1 ? by : bz;
                    double min = axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ;
                    double max = axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ;
                    if (d > 0 && lo >= max - 1e-7) d = Math.min(d, lo - max);
                    else if (d < 0 && lo + 1 <= min + 1e-7) d = Math.max(d, lo + 1 - min);
                }
        return d;
    }

    // --- lifecycle ---

    public void method_5773() {
        // Only fire burns down here; the game's base tick also handles water, lava and portals,
        // and puts out fire in water.
        if (fireTicks > 0) {
            if (type.isFireImmune()) {
                fireTicks = Math.max(0, fireTicks - 4);
            } else {
                if (fireTicks % 20 == 0) method_5643(method_48923().onFire(), 1.0F);
                fireTicks--;
            }
        }
    }

    public boolean method_5805() {
        return !removed;
    }

    public void method_31472() {
        removed = true;
    }

    public boolean method_31481() {
        return removed;
    }

    /** Entities that can be hit by projectiles and attacks. */
    public boolean canHit() {
        return false;
    }

    public boolean method_5810() {
        return false;
    }

    public boolean method_5822(boolean allowVehicles) {
        return true;
    }

    public void method_5837(class_3222 player) {
    }

    public void method_5742(class_3222 player) {
    }

    // --- damage and fire ---

    public class_8109 method_48923() {
        return world.method_48963();
    }

    public boolean method_5679(class_1282 source) {
        return removed || invulnerable && !source.method_49708(class_8111.GENERIC_KILL)
                || source.method_48789(class_8103.IS_FIRE) && type.isFireImmune();
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) {
        return false;
    }

    public void method_5639(float seconds) {
        if (!type.isFireImmune()) fireTicks = Math.max(fireTicks, (int) (seconds * 20));
    }

    public boolean isOnFire() {
        return fireTicks > 0;
    }

    public void method_32317(int frozenTicks) {
        this.frozenTicks = frozenTicks;
    }

    public int getFrozenTicks() {
        return frozenTicks;
    }

    // --- flags ---

    public void method_18380(class_4050 pose) {
        this.pose = pose;
    }

    public class_4050 getPose() {
        return pose;
    }

    public void method_5660(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public boolean method_5767() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isSilent() {
        return silent;
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        if (!silent) world.method_43128(null, x, y, z, sound, class_3419.field_15251, volume, pitch);
    }

    public class_2561 method_5477() {
        return customName != null ? customName : class_2561.method_43471(type.getTranslationKey());
    }

    /**
     * Gives just the name, whereas the game's display name also applies team decoration and adds a
     * hover event.
     */
    public class_2561 method_5476() {
        return method_5477();
    }

    public void setCustomName(class_2561 name) {
        customName = name;
    }

    public class_2561 getCustomName() {
        return customName;
    }

    // --- commands and registries ---

    public class_2168 method_5671() {
        return new class_2168(world.getServer(), this, method_19538(), (class_3218) world, 0);
    }

    public class_5455 method_56673() {
        return world.getRegistryManager();
    }

    // --- NBT ---

    public class_2487 method_5647(class_2487 nbt) {
        // Writes only the keys below, with the UUID as a string and the custom name as plain text.
        // The game stores the UUID as four ints and the name as JSON, and also saves air, tags,
        // passengers and more.
        class_2499 pos = new class_2499();
        pos.add(x);
        pos.add(y);
        pos.add(z);
        nbt.method_10566("Pos", pos);
        class_2499 motion = new class_2499();
        motion.add(velocity.field_1352);
        motion.add(velocity.field_1351);
        motion.add(velocity.field_1350);
        nbt.method_10566("Motion", motion);
        class_2499 rotation = new class_2499();
        rotation.add(yaw);
        rotation.add(pitch);
        nbt.method_10566("Rotation", rotation);
        nbt.putFloat("FallDistance", field_6017);
        nbt.putValue("Fire", (short) fireTicks);
        nbt.method_10556("OnGround", onGround);
        nbt.method_10556("Invulnerable", invulnerable);
        nbt.putString("UUID", uuid.toString());
        if (customName != null) nbt.putString("CustomName", customName.getString());
        if (customNameVisible) nbt.method_10556("CustomNameVisible", true);
        if (silent) nbt.method_10556("Silent", true);
        if (noGravity) nbt.method_10556("NoGravity", true);
        class_2487 attached = new class_2487();
        attachments.forEach((t, value) -> writeAttachment(attached, t, value));
        if (!attached.getKeys().isEmpty()) nbt.method_10566("fabric:attachments", attached);
        method_5652(nbt);
        return nbt;
    }

    @SuppressWarnings("unchecked")
    private static <A> void writeAttachment(class_2487 into, AttachmentType<A> type, Object value) {
        if (!type.isPersistent()) return;
        type.persistenceCodec().encodeStart(NbtOps.INSTANCE, (A) value)
                .resultOrPartial(e -> net.minecraft.server.Resources.LOGGER.warn("Couldn't save attachment {}: {}", type.identifier(), e))
                .ifPresent(v -> into.putValue(type.identifier().toString(), v));
    }

    public void readNbt(class_2487 nbt) {
        if (nbt.method_10545("Pos")) {
            class_2499 pos = (class_2499) nbt.get("Pos");
            method_5814(((Number) pos.get(0)).doubleValue(), ((Number) pos.get(1)).doubleValue(), ((Number) pos.get(2)).doubleValue());
            resetPosition();
        }
        if (nbt.method_10545("Rotation")) {
            class_2499 rot = (class_2499) nbt.get("Rotation");
            method_36456(((Number) rot.get(0)).floatValue());
            method_36457(((Number) rot.get(1)).floatValue());
        }
        if (nbt.method_10545("Motion")) {
            class_2499 m = (class_2499) nbt.get("Motion");
            method_18800(((Number) m.get(0)).doubleValue(), ((Number) m.get(1)).doubleValue(), ((Number) m.get(2)).doubleValue());
        }
        field_6017 = nbt.getFloat("FallDistance");
        fireTicks = nbt.method_10550("Fire");
        onGround = nbt.method_10577("OnGround");
        invulnerable = nbt.method_10577("Invulnerable");
        if (nbt.method_10545("UUID")) uuid = UUID.fromString(nbt.getString("UUID"));
        if (nbt.method_10545("CustomName")) customName = parseName(nbt.getString("CustomName"));
        customNameVisible = nbt.method_10577("CustomNameVisible");
        silent = nbt.method_10577("Silent");
        noGravity = nbt.method_10577("NoGravity");
        class_2487 attached = nbt.getCompound("fabric:attachments");
        for (String key : attached.getKeys()) {
            AttachmentType<?> t = AttachmentRegistry.TYPES.get(class_2960.tryParse(key));
            if (t != null && t.isPersistent()) readAttachment(t, attached.get(key));
        }
        method_5749(nbt);
    }

    private <A> void readAttachment(AttachmentType<A> type, Object value) {
        type.persistenceCodec().parse(NbtOps.INSTANCE, value)
                .resultOrPartial(e -> net.minecraft.server.Resources.LOGGER.warn("Couldn't load attachment {}: {}", type.identifier(), e))
                .ifPresent(v -> setAttached(type, v));
    }

    /** A custom name is either plain text or a JSON text component with a "text" field. */
    private static class_2561 parseName(String raw) {
        try {
            var json = com.google.gson.JsonParser.parseString(raw);
            if (json.isJsonObject() && json.getAsJsonObject().has("text")) return class_2561.method_43470(json.getAsJsonObject().get("text").getAsString());
            if (json.isJsonPrimitive()) return class_2561.method_43470(json.getAsString());
        } catch (RuntimeException ignored) {
        }
        return class_2561.method_43470(raw);
    }

    // --- attachments (Fabric API) ---

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getAttached(AttachmentType<T> type) {
        return (T) attachments.get(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T setAttached(AttachmentType<T> type, T value) {
        T old = (T) (value == null ? attachments.remove(type) : attachments.put(type, value));
        if (world != null && !world.method_8608() && type.syncCodec() != null) world.attachmentChanged(this, type);
        return old;
    }

    /** Copies attachments to another entity as Fabric does on respawn: all of them, or only copyOnDeath ones after a death. */
    public void transferAttachments(class_1297 to, boolean death) {
        attachments.forEach((t, v) -> {
            if (!death || t.copyOnDeath()) to.attachments.put(t, v);
        });
    }

    public Map<AttachmentType<?>, Object> attachments() {
        return attachments;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + method_5477().getString() + "'/" + id + ", x=" + String.format("%.2f", x)
                + ", y=" + String.format("%.2f", y) + ", z=" + String.format("%.2f", z) + "]";
    }
}
