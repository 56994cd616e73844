// Stand-in for Minecraft 1.21.1: MinecraftClient. Holds the client's own world, kept as a copy of the integrated server's
// (blocks, entities created through their types with their state, tracked data and synced attachments copied, the player's
// inventory and screen handler synced), takes the player's input, ticks 20 times a second and paints each frame.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.gui.DeathScreen;
import net.minecraft.server.Connection;
import net.minecraft.server.Recorder;
import org.lwjgl.glfw.GLFW;

public class class_310 implements Executor {
    private static class_310 instance;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public final File field_1697;
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_329 inGameHud = new class_329(this);
    public final class_757 gameRenderer = new class_757(this);
    public final class_312 mouse = new class_312(this);
    public int mouseX, mouseY;
    /**
     * A fixed name; the game's client takes the name from its signed-in session.
     */
    public final String username = "Player";
    private final class_1041 window = new class_1041();
    private final class_276 framebuffer = new class_276();
    private final class_1144 soundManager = new class_1144();
    private final class_898 renderDispatcher = new class_898(field_1772);
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private class_1132 server;
    private Connection connection;
    private int lastSelectedSlot = -1;
    private boolean running = true;
    private boolean commandsRegistered;

    public class_310(File runDirectory) {
        this.field_1697 = runDirectory;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Takes the renderer factories the mod registered, once its client entrypoint has run. */
    public void loadRenderers() {
        EntityRendererRegistry.FACTORIES.forEach((type, factory) -> register(type, factory));
    }

    @SuppressWarnings("unchecked")
    private <E extends class_1297> void register(class_1299<?> type, class_5617<?> factory) {
        renderDispatcher.register((class_1299<? extends E>) type, (class_5617<E>) factory);
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_276 method_1522() {
        return framebuffer;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_898 method_1561() {
        return renderDispatcher;
    }

    public class_1132 method_1576() {
        return server;
    }

    public Connection getConnection() {
        return connection;
    }

    public class_7196 method_41735() {
        return new class_7196(this);
    }

    public boolean isRunning() {
        return running;
    }

    public void method_1592() {
        running = false;
    }

    @Override
    public void execute(Runnable task) {
        // Always queues the task until the next tick, whereas the game's client runs it at once
        // when called on its own thread with no task already running.
        tasks.add(task);
    }

    public void method_1507(class_437 screen) {
        // With no world open, a null screen stays null, where the game opens its title screen; a
        // dead player always gets the death screen, where the game may request an immediate
        // respawn instead.
        if (screen == null && field_1724 != null && field_1724.isDead()) screen = new DeathScreen();
        if (field_1755 != null) {
            field_1755.removed();
            System.out.println("[SCREEN] closed " + field_1755.getClass().getSimpleName());
        }
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, window.getScaledWidth(), window.getScaledHeight());
            System.out.println("[SCREEN] opened " + screen.getClass().getSimpleName());
        }
    }

    // --- joining and leaving ---

    /** Starts the integrated server on a world (a new one when info is given) and joins it with the player. */
    public void startIntegratedServer(String name, class_1940 info, long seed) {
        if (info == null) info = new class_1940(name, class_1934.SURVIVAL, false, class_1267.field_5802, true, new class_1928(), class_7712.field_40260);
        server = new class_1132(field_1697.toPath().resolve("saves").resolve(name), info, seed);
        server.start();
        connection = new Connection();
        // Hashed from the bare name, whereas the game uses the session's profile id.
        UUID uuid = UUID.nameUUIDFromBytes(username.getBytes());
        class_3222 serverPlayer = server.method_3760().connect(username, uuid, connection);
        field_1687 = new class_638();
        field_1724 = new class_746(field_1687, username, uuid, connection);
        field_1724.setId(serverPlayer.method_5628());
        field_1687.method_8649(field_1724);
        if (!commandsRegistered) {
            commandsRegistered = true;
            ClientCommandRegistrationCallback.EVENT.invoker().register(ClientCommandManager.DISPATCHER, new class_7157());
        }
        mirror();
        method_1507(null);
    }

    /** Saves and stops the integrated server, and leaves its world. */
    public void disconnect() {
        if (server != null) server.shutdown();
        server = null;
        connection = null;
        field_1687 = null;
        field_1724 = null;
        if (field_1755 != null) method_1507(null);
    }

    // --- input ---

    /** A key press (GLFW key code). */
    public void key(int code) {
        if (field_1755 != null && code == GLFW.GLFW_KEY_F2) {
            class_318.method_22690(field_1697, null, framebuffer, m -> inGameHud.addMessage(m, false));
        } else if (field_1755 != null) {
            field_1755.keyPressed(code);
        } else if (code == GLFW.GLFW_KEY_ESCAPE) {
            if (field_1687 != null) method_1507(new class_433());
        } else {
            class_304.onKeyPressed(code);
        }
    }

    /** A mouse click: on the open screen at GUI coordinates, or in the world (0 attacks, 1 uses). */
    public void click(int button, int x, int y) {
        mouseX = x;
        mouseY = y;
        if (field_1755 != null) field_1755.method_25402(x, y, button);
        else class_304.onKeyPressed(button == 0 ? GLFW.GLFW_MOUSE_BUTTON_LEFT : GLFW.GLFW_MOUSE_BUTTON_RIGHT);
    }

    public void look(float yaw, float pitch) {
        if (field_1724 == null) return;
        field_1724.method_36456(yaw);
        field_1724.method_36457(pitch);
        connection.toServer.add(new Connection.Action(p -> {
            p.method_36456(yaw);
            p.method_36457(pitch);
        }));
    }

    /** A typed chat command: a client command if the client knows it, else sent to the server. */
    public void chatCommand(String line) {
        if (connection == null) return;
        if (ClientCommandManager.DISPATCHER.getRoot().getChild(line.split(" ")[0]) != null) {
            try {
                ClientCommandManager.DISPATCHER.execute(line, new FabricClientCommandSource(this));
            } catch (CommandSyntaxException e) {
                inGameHud.addMessage(class_2561.method_43470(e.getMessage()).method_27692(class_124.field_1061), false);
            }
            return;
        }
        connection.toServer.add(new Connection.Command(line));
    }

    /**
     * Each counted press acts once; the game also repeats use while its key is held. Keys not read
     * here, such as drop or swap hands, do nothing.
     */
    private void handleInputEvents() {
        while (field_1690.inventoryKey.method_1436()) method_1507(field_1724.method_7337() ? new class_481(field_1724) : new class_490(field_1724));
        while (field_1690.togglePerspectiveKey.method_1436()) field_1690.method_31043(field_1690.method_31044().next());
        while (field_1690.screenshotKey.method_1436()) class_318.method_22690(field_1697, null, framebuffer, m -> inGameHud.addMessage(m, false));
        for (int i = 0; i < 9; i++) while (field_1690.field_1852[i].method_1436()) field_1724.method_31548().field_7545 = i;
        while (field_1690.attackKey.method_1436()) doAttack();
        while (field_1690.field_1904.method_1436()) doItemUse();
    }

    private class_3965 crosshairBlock(double reach) {
        class_243 eye = field_1724.method_33571(), end = eye.method_1019(field_1724.method_5828(1.0F).method_1021(reach));
        return field_1687.method_17742(new class_3959(eye, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, field_1724));
    }

    /**
     * Blocks are ignored, so an entity behind a wall can still be picked; the game takes whichever
     * of block or entity the ray meets first.
     */
    private class_1297 crosshairEntity(double reach) {
        class_243 eye = field_1724.method_33571(), end = eye.method_1019(field_1724.method_5828(1.0F).method_1021(reach));
        class_1297 best = null;
        double bestT = 2;
        for (class_1297 e : field_1687.entities()) {
            if (e == field_1724 || !e.canHit()) continue;
            double t = e.method_5829().method_1014(0.1).clip(eye, end);
            if (t >= 0 && t < bestT) {
                bestT = t;
                best = e;
            }
        }
        return best;
    }

    private void doAttack() {
        // Only entities are struck; a block under the crosshair is not mined, as the game would
        // start doing.
        class_1297 target = crosshairEntity(3.0);
        field_1724.swingHand();
        if (target == null) return;
        int id = target.method_5628();
        connection.toServer.add(new Connection.Action(p -> {
            class_1297 e = p.method_51469().method_8469(id);
            if (e != null) p.attack(e);
        }));
    }

    private void doItemUse() {
        double reach = field_1724.method_7337() ? 5.0 : 4.5;
        class_3965 hit = crosshairBlock(reach);
        boolean onBlock = hit.method_17783() == class_239.class_240.field_1332;
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = field_1724.method_5998(hand);
            if (!onBlock && stack.method_7960()) continue;
            if (!onBlock) stack.method_7913(field_1687, field_1724, hand);
            int selected = field_1724.method_31548().field_7545;
            connection.toServer.add(new Connection.Action(p -> {
                p.method_31548().field_7545 = selected;
                interact(p, hand, onBlock ? hit : null);
            }));
            field_1724.swingHand();
            // Ends after the first hand it reaches; the game goes on to the off hand when the main
            // hand's use is not accepted, and also uses entities under the crosshair.
            return;
        }
    }

