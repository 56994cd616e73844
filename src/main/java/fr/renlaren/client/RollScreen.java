/*
 * Builds a client-side character screen from the local player's roll state and keeps it current.
 * build lays out three columns of one shared height and then calls refresh, which clears and
 * rebuilds the rail, the sheet and the panel of the active tab. Tab and family clicks only set the
 * static tab or filter and call refresh. The store and swap buttons call ClientRollActions, and
 * the screen picks up their effect later: each tick compares every category's state with the last
 * snapshot and rebuilds when it differs.
 */
package fr.renlaren.client;

import fr.renlaren.RenlaRenClient;
import fr.renlaren.roll.ModAttributes;
import fr.renlaren.roll.PlayerRolls;
import fr.renlaren.roll.Rarity;
import fr.renlaren.roll.RollCategory;
import fr.renlaren.roll.RollEntry;
import fr.renlaren.roll.RollRegistry;
import fr.renlaren.roll.RollService;

import io.wispforest.owo.ui.base.BaseOwoScreen;
import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.container.Containers;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.Easing;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.Surface;
import io.wispforest.owo.ui.core.VerticalAlignment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_6880;

import org.jetbrains.annotations.NotNull;

/**
 * The character screen: a rail of tabs on the left, the roll panel in the
 * middle and the character sheet on the right.
 *
 * The sheet lists every stat with its total and the gap to its base value.
 * The panel has three tabs: WORN lists the equipped roll of each category,
 * COLLECTION lists every roll of a category with its odds (hidden ones masked
 * until discovered), STOCK lists the stored rolls with store and swap actions.
 */
@Environment(EnvType.CLIENT)
public class RollScreen extends BaseOwoScreen<FlowLayout> {
    /**
     * Widths in pixels of the three columns. With the 6px margin before the panel and GAP before
     * the sheet they add up to 78 + 6 + 210 + 5 + 146 = 445, the base width that build subtracts
     * from the screen width. PANEL_H caps the height of all three columns.
     */
    private static final int RAIL_W = 78, PANEL_W = 210, PANEL_H = 152, DETAIL_W = 146, GAP = 5;

    /**
     * Fixed widths of the name, total and delta cells of a sheet line, 128px in total, inside the
     * 146px-wide sheet.
     */
    private static final int NAME_COL = 52, VALUE_COL = 34, DELTA_COL = 42;

    /**
     * Text colors are written with a zero top byte and are only passed to Color.ofRgb or used as
     * style colors, so they act as plain RGB.
     */
    private static final int INK = 0x00E8E2F4;
    private static final int MUTED = 0x006B6B7A;
    private static final int FAINT = 0x004A4A57;
    /**
     * Unlike the text colors, the row tints are full ARGB values for Surface.flat. Their low alpha
     * (0x0E idle, 0x24 hover) gives faint white washes, and ROW_HOVER also serves as the resting
     * look of the selected rail tab.
     */
    private static final int ROW_IDLE = 0x0EFFFFFF;
    private static final int ROW_HOVER = 0x24FFFFFF;
    private static final int POWER = 0x005FE3D0;

    @Environment(EnvType.CLIENT)
    enum Tab {
        /**
         * Each id becomes the suffix of a translation key in label(), so VAULT reads
         * "screen.arcage.tab.stock". Renaming an id needs a matching language entry.
         */
        WORN("porte"), COLLECTION("collection"), VAULT("stock");

        private final String id;
        Tab(String id) { this.id = id; }
        class_2561 label() { return class_2561.method_43471("screen.arcage.tab." + id); }
    }

    /**
     * Keys are the strings that path() produces: vanilla attributes drop the "minecraft"
     * namespace, other namespaces are prefixed with a dot. Any attribute not listed here falls
     * back to gray in statColor.
     */
    private static final Map<String, Integer> STAT_COLORS = Map.of(
            "generic.max_health", 0x00E05A55,
            "generic.attack_damage", 0x00E8893F,
            "generic.movement_speed", 0x0063C8F0,
            "generic.armor", 0x0093A9C6,
            "generic.armor_toughness", 0x007089AC,
            "generic.knockback_resistance", 0x00AE90DC,
            "generic.luck", 0x006BC97E,
            "arcage.spell_haste", 0x00E6C860);

