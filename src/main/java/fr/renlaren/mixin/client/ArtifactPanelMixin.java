package fr.renlaren.mixin.client;

import fr.renlaren.client.ArcaneHud;
import fr.renlaren.item.ArtifactKind;
import fr.renlaren.item.ArtifactLayout;
import fr.renlaren.item.ArtifactPanelState;
import fr.renlaren.item.Artifacts;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1657;
import net.minecraft.class_1723;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_465;
import net.minecraft.class_490;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds a diamond-shaped switch to the inventory screen that toggles the artifact panel.
 *
 * <p>While open, the panel is drawn to the left of the screen. Locked slots are dimmed and show their
 * kind's glyph, empty unlocked slots show the glyph as a placeholder, and hovering a slot shows either
 * the "locked" hint or the kind's name. Clicks on the panel do not count as clicks outside the screen.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_490.class)
public abstract class ArtifactPanelMixin extends class_465<class_1723> {

    /**
     * Only lets the class compile against its superclass; Mixin never runs this constructor, so
     * the nulls are never passed on.
     */
    private ArtifactPanelMixin() { super(null, null, null); }

    /**
     * Drawn at its full PANEL_W × PANEL_H size. The click test in arcage$panelCounts uses the same
     * PANEL_W width.
     */
    @Unique private static final class_2960 ARCAGE$PANEL = class_2960.method_60655("arcage",
            "textures/gui/artifact_panel.png");
    /** Top-left corner of the switch's box, relative to the screen's origin. */
    @Unique private static final int ARCAGE$BTN_X = 27;
    @Unique private static final int ARCAGE$BTN_Y = 8;
    /**
     * Half-width of the switch: its box is 2 × 6 + 1 = 13 pixels square, centred 33, 14 from the
     * screen's origin.
     */
    @Unique private static final int ARCAGE$RADIUS = 6;

    /**
     * Runs at TAIL, so the switch and the panel are drawn over what the method itself has drawn.
     */
    @Inject(method = "method_2389", at = @At("TAIL"))
    private void arcage$drawPanel(class_332 context, float delta, int mouseX, int mouseY, CallbackInfo info) {
        // The switch is drawn whether or not the panel is open.
        arcage$drawSwitch(context, mouseX, mouseY);
        if (!ArtifactPanelState.open()) return;

        // PANEL_X (-72) leaves room for the 68-pixel panel plus a 4-pixel gap. With an origin x
        // of 100, the panel covers x 28 to 95. arcage$panelCounts uses the same offset.
        int px = this.field_2776 + ArtifactLayout.PANEL_X;
        int py = this.field_2800;
        context.method_25290(ARCAGE$PANEL, px, py, 0.0F, 0.0F, ArtifactLayout.PANEL_W, ArtifactLayout.PANEL_H,
                ArtifactLayout.PANEL_W, ArtifactLayout.PANEL_H);
        class_1657 player = class_310.method_1551().field_1724;
        // Cells go in rank order, three per row: rank 7 is column 1 of row 2.
        for (int rank = 0; rank < ArtifactLayout.ROWS * ArtifactLayout.COLS; rank++) {
            int sx = this.field_2776 + ArtifactLayout.cellX(rank % ArtifactLayout.COLS);
            int sy = this.field_2800 + ArtifactLayout.cellY(rank / ArtifactLayout.COLS);
            // A negative index means the cell has no artifact slot.
            int index = ArtifactLayout.slotAt(rank);
            if (index < 0) {
                // a cell with no artifact slot: filled with a dark tint
                context.method_25294(sx + 1, sy + 1, sx + 17, sy + 17, 0x66101010);
                continue;
            }
            ArtifactKind kind = ArtifactKind.of(index);
            // With no player, no slot is drawn as locked.
            boolean locked = player != null && !ArtifactKind.unlocked(player, index);
            // The 16-pixel glyph sits 1 pixel inside the 18-pixel cell.
            if (locked || arcage$empty(index)) context.method_25290(arcage$glyph(kind), sx + 1, sy + 1, 0.0F, 0.0F, 16, 16, 16, 16);
            // The tint comes after the glyph, so a locked glyph is dimmed too.
            if (locked) context.method_25294(sx + 1, sy + 1, sx + 17, sy + 17, 0x33101010);
        }
    }

