// Stand-in for Minecraft 1.21.1: MobEntity (goals, target, navigation; gone in peaceful when disallowed there).
package net.minecraft;

/**
 * Unlike the game's MobEntity, this stub never despawns mobs by distance. It also plays the
 * ambient sound at a fixed 1-in-1000 chance per tick, where the game raises the chance every tick
 * until a sound plays.
 */
public abstract class class_1308 extends class_1309 {
    protected int field_6194;
    protected final class_1355 field_6201 = new class_1355();
    protected final class_1355 field_6185 = new class_1355();
    private final class_1408 navigation = new class_1408(this);
    private class_1309 target;
    private boolean persistent;
    private boolean aiDisabled;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        if (world != null && !world.method_8608()) method_5959();
    }

    public static class_5132.class_5133 createMobAttributes() {
        return createLivingAttributes().method_26868(class_5134.field_23717, 16.0);
    }

    protected void method_5959() {
    }

    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 reason, class_1315 data) {
        return data;
    }

    protected void method_5958() {
    }

    public void method_5971() {
        persistent = true;
    }

    public boolean isPersistent() {
        return persistent;
    }

    protected class_3414 method_5994() {
        return null;
    }

    public class_1309 method_5968() {
        return target;
    }

    public void method_5980(class_1309 target) {
        this.target = target;
    }

    public class_1408 method_5942() {
        return navigation;
    }

    protected boolean isDisallowedInPeaceful() {
        return false;
    }

    public void checkDespawn() {
        if (world instanceof class_3218 server && server.getDifficulty() == class_1267.field_5801 && isDisallowedInPeaceful()) method_31472();
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (world.method_8608() || isDead() || method_31481() || aiDisabled) return;
        if (target != null && !target.method_5805()) target = null;
        field_6185.tick();
        field_6201.tick();
        navigation.tick();
        method_5958();
        if (field_5974.method_43048(1000) < 1) {
            class_3414 ambient = method_5994();
            if (ambient != null) method_5783(ambient, 1.0F, 1.0F);
        }
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        persistent = nbt.method_10577("PersistenceRequired");
        aiDisabled = nbt.method_10577("NoAI");
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10556("PersistenceRequired", persistent);
        nbt.method_10556("NoAI", aiDisabled);
    }
}
