// Stand-in for Minecraft 1.21.1: LivingEntity (health, attributes, status effects, damage through the Fabric events, death, walking).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.server.Loot;

/**
 * Keeps health, attributes, a few effects, damage, death and walking in plain fields. Much of the
 * game's LivingEntity, such as jumping, equipment beyond the hands, experience and enchantment
 * effects, is absent from this stub.
 */
public abstract class class_1309 extends class_1297 {
    /** Default attributes per entity type, as DefaultAttributeRegistry holds them (players excepted). */
    public static final Map<class_1299<?>, class_5132> DEFAULT_ATTRIBUTES = new HashMap<>();
    private static final class_2960 SLOWNESS_ID = class_2960.method_60656("effect.slowness");
    private static final class_2960 WEAKNESS_ID = class_2960.method_60656("effect.weakness");
    public float field_6241;
    public float field_6259;
    public float field_6283;
    public float prevBodyYaw;
    private final Map<class_6880<class_1320>, class_1324> attributes = new LinkedHashMap<>();
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final class_1799[] hands = {class_1799.field_8037, class_1799.field_8037};
    private float health;
    private float absorption;
    protected boolean dead;
    public int deathTime;
    public int hurtTime;
    private int timeUntilRegen;
    private float lastDamageTaken;
    private class_1309 attacker;
    private int handSwingTicks = -1;
    private int prevHandSwingTicks = -1;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132 defaults = type == class_1299.PLAYER ? class_1657.method_26956().build() : DEFAULT_ATTRIBUTES.get(type);
        if (defaults == null) throw new IllegalStateException("No default attributes for " + type.getId());
        defaults.values().forEach((attribute, base) -> attributes.put(attribute, new class_1324(attribute, base)));
        health = method_6063();
    }

    public static class_5132.class_5133 createLivingAttributes() {
        return class_5132.builder().method_26867(class_5134.field_23716).method_26867(class_5134.field_23718)
                .method_26867(class_5134.field_23719).method_26867(class_5134.field_23724).method_26867(class_5134.field_23725)
                .method_26867(class_5134.field_47761);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        if (nbt.method_10545("Health")) health = nbt.getFloat("Health");
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.putFloat("Health", health);
    }

    // --- attributes ---

    public class_1324 method_5996(class_6880<class_1320> attribute) {
        return attributes.get(attribute);
    }

    public double method_45325(class_6880<class_1320> attribute) {
        class_1324 instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.getValue();
    }

    public double method_45326(class_6880<class_1320> attribute) {
        class_1324 instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.getBaseValue();
    }

    public Map<class_6880<class_1320>, class_1324> getAttributes() {
        return attributes;
    }

    @Override
    protected float stepHeight() {
        class_1324 step = attributes.get(class_5134.field_47761);
        return step == null ? 0 : (float) step.getValue();
    }

    // --- health ---

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = class_3532.method_15363(health, 0.0F, method_6063());
    }

    public float method_6063() {
        return (float) method_45325(class_5134.field_23716);
    }

    public void method_6025(float amount) {
        if (health > 0) method_6033(health + amount);
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    public boolean isDead() {
        return health <= 0;
    }

    @Override
    public boolean method_5805() {
        return !method_31481() && health > 0;
    }

    @Override
    public boolean canHit() {
        return !method_31481();
    }

    @Override
    public boolean method_5810() {
        return method_5805();
    }

    // --- status effects ---

    public boolean method_6092(class_1293 effect) {
        // A new effect with the same or higher amplifier replaces the old one outright, even with
        // a shorter duration, and a weaker one is refused. The game keeps the longer duration at
        // equal amplifier and stores a weaker, longer one as hidden.
        class_1293 old = effects.get(effect.getEffectType());
        if (old != null && old.getAmplifier() > effect.getAmplifier()) return false;
        effects.put(effect.getEffectType(), effect);
        applyEffect(effect, true);
        return true;
    }

    public boolean hasStatusEffect(class_6880<class_1291> type) {
        return effects.containsKey(type);
    }

    public class_1293 getStatusEffect(class_6880<class_1291> type) {
        return effects.get(type);
    }

    public Map<class_6880<class_1291>, class_1293> getActiveStatusEffects() {
        return effects;
    }

    /**
     * Only slowness, weakness and absorption are applied to stats here; glowing changes nothing.
     */
    private void applyEffect(class_1293 effect, boolean on) {
        class_6880<class_1291> type = effect.getEffectType();
        int level = effect.getAmplifier() + 1;
        if (type == class_1294.field_5909) modifier(class_5134.field_23719, SLOWNESS_ID, on ? -0.15 * level : 0, class_1322.class_1323.field_6331);
        if (type == class_1294.field_5911) modifier(class_5134.field_23721, WEAKNESS_ID, on ? -4.0 * level : 0, class_1322.class_1323.field_6328);
        if (type == class_1294.field_5898) absorption = on ? Math.max(absorption, 4 * level) : 0;
    }

    private void modifier(class_6880<class_1320> attribute, class_2960 id, double value, class_1322.class_1323 op) {
        class_1324 instance = attributes.get(attribute);
        if (instance == null) return;
        instance.method_6200(id);
        if (value != 0) instance.method_26835(new class_1322(id, value, op));
    }

    private void tickStatusEffects() {
        for (class_1293 effect : new ArrayList<>(effects.values())) {
            if (effect.getEffectType() == class_1294.field_5920) {
                int period = 40 >> effect.getAmplifier();
                if (period <= 0 || effect.getDuration() % period == 0) method_5643(method_48923().wither(), 1.0F);
            }
            if (!effect.tick()) {
                effects.remove(effect.getEffectType());
                applyEffect(effect, false);
            }
        }
    }

    // --- damage and death ---

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source) || world.method_8608() || isDead()) return false;
        if (source.method_48789(class_8103.IS_FIRE) && hasStatusEffect(class_1294.field_5918)) return false;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        float before = health + absorption;
        boolean bypassCooldown = source.method_49708(class_8111.GENERIC_KILL);
        if (timeUntilRegen > 10 && !bypassCooldown) {
            if (amount <= lastDamageTaken) return false;
            applyDamage(source, amount - lastDamageTaken);
            lastDamageTaken = amount;
        } else {
            lastDamageTaken = amount;
            timeUntilRegen = 20;
            applyDamage(source, amount);
            hurtTime = 10;
        }
        if (source.method_5529() instanceof class_1309 by) attacker = by;
        if (source.method_5529() != null) {
            class_243 away = method_19538().method_1020(source.method_5529().method_19538());
            double resist = attributes.containsKey(class_5134.field_23718) ? method_45325(class_5134.field_23718) : 0;
            if (away.method_37267() > 1e-4 && resist < 1) {
                class_243 push = new class_243(away.field_1352, 0, away.field_1350).method_1029().method_1021(0.4 * (1 - resist));
                // On the ground this gives half the old vertical speed plus 0.4, and in the air
                // half of it. The game uses min(0.4, half plus the knockback strength) on the
                // ground and leaves the vertical speed unchanged in the air.
                method_18799(method_18798().method_1021(0.5).method_1031(push.field_1352, onGround ? 0.4 : 0, push.field_1350));
            }
        }
        float taken = before - health - absorption;
        if (isDead()) {
            class_3414 sound = method_6002();
            if (sound != null) method_5783(sound, 1.0F, 1.0F);
            method_6078(source);
        } else {
            class_3414 sound = method_6011(source);
            if (sound != null) method_5783(sound, 1.0F, 1.0F);
            ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, taken, false);
        }
        return true;
    }

    private void applyDamage(class_1282 source, float amount) {
        if (!source.method_48789(class_8103.BYPASSES_ARMOR)) {
            double armor = attributes.containsKey(class_5134.field_23724) ? method_45325(class_5134.field_23724) : 0;
            double toughness = attributes.containsKey(class_5134.field_23725) ? method_45325(class_5134.field_23725) : 0;
            double reduce = class_3532.method_15350(armor - amount / (2.0 + toughness / 4.0), armor * 0.2, 20.0);
            amount *= (float) (1.0 - reduce / 25.0);
        }
        class_1293 resistance = effects.get(class_1294.field_5907);
        if (resistance != null && !source.method_49708(class_8111.GENERIC_KILL)) amount *= Math.max(0, 1 - 0.2F * (resistance.getAmplifier() + 1));
        float absorbed = Math.min(amount, absorption);
        absorption -= absorbed;
        method_6033(health - (amount - absorbed));
    }

    public class_1309 getAttacker() {
        return attacker;
    }

    public void method_6078(class_1282 source) {
        if (method_31481() || dead) return;
        dead = true;
        if (world instanceof class_3218 server) {
            dropLoot(server, source);
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        }
    }

    protected void dropLoot(class_3218 world, class_1282 source) {
        class_2960 id = getType().getId();
        // Loot is rolled with only the world's random, whereas the game's loot context also
        // carries the killer, the damage source and luck.
        for (class_1799 stack : Loot.generate(class_2960.method_60655(id.method_12836(), "entities/" + id.method_12832()), world.method_8409())) {
            class_1542 item = new class_1542(world, method_23317(), method_23318() + 0.5, method_23321(), stack);
            world.method_8649(item);
        }
    }

    @Override
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) {
        // The safe distance is a fixed 3 blocks here, so a 5.5-block fall gives ceil(2.5) = 3
        // damage. The game reads the safe fall distance and fall damage multiplier attributes and
        // also counts jump boost.
        int damage = (int) Math.ceil((fallDistance - 3.0F) * damageMultiplier);
        if (damage <= 0) return false;
        method_5643(source, damage);
        return true;
    }

    protected class_3414 method_6011(class_1282 source) {
        return null;
    }

    protected class_3414 method_6002() {
        return null;
    }

    // --- hands ---

    public class_1799 method_6118(class_1304 slot) {
        return hands[slot == class_1304.field_6173 ? 0 : 1];
    }

    public void equipStack(class_1304 slot, class_1799 stack) {
        hands[slot == class_1304.field_6173 ? 0 : 1] = stack;
    }

    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        equipStack(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack);
    }

    public class_1306 method_6068() {
        return class_1306.RIGHT;
    }

    public void swingHand() {
        handSwingTicks = 0;
    }

    public float method_6055(float delta) {
        if (handSwingTicks < 0) return 0;
        return class_3532.method_16439(delta, Math.max(0, prevHandSwingTicks), handSwingTicks) / 6.0F;
    }

    /** The melee hit every living entity can deal: its attack damage, from a mob or player source. */
    public boolean method_6121(class_1297 target) {
        // Every living entity hits with its attack damage here. The game's LivingEntity deals none
        // and returns false, leaving the hit to mobs.
        swingHand();
        float damage = attributes.containsKey(class_5134.field_23721) ? (float) method_45325(class_5134.field_23721) : 1.0F;
        class_1282 source = this instanceof class_1657 p ? method_48923().method_48802(p) : method_48923().method_48812(this);
        return target.method_5643(source, damage);
    }

    // --- ticking ---

    @Override
    public void method_5773() {
        super.method_5773();
        prevHeadYaw();
        if (!world.method_8608()) tickStatusEffects();
        if (health > method_6063()) method_6033(method_6063());
        if (timeUntilRegen > 0) timeUntilRegen--;
        if (hurtTime > 0) hurtTime--;
        prevHandSwingTicks = handSwingTicks;
        if (handSwingTicks >= 0 && ++handSwingTicks > 6) handSwingTicks = -1;
        if (isDead()) {
            if (++deathTime >= 20 && !(this instanceof class_1657) && !world.method_8608()) method_31472();
            return;
        }
        tickMovement();
    }

    private void prevHeadYaw() {
        field_6259 = field_6241;
        prevBodyYaw = field_6283;
    }

    /** Walks or falls: the game's order of move, then gravity and drag. */
    protected void tickMovement() {
        if (world.method_8608()) return;
        class_243 v = method_18798();
        if (Math.abs(v.field_1352) < 0.003) v = new class_243(0, v.field_1351, v.field_1350);
        if (Math.abs(v.field_1350) < 0.003) v = new class_243(v.field_1352, v.field_1351, 0);
        move(v);
        v = method_18798();
        // Ground friction is fixed at 0.546 here. The game multiplies 0.91 by the slipperiness of
        // the block below, so ice or slime blocks slide further.
        float friction = onGround ? 0.546F : 0.91F;
        double vy = hasNoGravity() ? v.field_1351 * 0.98 : (v.field_1351 - 0.08) * 0.98;
        method_18800(v.field_1352 * friction, vy, v.field_1350 * friction);
    }

    /**
     * Adds to the motion toward a direction, as the game's movement input does, so a push is kept: on the ground enough to walk the
     * given speed (blocks per tick) once the ground's friction (0.546) has taken its share, in the air the game's 0.02.
     */
    public void walk(double dx, double dz, double speed) {
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 1e-4) return;
        class_243 v = method_18798();
        double a = onGround ? speed * (1 - 0.546) : 0.02;
        method_18800(v.field_1352 + dx / len * a, v.field_1351, v.field_1350 + dz / len * a);
        float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
        method_36456(yaw);
        field_6283 = yaw;
        field_6241 = yaw;
    }
}