    /** Tooltip for the switch, and for the panel slot under the cursor. */
    @Inject(method = "method_25394", at = @At("TAIL"))
    private void arcage$tips(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo info) {
        // Checked before the open state, so the switch has its tooltip even while the panel is
        // closed.
        if (arcage$overButton(mouseX, mouseY)) {
            context.method_51438(this.field_22793, class_2561.method_43471("artifact.arcage.panel"), mouseX, mouseY);
            return; // the switch wins over any slot underneath
        }
        if (!ArtifactPanelState.open()) return;
        class_1657 player = class_310.method_1551().field_1724;
        // Without a player there are no slot tooltips, whereas drawing treats every slot as
        // unlocked.
        if (player == null) return;
        for (int rank = 0; rank < ArtifactLayout.ROWS * ArtifactLayout.COLS; rank++) {
            int sx = this.field_2776 + ArtifactLayout.cellX(rank % ArtifactLayout.COLS);
            int sy = this.field_2800 + ArtifactLayout.cellY(rank / ArtifactLayout.COLS);
            // Half-open bounds, so a point on the border of two cells matches only one of them.
            if (mouseX >= sx && mouseX < sx + ArtifactLayout.CELL
                    && mouseY >= sy && mouseY < sy + ArtifactLayout.CELL) {
                int index = ArtifactLayout.slotAt(rank);
                if (index < 0) return; // no slot in this cell
                ArtifactKind kind = ArtifactKind.of(index);
                // The locked hint receives the slot's offset from its kind's first index.
                if (!ArtifactKind.unlocked(player, index)) {
                    // locked: only tells how many discoveries unlock it
                    context.method_51438(this.field_22793, class_2561.method_43469(
                            "artifact.arcage.locked", kind.discoveries(index - kind.first())), mouseX, mouseY);
                }
                else if (arcage$empty(index)) context.method_51438(this.field_22793,
                        class_2561.method_43471(kind.translationKey()), mouseX, mouseY);
                // A filled unlocked slot gets no tooltip. Either way, no later cell is checked.
                return;
            }
        }
    }

    /**
     * Forcing false for points on the open panel keeps clicks there from counting as outside the
     * screen. The rectangle matches the one drawn in arcage$drawPanel.
     */
    @Inject(method = "method_2381", at = @At("HEAD"), cancellable = true)
    private void arcage$panelCounts(double mouseX, double mouseY, int left, int top, int button,
            CallbackInfoReturnable<Boolean> info) {
        // With the panel closed, the vanilla result stands.
        if (!ArtifactPanelState.open()) return;
        int px = left + ArtifactLayout.PANEL_X;
        int py = top;
        if (mouseX >= px && mouseX < px + ArtifactLayout.PANEL_W
                && mouseY >= py && mouseY < py + ArtifactLayout.PANEL_H)
            info.setReturnValue(false);
    }

    /**
     * Runs at HEAD, so a click on the switch is taken before the screen's own handling. Returning
     * true marks it as handled.
     */
    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void arcage$click(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> info) {
        // Left button only. The coordinates are truncated to whole pixels for the hit test.
        if (button == 0 && arcage$overButton((int) mouseX, (int) mouseY)) {
            ArtifactPanelState.toggle();
            // Plays a sound at pitch 1.0 as feedback for the toggle.
            class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
            info.setReturnValue(true);
        }
    }

