/*
 * Holds a list of attribute bonuses and an ArtifactKind. The method_7836 override moves one item
 * from the held stack into the first empty, unlocked slot of that kind's block in the user's
 * artifact inventory, and the tooltip override lists the kind and every bonus. Artifacts.apply
 * later reads bonuses() from whatever sits in the slots to build attribute modifiers, so the list
 * drives the effect while the kind only picks the slot block.
 */
package fr.renlaren.item;

import fr.renlaren.roll.RollEntry;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_6880;

public class ArtifactItem extends class_1792 {

    private final List<RollEntry.Bonus> bonuses;
    private final ArtifactKind kind;

    public ArtifactItem(class_1792.class_1793 settings, List<RollEntry.Bonus> bonuses) {
        // The kind defaults to AMULETTE when none is given.
        this(settings, bonuses, ArtifactKind.AMULETTE);
    }

    public ArtifactItem(class_1792.class_1793 settings, List<RollEntry.Bonus> bonuses, ArtifactKind kind) {
        super(settings);
        this.bonuses = bonuses;
        this.kind = kind;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 held = user.method_5998(hand);
        // When method_8608() is true the stack is returned untouched; inventory changes happen
        // only on the other branch.
        if (world.method_8608()) return class_1271.method_29237(held, true);

        Artifacts.ArtifactInventory inventory = Artifacts.of(user);
        // Scans only this kind's block, slots first() through first()+slots()-1; ANNEAU, for
        // example, starts at 3 after AMULETTE's three slots and covers 3 and 4.
        for (int i = 0; i < kind.slots(); i++) {
            int slot = kind.first() + i;
            // Stops if the computed slot falls beyond the inventory size.
            if (slot >= inventory.method_5439()) break;
            // The slot must be empty and unlocked by enough discoveries; a locked or filled slot
            // is skipped and the next one in the block is tried.
            if (inventory.method_5438(slot).method_7960() && ArtifactKind.unlocked(user, slot)) {
                // method_7971(1) takes one item off the held stack, method_5431 then writes the
                // inventory to the player's attachment, and the reduced stack goes back into the
                // hand.
                inventory.method_5447(slot, held.method_7971(1));
                inventory.method_5431();
                user.method_6122(hand, held);
                world.method_8396(null, user.method_24515(), class_3417.field_14883.comp_349(),
                        class_3419.field_15248, 0.8F, 1.35F);
                return class_1271.method_22427(held);
            }
        }
        // Reached when every slot of the block is filled, locked or out of range.
        return class_1271.method_22430(held);
    }

    public ArtifactKind kind() {
        return kind;
    }

    public List<RollEntry.Bonus> bonuses() {
        return bonuses;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                          List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43471("item.arcage.artifact.slot").method_27693(" · ")
                .method_10852(class_2561.method_43471(kind.translationKey())).method_27692(class_124.field_1063));
        for (RollEntry.Bonus b : bonuses) {
            // Any operation other than field_6328 is shown as a percentage: a value of 0.15 prints
            // "+15%", while a field_6328 value of 2 prints "+2.00".
            boolean percent = b.operation() != class_1322.class_1323.field_6328;
            String value = percent ? String.format(Locale.ROOT, "%+.0f%%", b.value() * 100)
                    : String.format(Locale.ROOT, "%+.2f", b.value());
            class_6880<class_1320> attribute = b.attribute();
            // Builds the translation key suffix from the registry key: the minecraft namespace is
            // dropped, other keys become namespace.path, and an attribute without a key falls back
            // to "?".
            String path = attribute.method_40230()
                    .map(key -> key.method_29177().method_12836().equals("minecraft")
                            ? key.method_29177().method_12832()
                            : key.method_29177().method_12836() + "." + key.method_29177().method_12832())
                    .orElse("?");
            tooltip.add(class_2561.method_43470(value + "  ")
                    .method_10852(class_2561.method_43471("attribute.name." + path))
                    .method_27692(class_124.field_1078));
        }
    }
}
