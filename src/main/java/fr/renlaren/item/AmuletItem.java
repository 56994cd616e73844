/*
 * Subclass of ArtifactItem whose tooltip override adds a translated amulet focus line, styled with
 * class_124.field_1076, before the parent's lines for the slot kind and each bonus.
 */
package fr.renlaren.item;

import fr.renlaren.roll.RollEntry;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

public class AmuletItem extends ArtifactItem {

    /**
     * Passes no kind, so the parent's two-argument constructor sets the kind to AMULETTE.
     */
    public AmuletItem(class_1792.class_1793 settings, List<RollEntry.Bonus> bonuses) {
        super(settings, bonuses);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                          List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43471("item.arcage.amulet.focus").method_27692(class_124.field_1076));
        super.method_7851(stack, context, tooltip, type);
    }

}