    /**
     * The switch: a diamond of pixels. Closed, only its rim is drawn in grey (lighter when hovered);
     * open, it is filled with a moving gold gradient over a radial core, with a breathing glow around it.
     */
    @Unique
    private void arcage$drawSwitch(class_332 context, int mouseX, int mouseY) {
        int cx = this.field_2776 + ARCAGE$BTN_X + ARCAGE$RADIUS; // centre of the button box
        int cy = this.field_2800 + ARCAGE$BTN_Y + ARCAGE$RADIUS;
        boolean open = ArtifactPanelState.open();
        boolean over = arcage$overButton(mouseX, mouseY);
        float clock = ArcaneHud.clock();
        if (open) {
            // the glow around the switch, its alpha breathing with the clock
            float breath = 0.5F + 0.5F * class_3532.method_15374(clock * 1.7F);
            int alpha = (int) (26 + 30 * breath);
            // Radii 8 and 7 put the glow just outside the switch's reach of 6, so the switch never
            // covers it.
            arcage$diamond(context, cx, cy, ARCAGE$RADIUS + 2, ARCAGE$RADIUS + 1, (alpha << 24) | 0xFFC24A);
        }
        for (int dy = -ARCAGE$RADIUS; dy <= ARCAGE$RADIUS; dy++) {
            for (int dx = -ARCAGE$RADIUS; dx <= ARCAGE$RADIUS; dx++) {
                // L1 distance: the pixels with a reach of at most 6 form the diamond, 85 of them.
                int reach = Math.abs(dx) + Math.abs(dy);
                if (reach > ARCAGE$RADIUS) continue;
                int argb;
                if (!open) {
                    // Only reach 6 is kept, which is the 24 rim pixels.
                    if (reach < ARCAGE$RADIUS) continue; // closed: the rim alone
                    argb = over ? 0xFF9A9A9A : 0xFF555555;
                } else {
                    // a diagonal band rolling over a radial core
                    float band = class_3532.method_15374((dx - dy) * 0.62F - clock * 2.4F);
                    // 1 at the centre, 0 on the rim.
                    float core = 1.0F - (float) reach / ARCAGE$RADIUS;
                    // The sum can run from 0.04 to 1.34, hence the clamp.
                    float wave = class_3532.method_15363(
                            0.30F + core * 0.62F + band * 0.26F + (over ? 0.16F : 0.0F), 0.0F, 1.0F);
                    // Wave 0 gives the colour (117, 66, 15); wave 1 gives (255, 239, 168).
                    int r = (int) (class_3532.method_16439(wave, 0.46F, 1.00F) * 255);
                    int g = (int) (class_3532.method_16439(wave, 0.26F, 0.94F) * 255);
                    int b = (int) (class_3532.method_16439(wave, 0.06F, 0.66F) * 255);
                    argb = 0xFF000000 | (r << 16) | (g << 8) | b;
                }
                context.method_25294(cx + dx, cy + dy, cx + dx + 1, cy + dy + 1, argb);
            }
        }
    }

    /** Pixels on the L1 diamond between two radii, both inclusive. */
    @Unique
    private void arcage$diamond(class_332 context, int cx, int cy, int outer, int inner, int argb) {
        for (int dy = -outer; dy <= outer; dy++) {
            for (int dx = -outer; dx <= outer; dx++) {
                int reach = Math.abs(dx) + Math.abs(dy);
                // With outer 8 and inner 7, this gives the 28 + 32 = 60 pixels of the glow ring.
                if (reach > outer || reach < inner) continue;
                context.method_25294(cx + dx, cy + dy, cx + dx + 1, cy + dy + 1, argb);
            }
        }
    }

    /** Hit test on the diamond shape (one pixel wider than the drawn rim), not on its bounding box. */
    @Unique
    private boolean arcage$overButton(int mouseX, int mouseY) {
        int dx = mouseX - (this.field_2776 + ARCAGE$BTN_X + ARCAGE$RADIUS);
        int dy = mouseY - (this.field_2800 + ARCAGE$BTN_Y + ARCAGE$RADIUS);
        // A reach of 7 also counts the pixels just outside the drawn rim as hits.
        return Math.abs(dx) + Math.abs(dy) <= ARCAGE$RADIUS + 1;
    }

    /** A slot is empty while its matching {@code ArtifactInventory} slot in the menu holds no stack. */
    @Unique
    private boolean arcage$empty(int index) {
        // The first ArtifactInventory slot with this index decides the result.
        for (class_1735 slot : this.field_2797.field_7761) {
            if (slot.field_7871 instanceof Artifacts.ArtifactInventory
                    && slot.method_34266() == index) return !slot.method_7681();
        }
        // The placeholder glyph is then still drawn.
        return true; // no matching slot: treated as empty
    }

    /** The placeholder texture of each kind. */
    @Unique
    private class_2960 arcage$glyph(ArtifactKind kind) {
        // Locale.ROOT keeps the lower-casing, and so the path, the same whatever the user's
        // locale.
        return class_2960.method_60655("arcage", "textures/gui/slot/" + kind.name().toLowerCase(Locale.ROOT) + ".png");
    }
}