    /** Persisted across open/close, so the screen remembers where you were. */
    static Tab tab = Tab.WORN;
    /**
     * One static filter is shared by the COLLECTION and VAULT tabs, so switching between them
     * keeps the chosen family, and it survives reopening the screen like tab does.
     */
    static RollCategory filter = RollCategory.RACE;

    /**
     * These containers are assigned in build. refresh returns early while content is still null,
     * so nothing is added before the layout exists.
     */
    private FlowLayout railBox, content, sheetBox;

    /** The category states the panel was last built from. */
    private List<PlayerRolls.CategoryState> shown = List.of();

    @Override
    protected @NotNull OwoUIAdapter<FlowLayout> createAdapter() {
        // The root is a vertical flow. build centres its one child, the window row, in both
        // directions.
        return OwoUIAdapter.create(this, Containers::verticalFlow);
    }

    @Override
    protected void build(FlowLayout root) {
        root.surface(Surface.VANILLA_TRANSLUCENT)
                .horizontalAlignment(HorizontalAlignment.CENTER)
                .verticalAlignment(VerticalAlignment.CENTER);

        // The height is the smaller of PANEL_H and the screen height minus 40. For example, a
        // screen 180 high gives min(152, 140) = 140, and every column uses this height.
        var height = Math.min(PANEL_H, this.field_22790 - 40);
        var window = Containers.horizontalFlow(Sizing.content(), Sizing.content());

        // Left spacer that balances the layout, capped at 68 and dropped
        // when the screen is too narrow.
        var base = 445;
        // Example: a width of 560 gives 560 - 16 - 445 = 99, capped to 68. A width of 470 gives a
        // 9px spacer. A width of 450 goes negative, clamps to 0 and adds no spacer.
        var slack = Math.max(0, Math.min(68, this.field_22789 - 16 - base));
        if (slack > 0) window.child(Containers.verticalFlow(Sizing.fixed(slack), Sizing.fixed(1)));

        railBox = Containers.verticalFlow(Sizing.fixed(RAIL_W), Sizing.fixed(height));
        railBox.padding(Insets.top(8));
        window.child(railBox);

        var panel = Containers.verticalFlow(Sizing.fixed(PANEL_W), Sizing.fixed(height));
        panel.surface(ArcaneUi.plate(ArcaneUi.ARCANE)).padding(Insets.of(8, 8, 9, 9)).margins(Insets.left(6));
        content = Containers.verticalFlow(Sizing.fill(100), Sizing.fill(100));
        panel.child(content);
        window.child(panel);

        sheetBox = Containers.verticalFlow(Sizing.fixed(DETAIL_W), Sizing.fixed(height));
        sheetBox.surface(ArcaneUi.plate(ArcaneUi.ARCANE)).padding(Insets.of(8, 8, 9, 9)).margins(Insets.left(GAP));
        window.child(sheetBox);

        root.child(window);
        // The first fill happens here, after all three containers are assigned, because refresh
        // writes into them.
        refresh();
    }

    /** Title and tab buttons. */
    private void rail() {
        // The rail is rebuilt on every refresh, so the selected styling and the accent animation
        // follow the current static tab.
        railBox.clearChildren();
        railBox.child(Components.label(class_2561.method_43471("screen.arcage.title")
                        .method_27692(class_124.field_1067))
                .shadow(false).color(Color.ofRgb(INK)));

        // The hairline under the title.
        var rule = Containers.verticalFlow(Sizing.fixed(RAIL_W - 4), Sizing.fixed(3));
        rule.surface(ArcaneUi.ruleSurface(ArcaneUi.ARCANE))
                .margins(Insets.bottom(6));
        railBox.child(rule);

        // One row per Tab, in declaration order.
        for (var tabOf : Tab.values()) {
            var selected = tabOf == tab;
            var row = Containers.horizontalFlow(Sizing.fill(100), Sizing.fixed(17));
            // The selected tab uses the hover tint as its resting surface, so it stays highlighted
            // without the pointer. Every row brightens further to 0x38 white on hover.
            ArcaneUi.hoverable(row,
                    Surface.flat(selected ? ROW_HOVER : ROW_IDLE),
                    Surface.flat(0x38FFFFFF));
            row.verticalAlignment(VerticalAlignment.CENTER).padding(Insets.left(4))
                    .margins(Insets.bottom(3));

            // The active tab's accent bar grows to full height; inactive
            // tabs keep a transparent bar so the labels do not shift.
            var accent = Components.box(Sizing.fixed(1), Sizing.fixed(selected ? 0 : 13));
            accent.color(Color.ofArgb(selected ? 0xFF9B6BFF : 0x00000000));
            if (selected) accent.verticalSizing()
                    .animate(200, Easing.CUBIC, Sizing.fixed(13)).forwards();
            row.child(accent);

            row.child(Components.label(tabOf.label())
                    .shadow(false).color(Color.ofRgb(selected ? INK : MUTED))
                    .margins(Insets.left(4)));

            // A click stores the tab statically and rebuilds the whole screen. Returning true
            // consumes the click.
            row.mouseDown().subscribe((mx, my, b) -> {
                tab = tabOf;
                refresh();
                return true;
            });
            railBox.child(row);
        }
    }

