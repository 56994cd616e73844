// Stand-in for Minecraft 1.21.1: PlayerEntity (inventory, abilities, cooldowns, screen handler, drops).
package net.minecraft;

import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    public final class_1723 field_7498;
    public class_1703 currentScreenHandler;
    private final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();
    private final class_1702 hungerManager = new class_1702();
    private final class_1796 itemCooldownManager = new class_1796();
    private final String name;
    protected class_1934 gameMode = class_1934.SURVIVAL;

    protected class_1657(class_1937 world, String name, UUID uuid) {
        super(class_1299.PLAYER, world);
        this.name = name;
        setUuid(uuid);
        this.field_7498 = new class_1723(inventory, !world.method_8608(), this);
        this.currentScreenHandler = field_7498;
    }

    public static class_5132.class_5133 method_26956() {
        return createLivingAttributes().method_26868(class_5134.field_23721, 1.0).method_26868(class_5134.field_23719, 0.1)
                .method_26867(class_5134.field_23726);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public class_1702 method_7344() {
        return hungerManager;
    }

    public class_1796 method_7357() {
        return itemCooldownManager;
    }

    public boolean method_7337() {
        return gameMode == class_1934.field_9220;
    }

    public boolean isSpectator() {
        return gameMode == class_1934.SPECTATOR;
    }

    public void method_7353(class_2561 message, boolean overlay) {
    }

    public void method_7331() {
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public String getNameString() {
        return name;
    }

    /**
     * Every slot other than the main hand maps to the offhand stack, armor included; Minecraft
     * gives each armor slot its own stack.
     */
    @Override
    public class_1799 method_6118(class_1304 slot) {
        return slot == class_1304.field_6173 ? inventory.method_7391() : inventory.field_7544.get(0);
    }

    @Override
    public void equipStack(class_1304 slot, class_1799 stack) {
        if (slot == class_1304.field_6173) inventory.method_5447(inventory.field_7545, stack);
        else inventory.field_7544.set(0, stack);
    }

    @Override
    public boolean method_5679(class_1282 source) {
        return super.method_5679(source) || abilities.invulnerable && !source.method_49708(class_8111.GENERIC_KILL);
    }

    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        return method_7329(stack, false, retainOwnership);
    }

    /**
     * retainOwnership is ignored and no thrower is recorded; Minecraft marks the player as thrower
     * when it is true.
     */
    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.method_7960() || world.method_8608()) return null;
        class_1542 item = new class_1542(world, method_23317(), method_33571().field_1351 - 0.3, method_23321(), stack);
        item.setPickupDelay(40);
        if (throwRandomly) {
            float speed = field_5974.method_43057() * 0.5F, angle = field_5974.method_43057() * (float) Math.PI * 2;
            item.method_18800(-Math.sin(angle) * speed, 0.2, Math.cos(angle) * speed);
        } else {
            item.method_18799(method_5828(1.0F).method_1021(0.3).method_1031(0, 0.1, 0));
        }
        world.method_8649(item);
        return item;
    }

    /** Attacks an entity with the player's attack damage, as a left click does. */
    public void attack(class_1297 target) {
        // Skips the cooldown scaling, critical hits and sweeping that Minecraft's player attack
        // applies.
        if (target.canHit()) method_6121(target);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        itemCooldownManager.update();
    }

    @Override
    public void method_6078(class_1282 source) {
        if (!world.method_8608() && !world.method_8450().method_8355(class_1928.field_19389)) {
            for (int i = 0; i < inventory.method_5439(); i++) {
                class_1799 stack = inventory.method_5438(i);
                if (!stack.method_7960()) method_7329(stack, true, false);
                inventory.method_5447(i, class_1799.field_8037);
            }
        }
        super.method_6078(source);
    }

    @Override
    protected void dropLoot(class_3218 world, class_1282 source) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        inventory.readNbt((class_2499) (nbt.get("Inventory") instanceof class_2499 l ? l : new class_2499()));
        inventory.field_7545 = nbt.method_10550("SelectedItemSlot");
    }

    /**
     * Only inventory and selected slot are saved beyond entity data; Minecraft's player also
     * stores abilities, hunger, experience and game mode.
     */
    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10566("Inventory", inventory.writeNbt());
        nbt.method_10569("SelectedItemSlot", inventory.field_7545);
    }
}
