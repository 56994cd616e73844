/*
 * Shows a centred confirmation panel before a permanent roll is rerolled. The constructor looks up
 * the worn entry in RollRegistry and clamps the rarity index, then build lays out the title, the
 * entry name in its rarity colour, the rarity name, the warning and two buttons made by button.
 * The keep button only runs method_25419, while the reroll button runs confirm, which sends
 * RollConfirmPayload to the server before making that same call. The entry can be null when the
 * registry has no match, so both the name label and the payload fall back to an "unknown" key.
 */
package fr.renlaren.client;

import fr.renlaren.network.RollConfirmPayload;
import fr.renlaren.roll.Rarity;
import fr.renlaren.roll.RollCategory;
import fr.renlaren.roll.RollEntry;
import fr.renlaren.roll.RollRegistry;

import io.wispforest.owo.ui.base.BaseOwoScreen;
import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.container.Containers;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.Surface;
import io.wispforest.owo.ui.core.VerticalAlignment;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3532;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

/**
 * Demande de confirmation avant de relancer un roll permanent.
 *
 * <p>Rappelle l'entrée portée, sa rareté et l'avertissement, puis envoie la confirmation
 * au serveur si le joueur relance.
 */
@Environment(EnvType.CLIENT)
public class RollConfirmScreen extends BaseOwoScreen<FlowLayout> {
    private static final int PANEL_W = 288;
    /**
     * Wrapping width for the warning text: 288 − 40 = 248 px.
     */
    private static final int TEXT_W = PANEL_W - 40;
    private final RollCategory category;
    private final RollEntry worn;
    private final Rarity rarity;

    public RollConfirmScreen(RollCategory category, class_2960 worn, int rarity) {
        this.category = category;
        // Can be null when the registry has no entry for this id, which is why build and confirm
        // both test it.
        this.worn = RollRegistry.get(category, worn);
        // Clamping keeps the values() index in range: a negative index picks the first rarity and
        // one past the end picks the last, so a bad number from the caller never throws.
        this.rarity = Rarity.values()[class_3532.method_15340(
                rarity, 0, Rarity.values().length - 1)];
    }

    @Override
    protected @NotNull OwoUIAdapter<FlowLayout> createAdapter() {
        return OwoUIAdapter.create(this, Containers::verticalFlow);
    }

    @Override
    protected void build(FlowLayout root) {
        root.surface(Surface.VANILLA_TRANSLUCENT)
                .horizontalAlignment(HorizontalAlignment.CENTER)
                .verticalAlignment(VerticalAlignment.CENTER);

        // This one accent, taken from the rarity colour, tints both the panel plate and the reroll
        // button, so the two always match.
        Vector3f accent = ArcaneUi.rgb(rarity.color());
        FlowLayout panel = Containers.verticalFlow(Sizing.fixed(PANEL_W), Sizing.content());
        panel.surface(ArcaneUi.plate(accent))
                .padding(Insets.of(14, 14, 16, 16))
                .horizontalAlignment(HorizontalAlignment.CENTER);

        panel.child(Components.label(
                        class_2561.method_43471("screen.arcage.confirm_title")
                                .method_27692(class_124.field_1067))
                .shadow(false)
                .color(Color.ofRgb(0xE8E2F4))
                .margins(Insets.bottom(8)));

        // Ce qui part : nommé dans sa couleur de rareté.
        panel.child(Components.label(
                        class_2561.method_43471(
                                worn == null ? "roll.arcage.unknown" : worn.translationKey())
                                .method_27692(class_124.field_1067))
                .shadow(false)
                .color(Color.ofRgb(rarity.color())));
        panel.child(Components.label(class_2561.method_43471(rarity.translationKey()))
                .shadow(false)
                .color(Color.ofRgb(0x8C8C99))
                .margins(Insets.bottom(10)));

        panel.child(Components.label(class_2561.method_43471("screen.arcage.confirm_warning"))
                .maxWidth(TEXT_W)
                .horizontalTextAlignment(HorizontalAlignment.CENTER)
                .shadow(false)
                .color(Color.ofRgb(0xB0A8C0))
                .margins(Insets.bottom(12)));

        FlowLayout buttons = Containers.horizontalFlow(Sizing.content(), Sizing.content());
        buttons.verticalAlignment(VerticalAlignment.CENTER);

        // Keep runs only method_25419, so nothing is sent to the server.
        buttons.child(button(class_2561.method_43471("screen.arcage.confirm_keep"),
                ArcaneUi.ARCANE, 0xD6CEE8, this::method_25419));

        // Espace entre les deux boutons.
        buttons.child(Containers.horizontalFlow(Sizing.fixed(10), Sizing.fixed(1)));

        buttons.child(button(class_2561.method_43471("screen.arcage.confirm_reroll"),
                accent, rarity.color(), this::confirm));

        panel.child(buttons);
        root.child(panel);
    }

    private Component button(class_2561 label, Vector3f accent, int color, Runnable onClick) {
        // Height is fixed at 16 px and width follows the label plus 10 px of padding on each side.
        FlowLayout box = Containers.horizontalFlow(Sizing.content(), Sizing.fixed(16));
        ArcaneUi.hoverable(box, accent);
        box.horizontalAlignment(HorizontalAlignment.CENTER)
                .verticalAlignment(VerticalAlignment.CENTER)
                .padding(Insets.horizontal(10));
        box.child(Components.label(label).shadow(false).color(Color.ofRgb(color)));
        // Returning true marks the click as handled once the action has run.
        box.mouseDown().subscribe((mouseX, mouseY, button) -> {
            onClick.run();
            return true;
        });
        return box;
    }

    private void confirm() {
        // The rarity sent is the clamped ordinal, so an index that was out of range in the
        // constructor goes back as the nearest valid one.
        ClientPlayNetworking.send(new RollConfirmPayload(
                category,
                worn == null ? class_2960.method_60655("arcage", "unknown") : worn.id(),
                rarity.ordinal()));
        // The screen closes only after send has been called, so the payload is queued before the
        // panel goes away.
        method_25419();
    }
}