    private void refresh() {
        // Both guards leave the screen as it is: before build has run, or while there is no local
        // player.
        if (content == null) return;
        var self = class_310.method_1551().field_1724;
        if (self == null) return;

        // rail and sheet each clear their own box. The panel content is cleared here so that
        // exactly one tab builder fills it.
        rail();
        sheet(self);
        content.clearChildren();
        switch (tab) {
            case WORN -> buildWorn(self);
            case COLLECTION -> buildCollection(self);
            case VAULT -> buildVault(self);
        }
    }

    // -- tab: worn ------------------------------------------------------------
    private void buildWorn(class_1657 self) {
        var rows = Containers.verticalFlow(Sizing.fill(100), Sizing.content());
        int index = 0;
        for (var category : RollCategory.values()) {
            // The lookup can give null. In that case nameOf shows the unknown label in MUTED,
            // marks adds nothing, and the row gets no tooltip.
            var entry = RollRegistry.get(category, PlayerRolls.equipped(self, category));

            var row = row();
            row.child(Components.label(class_2561.method_43471(category.translationKey()))
                    .shadow(false).color(Color.ofRgb(FAINT)).horizontalSizing(Sizing.fixed(46)));
            row.child(Components.label(nameOf(entry))
                    .shadow(false).color(Color.ofRgb(entry == null ? MUTED : entry.rarity().color())));
            row.child(marks(self, entry));
            if (entry != null) row.tooltip(describe(self, entry));
            // The running index staggers the slide-in animation, so later categories take longer
            // to settle.
            rows.child(enter(row, index++));
        }

        content.child(Containers.verticalScroll(Sizing.fill(100), Sizing.fill(100), rows));
    }

