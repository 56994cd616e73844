/*
 * Keeps each player's artifact slots in a class_1277 inventory mirrored, under "Items", into a
 * persistent Fabric attachment that is copied on death. Every tenth server tick sync hashes the
 * item in each slot, and when that signature changes or was reset, apply rebuilds attribute
 * modifiers from the ArtifactItem bonuses. Each method_5431 call on the inventory rewrites the
 * attachment, so slot writes must be followed by it to be saved, as carry and reload do.
 */
package fr.renlaren.item;

import fr.renlaren.RenlaRen;
import fr.renlaren.roll.RollEntry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1277;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

public final class Artifacts {

    /**
     * Sum of the ArtifactKind block sizes, 3+2+1+1+1+1 = 9 slots.
     */
    public static final int SLOTS = ArtifactKind.total();

    private static final AttachmentType<class_2487> DATA = AttachmentRegistry.<class_2487>builder()
            .persistent(class_2487.field_25128)
            .copyOnDeath()
            .initializer(class_2487::new)
            .buildAndRegister(class_2960.method_60655("arcage", "artifacts"));

    private Artifacts() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Runs the signature check on every tenth tick for each player in method_14571().
            if (server.method_3780() % 10 != 0) return;
            for (class_3222 player : server.method_3760().method_14571()) sync(player);
        });
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (!(entity instanceof class_3222 player)) return;
            // When the field_19389 rule reads true, the artifacts and the attachment are left as
            // they are.
            if (player.method_37908().method_8450().method_8355(class_1928.field_19389)) return;
            ArtifactInventory inventory = of(player);
            boolean any = false;
            for (int i = 0; i < inventory.method_5439(); i++) {
                class_1799 stack = inventory.method_5438(i);
                if (stack.method_7960()) continue;
                // Each non-empty stack is handed out here before the inventory is cleared below.
                player.method_7329(stack.method_7972(), true, false);
                any = true;
            }
            if (any) {
                // Clearing and then calling method_5431 overwrites the attachment with empty
                // slots, so the data carried over on death holds none of the dropped items.
                inventory.method_5448();
                inventory.method_5431();
                RenlaRen.LOGGER.info("Artefacts laches au sol : keepInventory est inactif.");
            }
        });
        RenlaRen.LOGGER.info("Emplacements d'artefacts enregistres.");
    }

    private static void sync(class_1657 player) {
        ArtifactInventory inventory = of(player);
        // Order-sensitive hash of the item in each slot; stack counts and other stack data don't
        // affect it, so only a change in which item sits where triggers apply.
        int signature = 1;
        for (int i = 0; i < inventory.method_5439(); i++) {
            signature = signature * 31 + System.identityHashCode(inventory.method_5438(i).method_7909());
        }
        // applied is null on a new or reloaded inventory, which forces the first apply.
        if (inventory.applied != null && inventory.applied == signature) return;
        inventory.applied = signature;
        apply(player, inventory);
    }

    private static void apply(class_1657 player, ArtifactInventory inventory) {
        // Sums bonus values per attribute into three buckets indexed by operation ordinal, so two
        // artifacts each adding 0.1 to one attribute with one operation become a single modifier
        // of 0.2.
        Map<class_6880<class_1320>, double[]> totals = new LinkedHashMap<>();
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (!(inventory.method_5438(i).method_7909() instanceof ArtifactItem item)) continue;
            for (RollEntry.Bonus b : item.bonuses()) {
                double[] byOperation = totals.computeIfAbsent(b.attribute(), k -> new double[3]);
                byOperation[b.operation().ordinal()] += b.value();
            }
        }
        // Strips the three fixed modifier ids from each attribute instance the player has among
        // the entries iterated here, so attributes whose bonuses vanished lose their old modifier
        // before new ones are added.
        for (class_1322.class_1323 operation : class_1322.class_1323.values()) {
            class_2960 id = modifierId(operation);
            class_7923.field_41190.method_40270().forEach(entry -> {
                class_1324 instance = player.method_5996(entry);
                if (instance != null) instance.method_6200(id);
            });
        }
        totals.forEach((attribute, amounts) -> {
            class_1324 instance = player.method_5996(attribute);
            if (instance == null) return;
            for (class_1322.class_1323 operation : class_1322.class_1323.values()) {
                double value = amounts[operation.ordinal()];
                // Zero sums add nothing, and each attribute gets at most one modifier per
                // operation because the id depends only on the operation.
                if (value != 0) {
                    instance.method_26837(new class_1322(modifierId(operation), value, operation));
                }
            }
        });
    }

    /**
     * One id per operation, shared by all attributes.
     */
    private static class_2960 modifierId(class_1322.class_1323 operation) {
        return class_2960.method_60655("arcage", "artifact_" + operation.method_15434());
    }

    public static ArtifactInventory of(class_1657 player) {
        // The player object must implement ArtifactHolder, otherwise the cast throws
        // ClassCastException.
        return ((ArtifactHolder) player).arcage$artifacts();
    }

    public static ArtifactInventory create(class_1657 player) {
        ArtifactInventory inventory = new ArtifactInventory(player);
        // Loads from the attachment only when method_8608() is false; on the other side the
        // inventory starts empty.
        if (!player.method_37908().method_8608()) {
            inventory.load(player.getAttachedOrCreate(DATA), player.method_56673());
        }
        return inventory;
    }

    /**
     * Writes method_7972() of each source slot into the same target slot, then saves the target
     * once through method_5431.
     */
    public static void carry(class_1657 from, class_1657 to) {
        ArtifactInventory source = of(from);
        ArtifactInventory target = of(to);
        for (int i = 0; i < source.method_5439(); i++) {
            target.method_5447(i, source.method_5438(i).method_7972());
        }
        target.method_5431();
    }

    public static void reload(class_1657 player) {
        // The method_10553 result is taken before the slots are emptied, so whatever the emptying
        // writes can't change what gets loaded.
        class_2487 saved = player.getAttachedOrCreate(DATA).method_10553();
        ArtifactInventory inventory = of(player);
        for (int i = 0; i < inventory.method_5439(); i++) inventory.method_5447(i, class_1799.field_8037);
        inventory.load(saved, player.method_56673());
        // Clearing applied makes the next sync reapply modifiers even if the reloaded items hash
        // the same.
        inventory.applied = null;
        inventory.method_5431();
    }

    public static boolean wearing(class_1657 player, class_1792 item) {
        ArtifactInventory inventory = of(player);
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (inventory.method_5438(i).method_31574(item)) return true;
        }
        return false;
    }

    public static final class ArtifactInventory extends class_1277 {

        private final class_1657 owner;
        /**
         * Last signature applied by sync; null until the first apply and after reload.
         */
        private Integer applied;

        ArtifactInventory(class_1657 owner) {
            super(Artifacts.SLOTS);
            this.owner = owner;
        }

        void load(class_2487 nbt, class_7225.class_7874 registries) {
            // A compound without "Items", such as the blank one made by the initializer, leaves
            // the slots empty.
            if (!nbt.method_10545("Items")) return;
            method_7659(nbt.method_10554("Items", 10), registries);
        }

        @Override
        public void method_5431() {
            super.method_5431();
            // Persists only when method_8608() is false, and each call rebuilds the full list from
            // every slot.
            if (owner.method_37908().method_8608()) return;
            class_2487 nbt = new class_2487();
            nbt.method_10566("Items", method_7660(owner.method_56673()));
            owner.setAttached(Artifacts.DATA, nbt);
        }
    }
}
