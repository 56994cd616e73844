// Stand-in for Minecraft 1.21.1: CreativeInventoryScreen (the tabs down the left, each with its icon and title, and the selected tab's
// entries in a grid of 9 by 5; a click on a tab selects it). The tabs' entries are built when it opens, as the game builds them.
package net.minecraft;

import java.util.List;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;

public class class_481 extends class_465<class_481.class_483> {
    private static class_1761 selectedTab;
    private final List<class_1761> tabs = class_7923.field_44687.stream().toList();

    public class_481(class_1657 player) {
        super(new class_483(), player.method_31548(), class_2561.method_43473());
        backgroundWidth = 195;
        backgroundHeight = 136;
    }

    @Override
    protected void init() {
        super.init();
        ItemGroupEvents.buildAll();
        select(selectedTab != null ? selectedTab : tabs.get(0));
    }

    private void select(class_1761 tab) {
        selectedTab = tab;
        List<class_1799> entries = tab.getEntries();
        for (int i = 0; i < 45; i++) field_2797.items.method_5447(i, i < entries.size() ? entries.get(i).method_7972() : class_1799.field_8037);
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        drawPanel(context);
        context.method_51439(field_22793, selectedTab.getDisplayName(), field_2776 + 8, field_2800 + 6, 0x404040, false);
        for (int i = 0; i < tabs.size(); i++) {
            int y = field_2800 + i * 18;
            boolean selected = tabs.get(i) == selectedTab;
            context.method_25294(field_2776 - 112, y, field_2776 - 2, y + 17, selected ? 0xFFC6C6C6 : 0xFF8B8B8B);
            context.drawItem(tabs.get(i).getIcon(), field_2776 - 111, y);
            context.method_51439(field_22793, tabs.get(i).getDisplayName(), field_2776 - 93, y + 5, selected ? 0x404040 : 0xFFFFFF, false);
        }
    }

    /** A click on a tab selects it; the entries are only shown. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int i = (int) Math.floor((mouseY - field_2800) / 18);
        if (mouseX < field_2776 - 112 || mouseX >= field_2776 - 2 || i < 0 || i >= tabs.size()) return false;
        select(tabs.get(i));
        return true;
    }

    /** CreativeScreenHandler: the 45 slots of the grid. */
    public static class class_483 extends class_1703 {
        final class_1277 items = new class_1277(45);

        class_483() {
            super(null, 0);
            for (int i = 0; i < 5; i++) for (int j = 0; j < 9; j++) method_7621(new class_1735(items, j + i * 9, 9 + j * 18, 18 + i * 18));
        }

        @Override
        public class_1799 method_7601(class_1657 player, int slot) {
            return class_1799.field_8037;
        }
    }
}