    // -- tab: collection ---------------------------------------------------------
    private void buildCollection(class_1657 self) {
        // The family picker sits above the scroll area, outside it, so it stays visible while the
        // list scrolls.
        content.child(families());

        var rows = Containers.verticalFlow(Sizing.fill(100), Sizing.content());
        var category = filter;
        var entries = RollRegistry.all(category).values();
        // found counts the discovered entries of the filtered category. The gauge fraction is
        // found / size, or 0 for an empty category to avoid dividing by zero. For example, 3
        // discovered of 12 fills a quarter.
        long found = entries.stream().filter(e -> PlayerRolls.isDiscovered(self, category, e.id())).count();

        // Discovery progress for the selected category.
        var gauge = Containers.horizontalFlow(Sizing.fill(100), Sizing.fixed(11));
        gauge.verticalAlignment(VerticalAlignment.CENTER).margins(Insets.bottom(3));
        // The bar is PANEL_W - 124 = 86px wide, which leaves the rest of the line for the "found"
        // label.
        var bar = Containers.verticalFlow(Sizing.fixed(PANEL_W - 124), Sizing.fixed(4));
        bar.surface(ArcaneUi.gauge(entries.isEmpty() ? 0f : (float) found / entries.size(),
                ArcaneUi.ARCANE)).margins(Insets.right(6));
        gauge.child(bar);
        gauge.child(Components.label(class_2561.method_43469("screen.arcage.found", found, entries.size()))
                .shadow(false).color(Color.ofRgb(FAINT)));
        rows.child(gauge);

        // Rarest first: the page opens on the souls that are hard to find.
        Rarity[] tiers = Rarity.values();
        // Tiers are walked from the last declared Rarity to the first.
        for (int i = tiers.length - 1; i >= 0; i--) {
            var bucket = new ArrayList<>(RollRegistry.ofRarity(category, tiers[i]));
            // Within a tier, entries are sorted by their "one in N" odds, largest N first, so
            // 1/500 comes before 1/200.
            bucket.sort(Comparator.comparingInt((RollEntry b) -> RollRegistry.oneIn(category, b)).reversed());

            for (var entry : bucket) {
                var discovered = PlayerRolls.isDiscovered(self, category, entry.id());

                var row = row();
                // Hidden entries stay masked until discovered.
                var known = discovered || !entry.hidden();
                row.child(Components.label(known
                                ? nameOf(entry)
                                : class_2561.method_43470("? ? ?"))
                        .shadow(false)
                        .color(Color.ofRgb(discovered ? entry.rarity().color() : known ? 0x0055555F : 0x003A3A44))
                        .horizontalSizing(Sizing.fixed(90)));

                // The odds are printed for every entry, masked ones included.
                row.child(Components.label(class_2561.method_43470("1/" + RollRegistry.oneIn(category, entry)))
                        .shadow(false).color(Color.ofRgb(discovered ? MUTED : FAINT))
                        .horizontalSizing(Sizing.fixed(56)));

                // The diamond marks the entry currently equipped in this category.
                if (entry.id().equals(PlayerRolls.equipped(self, category))) {
                    row.child(Components.label(class_2561.method_43470("\u25c6")
                            .method_27692(class_124.field_1068)).shadow(false));
                }
                // Masked entries get no tooltip, so their name, bonuses and powers are not
                // revealed.
                if (known) {
                    row.tooltip(describe(self, entry));
                }
                rows.child(row);
            }
        }

        content.child(Containers.verticalScroll(Sizing.fill(100), Sizing.fill(100), rows));
    }

    // -- tab: vault --------------------------------------------------------------
    private void buildVault(class_1657 self) {
        content.child(families());

        var rows = Containers.verticalFlow(Sizing.fill(100), Sizing.content());
        var category = filter;
        // The state supplies both the stored ids and the slot count used below.
        var state = PlayerRolls.state(self, category);

        var top = row();
        // Header such as "2 / 4": the stored count against the available slots.
        top.child(Components.label(class_2561.method_43469("screen.arcage.slots", state.stored().size(), state.slots()))
                .shadow(false).color(Color.ofRgb(FAINT)));
        // Storing runs through ClientRollActions with the filtered category. The list redraws once
        // the tick sees the changed state.
        top.child(action(class_2561.method_43471("screen.arcage.store"),
                () -> ClientRollActions.store(category)));
        rows.child(top);

        // A positive count shows how far away the next slot is. Zero or less shows the slots-full
        // text instead.
        int remaining = PlayerRolls.untilNextSlot(self, category);
        rows.child(Components.label(remaining > 0
                        ? class_2561.method_43469("screen.arcage.next_slot", remaining)
                        : class_2561.method_43471("screen.arcage.slots_full"))
                .maxWidth(PANEL_W - 20).shadow(false).color(Color.ofRgb(FAINT)).margins(Insets.bottom(3)));

        // The loop runs over the slot count, not the stored list. Slots past the end of the list
        // render as empty rows with no swap button.
        for (int slot = 0; slot < state.slots(); slot++) {
            var stored = slot < state.stored().size() ? state.stored().get(slot) : null;
            // An id that the registry cannot resolve gives null and is drawn like an empty slot.
            var entry = stored == null ? null : RollRegistry.get(category, stored);

            var row = row();
            row.child(Components.label(entry == null ? class_2561.method_43471("screen.arcage.empty") : nameOf(entry))
                    .shadow(false)
                    .color(Color.ofRgb(entry == null ? FAINT : entry.rarity().color()))
                    .horizontalSizing(Sizing.fixed(104)));
            if (entry != null) {
                // The loop counter is copied into an effectively final local so the lambda can
                // capture it.
                int index = slot;
                row.child(action(class_2561.method_43471("screen.arcage.swap"),
                        () -> ClientRollActions.swap(category, index)));
                row.tooltip(describe(self, entry));
            }
            // The slot number staggers the animation, so the slots settle top to bottom.
            rows.child(enter(row, slot));
        }

        content.child(Containers.verticalScroll(Sizing.fill(100), Sizing.fill(100), rows));
    }