    /** The server's part of a use: the block looked at first, then the item, as the game does. */
    private static void interact(class_3222 player, class_1268 hand, class_3965 hit) {
        class_3218 world = player.method_51469();
        class_1799 stack = player.method_5998(hand);
        if (hit != null) {
            class_2680 state = world.method_8320(hit.getBlockPos());
            // The sneak test looks only at this hand's stack; the game skips the block when either
            // hand holds an item.
            if (!(player.isSneaking() && !stack.method_7960())) {
                class_9062 result = state.onUseWithItem(stack, world, hit.getBlockPos(), player, hand, hit);
                if (result.toActionResult().isAccepted()) return;
                if (result == class_9062.field_47731 && hand == class_1268.field_5808 && state.onUse(world, hit.getBlockPos(), player, hit).isAccepted()) return;
            }
            // Creative players keep whatever count the item leaves; the game restores the count
            // after a creative use on a block.
            if (!stack.method_7960() && !player.method_7357().method_7904(stack.method_7909())
                    && stack.method_7909().useOnBlock(world, player, hand, hit).isAccepted()) return;
        }
        if (stack.method_7960() || player.method_7357().method_7904(stack.method_7909())) return;
        int count = stack.method_7947();
        class_1271<class_1799> result = stack.method_7913(world, player, hand);
        class_1799 out = result.getValue();
        if (out == stack && out.method_7947() == count) return;
        player.method_6122(hand, out.method_7960() ? class_1799.field_8037 : out);
    }

