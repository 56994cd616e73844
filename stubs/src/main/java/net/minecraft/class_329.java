// Stand-in for Minecraft 1.21.1: InGameHud (hotbar, status bars, boss bars, action bar and chat, then the mods' HUD).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
    private final class_310 client;
    private final List<class_2561> chat = new ArrayList<>();
    private class_2561 overlayMessage;
    private int overlayRemaining;

    public class_329(class_310 client) {
        this.client = client;
    }

    /** Shows a chat or action-bar message; it is also printed on standard output. */
    public void addMessage(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[ACTION BAR] " : "[CHAT] ") + message.getString());
        if (overlay) {
            overlayMessage = message;
            overlayRemaining = 60;
        } else {
            chat.add(message);
            // Only the latest 10 chat lines are kept, far fewer than the 100 that Minecraft's chat
            // keeps.
            if (chat.size() > 10) chat.remove(0);
        }
    }

    public class_2561 getOverlayMessage() {
        return overlayRemaining > 0 ? overlayMessage : null;
    }

    public void tick() {
        if (overlayRemaining > 0) overlayRemaining--;
    }

    public void render(class_332 context, class_9779 tickCounter) {
        if (client.field_1690.field_1842 || client.field_1724 == null) return;
        int w = context.method_51421(), h = context.method_51443();
        if (!client.field_1724.isSpectator()) method_1759(context, tickCounter);
        if (!client.field_1724.method_7337() && !client.field_1724.isSpectator()) method_1760(context);
        int y = 12;
        // Boss bars are read straight from the server-side bar list here, not from the bars the
        // client was sent.
        for (class_3213 bar : class_3213.SHOWN) {
            if (bar.getPlayers().stream().noneMatch(p -> p.method_5667().equals(client.field_1724.method_5667()))) continue;
            context.method_51439(client.field_1772, bar.getName(), w / 2 - client.field_1772.method_27525(bar.getName()) / 2, y - 9, 0xFFFFFF, true);
            context.method_25294(w / 2 - 91, y, w / 2 + 91, y + 5, 0xFF303030);
            context.method_25294(w / 2 - 91, y, w / 2 - 91 + Math.round(182 * bar.getPercent()), y + 5, 0xFF000000 | bar.getColor().rgb());
            y += 19;
        }
        class_2561 overlay = getOverlayMessage();
        if (overlay != null) context.method_51439(client.field_1772, overlay, w / 2 - client.field_1772.method_27525(overlay) / 2, h - 68, 0xFFFFFF, true);
        for (int i = 0; i < chat.size(); i++) context.method_51439(client.field_1772, chat.get(i), 2, h - 48 - (chat.size() - i) * 9, 0xFFFFFF, true);
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
    }

    private void method_1759(class_332 context, class_9779 tickCounter) {
        int x = context.method_51421() / 2 - 91, y = context.method_51443() - 22;
        context.method_25294(x, y, x + 182, y + 22, 0x90000000);
        class_1661 inventory = client.field_1724.method_31548();
        for (int i = 0; i < 9; i++) {
            if (i == inventory.field_7545) context.method_25294(x + i * 20 - 1, y - 1, x + i * 20 + 23, y + 23, 0xFFE0E0E0);
            context.method_25294(x + i * 20 + 1, y + 1, x + i * 20 + 21, y + 21, 0xFF404040);
            context.drawItem(inventory.method_5438(i), x + i * 20 + 3, y + 3);
        }
    }

    private void method_1760(class_332 context) {
        int x = context.method_51421() / 2 - 91, y = context.method_51443() - 39;
        float health = client.field_1724.method_6032() / client.field_1724.method_6063();
        // Health and food are drawn as solid bars, where Minecraft draws rows of heart and food
        // icons.
        context.method_25294(x, y, x + Math.round(81 * health), y + 9, 0xFFD02020);
        float food = client.field_1724.method_7344().method_7586() / 20.0F;
        context.method_25294(x + 182 - Math.round(81 * food), y, x + 182, y + 9, 0xFFB07030);
    }
}