    // -- family picker (collection + vault filter) --------------------------------
    private FlowLayout families() {
        // The picker is rebuilt on each call, so its selection styling always reflects the current
        // filter.
        var row = Containers.horizontalFlow(Sizing.fill(100), Sizing.fixed(14));
        row.verticalAlignment(VerticalAlignment.CENTER).margins(Insets.bottom(3));

        for (var cat : RollCategory.values()) {
            var selected = cat == filter;
            var pill = Containers.verticalFlow(Sizing.content(), Sizing.content());
            // Hover on the whole box, not just the label.
            ArcaneUi.hoverable(pill, Surface.BLANK, Surface.flat(ROW_HOVER));
            pill.horizontalAlignment(HorizontalAlignment.CENTER).padding(Insets.horizontal(3))
                    .margins(Insets.right(6));
            pill.child(Components.label(class_2561.method_43471(cat.translationKey()))
                    .shadow(false).color(Color.ofRgb(selected ? INK : MUTED)));

            // The active family's underline grows in from zero width.
            var width = class_310.method_1551().field_1772
                    .method_27525(class_2561.method_43471(cat.translationKey()));
            // Unselected pills keep a full-width but transparent underline. The selected one
            // starts at zero and animates out to that width, so pill widths do not jump.
            var mark = Components.box(Sizing.fixed(selected ? 0 : width), Sizing.fixed(1));
            mark.color(Color.ofArgb(selected ? 0xFF9B6BFF : 0x00000000));
            if (selected) mark.horizontalSizing()
                    .animate(180, Easing.CUBIC, Sizing.fixed(width)).forwards();
            pill.child(mark);

            // A click sets the shared filter and rebuilds everything, which also updates the other
            // tab's list.
            pill.mouseDown().subscribe((mx, my, b) -> {
                filter = cat;
                refresh();
                return true;
            });
            row.child(pill);
        }
        return row;
    }

    // -- character sheet ------------------------------------------------------------
    /** Stat lines with total and difference to base, then the player's powers. */
    private void sheet(class_1657 self) {
        sheetBox.clearChildren();
        // The player's name is copied before formatting so the style change does not touch the
        // original text.
        sheetBox.child(Components.label(self.method_5477().method_27661().method_27692(class_124.field_1067))
                .maxWidth(DETAIL_W - 20).shadow(false).color(Color.ofRgb(INK)).margins(Insets.bottom(4)));

        for (int i = 0; i < ModAttributes.SHEET.size(); i++) {
            var stat = ModAttributes.SHEET.get(i);
            // The stat's index in ModAttributes.SHEET goes to CharacterStats together with the raw
            // value, so the conversion can differ per stat. total and base pass through the
            // matching pair of methods.
            double total = CharacterStats.value(i, self.method_45325(stat));
            double base = CharacterStats.base(i, self.method_45326(stat));
            double delta = total - base;

            var line = Containers.horizontalFlow(Sizing.fill(100), Sizing.content());
            line.child(Components.label(attributeName(stat)).shadow(false)
                    .color(Color.ofRgb(statColor(stat))).horizontalSizing(Sizing.fixed(NAME_COL)));
            line.child(right(Components.label(
                            class_2561.method_43470(trim(total)).method_27692(class_124.field_1068)), VALUE_COL));
            // A difference under 0.0001 shows as empty text, so rounding noise never shows up as
            // "+0". Positive values get an explicit "+" and are green. Negative ones carry the
            // minus from formatting and are red. Total 24 against base 20 shows "+4". Total 22.5
            // against base 20 shows "+2.50".
            line.child(right(Components.label(Math.abs(delta) < 1.0e-4
                            ? class_2561.method_43473()
                            : class_2561.method_43470((delta > 0 ? "+" : "") + trim(delta))
                                    .method_27692(delta > 0 ? class_124.field_1060 : class_124.field_1061)), DELTA_COL));
            sheetBox.child(line);
        }

        var active = RollService.powers(self);
        // The powers heading and its list only appear when the player has at least one power.
        if (!active.isEmpty()) {
            sheetBox.child(Components.label(class_2561.method_43471("screen.arcage.powers")
                            .method_27692(class_124.field_1067)).shadow(false).color(Color.ofRgb(INK))
                    .margins(Insets.of(6, 1, 0, 0)));
            for (var power : active) {
                var text = class_2561.method_43471(power.translationKey()).method_27661();
                if (power.isActive()) {
                    // An active power shows its key binding in brackets.
                    text.method_10852(class_2561.method_43470("  [").method_10852(RenlaRenClient.powerKey().method_16007()).method_10852(class_2561.method_43470("]")).method_27692(class_124.field_1063));
                }
                sheetBox.child(Components.label(text)
                        .maxWidth(DETAIL_W - 20).shadow(false)
                        .color(Color.ofRgb(power.isActive() ? 0x00FFD87A : POWER)));
            }
        }
    }