    // --- ticking ---

    /** One client tick; the integrated server ticks in its middle, then its state is copied to the client. */
    public void tick() {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
        if (connection != null) receive();
        if (field_1755 != null) field_1755.method_25393();
        else if (field_1724 != null) handleInputEvents();
        if (server != null) {
            // Ticks the integrated server on this thread once per client tick; the game runs it on
            // its own thread at its own rate.
            server.tick();
            if (!server.isRunning()) {
                disconnect();
                // A stopped server ends the whole client here, whereas the game leaves the world
                // and keeps running.
                if (running) method_1592();
            } else {
                mirror();
                if (field_1724.isDead() && !(field_1755 instanceof DeathScreen)) method_1507(new DeathScreen());
                for (class_1297 e : field_1687.entities().toArray(new class_1297[0])) if (!e.method_31481()) e.method_5773();
            }
        }
        inGameHud.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    private void receive() {
        for (Object packet; connection != null && (packet = connection.toClient.poll()) != null; ) {
            if (packet instanceof Connection.Payload p) ClientPlayNetworking.receive(this, p.payload());
            else if (packet instanceof Connection.Chat c) inGameHud.addMessage(c.text(), c.overlay());
            else if (packet instanceof Connection.Attachment a && field_1687.method_8469(a.entityId()) != null)
                Connection.apply(a, field_1687.method_8469(a.entityId()));
            else if (packet instanceof Connection.Respawn r) respawned(r.entityId());
            else if (packet instanceof Connection.OpenScreen o) {
                class_1707 handler = new class_1707(o.syncId(), field_1724.method_31548(), new class_1277(27));
                method_1507(new class_476(handler, field_1724.method_31548(), o.title()));
                field_1724.currentScreenHandler = handler;
            }
        }
    }

    private void respawned(int id) {
        class_746 old = field_1724;
        field_1687.removeEntity(old);
        field_1724 = new class_746(field_1687, username, old.method_5667(), connection);
        field_1724.setId(id);
        old.transferAttachments(field_1724, false);
        field_1687.method_8649(field_1724);
        if (field_1755 instanceof DeathScreen) method_1507(null);
    }

    /** Copies the server's world to the client's, as the game's packets would. */
    private void mirror() {
        class_3218 world = server.method_30002();
        field_1687.copyFrom(world);
        Set<Integer> seen = new HashSet<>();
        for (class_1297 from : world.entities()) {
            if (from.method_31481()) continue;
            seen.add(from.method_5628());
            class_1297 to = field_1687.method_8469(from.method_5628());
            if (to == null) {
                to = from instanceof class_3222 p ? new class_742(field_1687, p.getNameString(), p.method_5667()) {
                } : from.getType().method_5883(field_1687);
                if (to == null) continue;
                to.setId(from.method_5628());
                to.setUuid(from.method_5667());
                field_1687.method_8649(to);
                if (from instanceof class_1676 shot && shot.method_24921() != null && to instanceof class_1676 copy)
                    copy.method_7432(field_1687.method_8469(shot.method_24921().method_5628()));
                for (var type : from.attachments().keySet())
                    if (type.syncCodec() != null && type.syncPredicate().test(from, server.method_3760().method_14602(field_1724.method_5667())))
                        Connection.apply(Connection.attachment(from, type), to);
            }
            copy(from, to, to == field_1724);
        }
        for (class_1297 e : field_1687.entities().toArray(new class_1297[0])) if (!seen.contains(e.method_5628()) && e != field_1724) field_1687.removeEntity(e);
        class_3222 self = server.method_3760().method_14602(field_1724.method_5667());
        if (self == null) return;
        sync(self.field_7498, field_1724.field_7498);
        if (self.currentScreenHandler != self.field_7498 && self.currentScreenHandler.syncId == field_1724.currentScreenHandler.syncId)
            sync(self.currentScreenHandler, field_1724.currentScreenHandler);
        int selected = field_1724.method_31548().field_7545;
        if (selected != lastSelectedSlot && lastSelectedSlot != -1) {
            connection.toServer.add(new Connection.Action(p -> p.method_31548().field_7545 = selected));
        } else {
            field_1724.method_31548().field_7545 = self.method_31548().field_7545;
        }
        lastSelectedSlot = field_1724.method_31548().field_7545;
        self.method_7357().copyTo(field_1724.method_7357());
        field_1724.setGameMode(self.getGameMode());
        field_1724.method_7344().setFoodLevel(self.method_7344().method_7586());
        field_1724.method_31549().flying = self.method_31549().flying;
    }

    /** The server's slots and cursor, copied into the client's handler of the same screen. */
    private static void sync(class_1703 from, class_1703 to) {
        for (int i = 0; i < from.field_7761.size() && i < to.field_7761.size(); i++)
            to.field_7761.get(i).field_7871.method_5447(to.field_7761.get(i).method_34266(), from.field_7761.get(i).method_7677().method_7972());
        to.setCursorStack(from.getCursorStack().method_7972());
    }

    private static void copy(class_1297 from, class_1297 to, boolean local) {
        to.prevX = from.prevX;
        to.prevY = from.prevY;
        to.prevZ = from.prevZ;
        to.method_5814(from.method_23317(), from.method_23318(), from.method_23321());
        to.method_18799(from.method_18798());
        to.field_5982 = from.field_5982;
        to.field_6004 = from.field_6004;
        to.method_36456(from.method_36454());
        to.method_36457(from.method_36455());
        to.field_6012 = from.field_6012;
        to.field_6017 = from.field_6017;
        to.method_5875(from.hasNoGravity());
        to.setCustomName(from.getCustomName());
        to.setInvisible(from.method_5767());
        if (!local) {
            to.method_18380(from.getPose());
            to.method_5660(from.isSneaking());
        }
        from.getDataTracker().copyTo(to.getDataTracker());
        if (from instanceof class_1309 a && to instanceof class_1309 b) {
            for (Map.Entry<class_6880<class_1320>, class_1324> e : a.getAttributes().entrySet()) {
                class_1324 mine = b.method_5996(e.getKey());
                if (mine != null) mine.copyFrom(e.getValue());
            }
            b.method_6033(a.method_6032());
            b.field_6283 = a.field_6283;
            b.prevBodyYaw = a.prevBodyYaw;
            b.field_6241 = a.field_6241;
            b.field_6259 = a.field_6259;
            b.hurtTime = a.hurtTime;
            b.deathTime = a.deathTime;
            b.getActiveStatusEffects().clear();
            b.getActiveStatusEffects().putAll(a.getActiveStatusEffects());
        }
    }

    /** Paints one frame. */
    public void render(float tickDelta) {
        gameRenderer.render(tickDelta);
    }
}