    /**
     * Right-aligns the text inside a fixed-width cell so the numbers line up in columns across
     * sheet lines.
     */
    private static LabelComponent right(LabelComponent label, int width) {
        label.horizontalTextAlignment(HorizontalAlignment.RIGHT);
        label.horizontalSizing(Sizing.fixed(width));
        return label;
    }

    // -- tooltips ----------------------------------------------------------------------
    /** Name in rarity color, rarity, bonuses and powers; conditional blocks are dimmed while inactive. */
    private List<class_2561> describe(class_1657 self, RollEntry entry) {
        // The list is the entry's name, rarity, plain bonuses and powers, then for each
        // conditional block a blank separator line, a status line and the block's own bonuses and
        // powers.
        var lines = new ArrayList<class_2561>();
        lines.add(class_2561.method_43471(entry.translationKey()).method_27661()
                .method_27692(class_124.field_1067)
                .method_27694(style -> style.method_36139(entry.rarity().color())));
        lines.add(class_2561.method_43471(entry.rarity().translationKey()).method_27661().method_27692(class_124.field_1063));
        for (var bonus : entry.bonuses()) {
            lines.add(bonusText(bonus, false));
        }
        for (var power : entry.powers()) {
            lines.add(class_2561.method_43471(power.translationKey()).method_27661()
                    .method_27694(style -> style.method_36139(POWER)));
        }

        // The worn map is built once per tooltip and shared by every block match and status line.
        var worn = worn(self);
        for (var block : entry.conditional()) {
            // A block that does not match renders its bonuses dormant and its powers in the
            // darkened power color.
            boolean awake = block.matches(worn);
            lines.add(class_2561.method_43473());
            lines.add(statusText(block, awake, entry, worn));
            for (var bonus : block.bonuses()) {
                lines.add(bonusText(bonus, !awake));
            }
            for (var power : block.powers()) {
                lines.add(class_2561.method_43471(power.translationKey()).method_27661()
                        .method_27694(style -> style.method_36139(awake ? POWER : darken(POWER))));
            }
        }
        return lines;
    }

    /**
     * The text is the attribute name in its stat color, two spaces, then the signed amount.
     * Dormant lines darken the name and gray out the amount.
     */
    private class_2561 bonusText(RollEntry.Bonus bonus, boolean dormant) {
        int color = statColor(bonus.attribute());
        return attributeName(bonus.attribute()).method_27661()
                .method_27694(style -> style.method_36139(dormant ? darken(color) : color))
                .method_10852(class_2561.method_43470("  ").method_10852(amount(bonus))
                        .method_27692(dormant ? class_124.field_1063 : class_124.field_1068));
    }

    // -- helpers -----------------------------------------------------------------------
    /** A list row that highlights while hovered. */
    private FlowLayout row() {
        // Each row starts with the idle tint. The enter and leave handlers swap the surface so
        // hover needs no per-frame checks.
        var row = Containers.horizontalFlow(Sizing.fill(100), Sizing.fixed(14));
        row.surface(Surface.flat(ROW_IDLE));
        row.verticalAlignment(VerticalAlignment.CENTER).padding(Insets.left(3)).margins(Insets.bottom(1));
        row.mouseEnter().subscribe(() -> row.surface(Surface.flat(ROW_HOVER)));
        row.mouseLeave().subscribe(() -> row.surface(Surface.flat(ROW_IDLE)));
        return row;
    }

    private Map<RollCategory, class_2960> worn(class_1657 self) {
        // A LinkedHashMap keeps categories in enum order. Every category gets a key, whatever
        // equipped returns for it.
        Map<RollCategory, class_2960> worn = new LinkedHashMap<>();
        for (var category : RollCategory.values()) {
            worn.put(category, PlayerRolls.equipped(self, category));
        }
        return worn;
    }

    /**
     * Marks after an equipped entry: ✦ in the power color when it grants
     * powers, a green ✦ when a conditional block is active, a red ✕ when
     * it only has conditional bonuses and none of them is active.
     */
    private Component marks(class_1657 self, RollEntry entry) {
        var text = class_2561.method_43473();
        if (entry != null) {
            var worn = worn(self);
            // awake means at least one conditional block matches what is worn. dead needs
            // conditional blocks, none matching, and no plain bonuses. An entry with powers gets
            // the power star in addition to either mark.
            boolean awake = entry.conditional().stream().anyMatch(block -> block.matches(worn));
            boolean dead = !entry.conditional().isEmpty() && !awake && entry.bonuses().isEmpty();
            if (!entry.powers().isEmpty()) {
                text.method_10852(class_2561.method_43470(" \u2726").method_27694(style -> style.method_36139(POWER)));
            }
            if (awake) {
                text.method_10852(class_2561.method_43470(" \u2726").method_27692(class_124.field_1060));
            } else if (dead) {
                text.method_10852(class_2561.method_43470(" \u2715").method_27692(class_124.field_1061));
            }
        }
        return Components.label(text).shadow(false).margins(Insets.left(3));
    }

    /**
     * A compact clickable label. The click consumes the mouse event and runs the given action.
     */
    private Component action(class_2561 label, Runnable onClick) {
        var button = Containers.horizontalFlow(Sizing.content(), Sizing.fixed(12));
        ArcaneUi.hoverable(button, ArcaneUi.ARCANE);
        button.verticalAlignment(VerticalAlignment.CENTER).padding(Insets.horizontal(5))
                .margins(Insets.left(4));
        button.child(Components.label(label).shadow(false).color(Color.ofRgb(0x00D6CEE8)));
        button.mouseDown().subscribe((mx, my, b) -> {
            onClick.run();
            return true;
        });
        return button;
    }

    /**
     * Slides a row in from a 12px top margin, staggered by its index so the
     * list opens top-down.
     */
    private static <C extends Component> C enter(C component, int index) {
        // Each component starts from these margins and animates to a 1px bottom margin. The
        // stagger comes from the duration, 120 + 40 × index ms, not from a delay: row 0 takes
        // 120ms and row 3 takes 240ms.
        component.margins(Insets.of(0, 1, 12, 0));
        component.margins().animate(120 + index * 40, Easing.CUBIC, Insets.bottom(1)).forwards();
        return component;
    }

    private class_2561 nameOf(RollEntry entry) {
        // A null entry, for example an id missing from the registry, shows the shared unknown-roll
        // name.
        return entry == null ? class_2561.method_43471("roll.arcage.unknown")
                : class_2561.method_43471(entry.translationKey());
    }

    // -- attributes --------------------------------------------------------------------
    /** The mod's own translation first, the vanilla attribute name as fallback. */
    private class_2561 attributeName(class_6880<class_1320> stat) {
        String path = path(stat);
        String own = "attribute.arcage." + path;
        // For "generic.armor" this tries "attribute.arcage.generic.armor" and falls back to
        // "attribute.name.generic.armor".
        return class_2561.method_43471(class_1074.method_4663(own) ? own : "attribute.name." + path);
    }

    private static String path(class_6880<class_1320> stat) {
        // For example, "minecraft:generic.armor" gives "generic.armor" and "arcage:spell_haste"
        // gives "arcage.spell_haste". A holder without a key gives "?", which then gets the
        // default color and fallback names.
        return stat.method_40230()
                .map(key -> key.method_29177().method_12836().equals("minecraft")
                        ? key.method_29177().method_12832()
                        : key.method_29177().method_12836() + "." + key.method_29177().method_12832())
                .orElse("?");
    }

    private static int statColor(class_6880<class_1320> stat) {
        return STAT_COLORS.getOrDefault(path(stat), 0x008A8A96);
    }

    private static int darken(int color) {
        // Each channel is scaled to 34% and the alpha byte is dropped. POWER 0x5FE3D0 becomes
        // 95→32, 227→77, 208→70, which is 0x204D46.
        int r = (int) (((color >> 16) & 0xFF) * 0.34f);
        int g = (int) (((color >> 8) & 0xFF) * 0.34f);
        int b = (int) ((color & 0xFF) * 0.34f);
        return (r << 16) | (g << 8) | b;
    }

    private class_2561 amount(RollEntry.Bonus bonus) {
        // Any operation other than field_6328 is treated as a fraction and shown as a signed
        // percent: 0.15 gives "+15%". field_6328 shows the signed value to two decimals: 2 gives
        // "+2.00".
        boolean multiplied = bonus.operation() != class_1322.class_1323.field_6328;
        return class_2561.method_43470(multiplied
                ? String.format(java.util.Locale.ROOT, "%+.0f%%", bonus.value() * 100)
                : String.format(java.util.Locale.ROOT, "%+.2f", bonus.value()));
    }

    /** Status line of a conditional block, naming the required entries in their rarity colors. */
    private class_2561 statusText(RollEntry.Conditional block, boolean awake, RollEntry entry,
                                  Map<RollCategory, class_2960> worn) {
        var required = class_2561.method_43473();
        boolean comma = false;
        // Every required id of every category in the block is listed, comma-separated, each in its
        // rarity color, or in MUTED when the registry has no such entry.
        for (var need : block.when().entrySet()) {
            for (var id : need.getValue()) {
                if (comma) required.method_10852(class_2561.method_43470(", "));
                comma = true;
                var requestedEntry = RollRegistry.get(need.getKey(), id);
                required.method_10852(nameOf(requestedEntry).method_27661()
                        .method_27694(s -> s.method_36139(requestedEntry == null ? MUTED : requestedEntry.rarity().color())));
            }
        }
        // A matching block gets a green awake line naming its requirements.
        if (awake) return class_2561.method_43469("screen.arcage.awake", required).method_27661().method_27692(class_124.field_1060);
        // Inert: the entry has no plain bonuses and no conditional block is active.
        boolean inert = entry.bonuses().isEmpty()
                && entry.conditional().stream().noneMatch(other -> other.matches(worn));
        // Otherwise the line is red when the entry does nothing at all while worn, and gray when
        // it merely lacks this block's requirements.
        return class_2561.method_43469(inert ? "screen.arcage.inert" : "screen.arcage.requires", required)
                .method_27661().method_27692(inert ? class_124.field_1061 : class_124.field_1063);
    }

    private static String trim(double value) {
        // Locale.ROOT keeps a dot as the decimal separator. Only an exact ".00" is stripped, so 3
        // gives "3" but 2.5 stays "2.50".
        var s = String.format(java.util.Locale.ROOT, "%.2f", value);
        return s.endsWith(".00") ? s.substring(0, s.length() - 3) : s;
    }

    @Override
    public void method_25393() {
        super.method_25393();
        var self = class_310.method_1551().field_1724;
        if (self == null) return;

        var now = new ArrayList<PlayerRolls.CategoryState>();
        // The snapshot covers every category in enum order, and the comparison depends on
        // CategoryState equality.
        for (var category : RollCategory.values()) now.add(PlayerRolls.state(self, category));
        // The initial empty snapshot differs from the first real one, so the first tick always
        // rebuilds once. After that the screen rebuilds only when state changes, since every
        // rebuild restarts the slide-in animations.
        if (!now.equals(shown)) {
            shown = List.copyOf(now);
            refresh();
        }
    }

    // The game keeps running while the screen is open.
    @Override
    public boolean method_25421() {
        return false;
    }
}
