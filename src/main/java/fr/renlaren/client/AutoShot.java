/*
 * Runs a scripted, client-side capture probe that is switched on only by the arcage.autoshot
 * system property and then advances once per end-of-client tick. A phase enum plus a per-phase
 * tick counter decide what each tick does: prepare a scene on the integrated server, open roll
 * screens, toggle magic mode, change poses and health, kill the player, take numbered screenshots,
 * and record pass/fail expectations through ProbeChecks. Every change to the server's world or
 * player is queued with server.execute, and most checks look the player up through heldServer,
 * which only runCommands sets. Actions are keyed to exact tick values, so moving one tick can
 * reorder a setup and the check that depends on it. The last phase prints the ProbeChecks report
 * and calls method_1592 on the client.
 */
package fr.renlaren.client;

import fr.renlaren.RenlaRen;
import fr.renlaren.entity.BlackHoleEntity;
import fr.renlaren.entity.ModEntities;
import fr.renlaren.item.ArtifactPanelState;
import fr.renlaren.item.Artifacts;
import fr.renlaren.item.ModItems;
import fr.renlaren.magic.MagicState;
import fr.renlaren.magic.SpellKnowledge;
import fr.renlaren.network.RollRevealPayload;
import fr.renlaren.roll.PlayerRolls;
import fr.renlaren.roll.ProbeChecks;
import fr.renlaren.roll.Rarity;
import fr.renlaren.roll.RollCategory;
import fr.renlaren.roll.RollRegistry;
import fr.renlaren.roll.RollService;
import fr.renlaren.spell.Spell;

import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1542;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4050;
import net.minecraft.class_490;
import net.minecraft.class_5498;
import net.minecraft.server.MinecraftServer;

/**
 * Sonde de capture : prépare une scène, enchaîne écrans et captures
 * d'écran, et vérifie quelques comportements côté serveur.
 * Fenêtre masquée. Enclenchée par -Darcage.autoshot=true.
 */
@Environment(EnvType.CLIENT)
public final class AutoShot {

    /**
     * Only the exact, case-sensitive value "true" enables the probe; "TRUE" or a missing property
     * leaves it off.
     */
    private static final String FLAG = "arcage.autoshot";

    @Environment(EnvType.CLIENT)
    private enum Phase {
        /**
         * Phases run in the declared order, and each one resets timer to 0 as it hands over to the
         * next. DONE does nothing and is final; it is reached after DEATH, or at once when step
         * throws.
         */
        WAIT_WORLD, SETTLE, SPAWNED, CONFIRM, VAULT, DORMANT, MAGIC, DEATH, DONE
    }

    /**
     * Shared between tick calls; step reads and advances it on every tick that passes its guards.
     */
    private static Phase phase = Phase.WAIT_WORLD;
    /**
     * Counts the ticks spent in the current phase. It is incremented before the switch, so the
     * first tick of a phase sees 1, not 0.
     */
    private static int timer;
    /**
     * Stays null until runCommands has run on the server thread and found the player. Until then
     * serverPlayer returns null, so most checks skip or record a failure.
     */
    private static MinecraftServer heldServer;
    /**
     * Placeholder height used until runCommands reads the heightmap at (0, 0); castRift places the
     * black hole relative to it.
     */
    private static double groundY = 100;

    /**
     * Tick thresholds for the eight SPAWNED screenshots; the position in the array is the capture
     * index, so timer 20 writes autoshot_00 and timer 150 writes autoshot_07. The values must stay
     * ascending, because only the next pending entry is compared.
     */
    private static final int[] CAPTURE_AT =
            {20, 40, 60, 80, 100, 118, 135, 150};
    /**
     * Z coordinate the player is teleported to in runCommands, 26.5 blocks in front of the wall at
     * z = 5 and 14 blocks behind the black hole at z = -6.
     */
    private static final double CAMERA_Z = -20;
    private static final double RIFT_Z = 0.5;
    /**
     * Index of the next pending CAPTURE_AT entry; SETTLE resets it to 0 before SPAWNED starts.
     */
    private static int shot;

    private AutoShot() {
    }

    /**
     * System.getProperty returns null when the flag is absent, and calling equals on the literal
     * handles that without a null check.
     */
    public static boolean enabled() {
        return "true".equals(System.getProperty(FLAG));
    }

    /**
     * Must run once during client setup. When the probe is disabled, no tick listener is added, so
     * nothing in this class ever runs.
     */
    public static void register() {
        if (!enabled()) {
            return;
        }
        RenlaRen.LOGGER.info("[autoshot] Sonde de capture active.");
        ClientTickEvents.END_CLIENT_TICK.register(AutoShot::tick);
    }

    /**
     * Any exception from step is logged and moves the probe to DONE, so one failure stops the
     * script instead of repeating every tick. Code queued with server.execute runs later on the
     * server thread, outside this try.
     */
    private static void tick(class_310 client) {
        try {
            step(client);
        } catch (Exception e) {
            RenlaRen.LOGGER.error("[autoshot] Echec de la sonde", e);
            phase = Phase.DONE;
        }
    }

    private static void step(class_310 client) {
        // Returns before the timer is incremented, so ticks without a world, a player or an
        // integrated server do not count toward any phase's schedule.
        if (phase == Phase.DONE || client.field_1687 == null
                || client.field_1724 == null) {
            return;
        }
        MinecraftServer server = client.method_1576();
        if (server == null) {
            return;
        }
        // Mode capture : fenêtre masquée, écrans étrangers fermés,
        // pause à la perte de focus coupée.
        ProbeWindow.hide(client);
        client.field_1690.field_1837 = false;
        // Every tick, any screen that is not one of the probe's own screens (RollScreen,
        // RollConfirmScreen, class_490) is passed away with method_1507(null), so the scripted
        // screens stay open while others are dismissed.
        if (client.field_1755 != null
                && !(client.field_1755 instanceof RollScreen)
                && !(client.field_1755 instanceof RollConfirmScreen)
                && !(client.field_1755 instanceof class_490)) {
            client.method_1507(null);
        }
        timer++;
        switch (phase) {
            case WAIT_WORLD -> {
                // The first branch to pass is at timer 41, which gives the world 41 counted ticks
                // before the scene commands are queued.
                if (timer > 40) {
                    // Like castRift, every step that changes the server's world or player is
                    // queued to the server thread.
                    server.execute(() -> runCommands(server, client));
                    timer = 0;
                    phase = Phase.SETTLE;
                }
            }
            case SETTLE -> {
                // Waits another 41 ticks so the queued commands, including the teleport, have been
                // applied before the black hole is spawned.
                if (timer > 40) {
                    castRift(server, client);
                    timer = 0;
                    shot = 0;
                    phase = Phase.SPAWNED;
                }
            }
            case SPAWNED -> {
                // Starts the roll reveal for the "neant" race on the second SPAWNED tick, so the
                // CAPTURE_AT screenshots catch it at several stages.
                if (timer == 2) {
                    RollReveal.begin(new RollRevealPayload("race",
                            class_2960.method_60655("arcage",
                                    "neant"),
                            Rarity.TRANSCENDANT.ordinal(),
                            false, true));
                }
                // At most one capture per tick. The >= comparison means a threshold reached during
                // a skipped tick is still captured on the next counted tick.
                if (shot < CAPTURE_AT.length && timer >= CAPTURE_AT[shot]) {
                    capture(client, shot);
                    shot++;
                }
                // This is checked in the same tick as the last capture, so the move to CONFIRM
                // happens at timer 150.
                if (shot >= CAPTURE_AT.length) {
                    timer = 0;
                    phase = Phase.CONFIRM;
                }
            }
            case CONFIRM -> {
                // Shows the confirmation screen for a legendary "titan" race at tick 2, captures
                // it as autoshot_20 at tick 14, and clears the screen once timer passes 20.
                if (timer == 2) {
                    client.method_1507(new RollConfirmScreen(
                            RollCategory.RACE,
                            class_2960.method_60655(
                                    "arcage", "titan"),
                            Rarity.LEGENDAIRE.ordinal()));
                }
                if (timer == 14) {
                    capture(client, 20);
                }
                if (timer > 20) {
                    client.method_1507(null);
                    timer = 0;
                    phase = Phase.VAULT;
                }
            }
            // The branches below are not in tick order. In time order: tick 2 opens the vault tab,
            // 10 gives the server player an item in slot 0, 13 clears the screen, 14 captures 42,
            // 16 captures 21, 20 clears again and queues the stock setup, 22 captures 43, 40
            // captures 22, 42 checks the hand, 44 swaps, 60 captures 25, and 67 moves on.
            case VAULT -> {
                if (timer == 2) {
                    RollScreen.tab = RollScreen.Tab.VAULT;
                    client.method_1507(new RollScreen());
                }
                // Un objet dans la case 0, case 0 sélectionnée.
                if (timer == 10) {
                    server.execute(() -> {
                        class_3222 sp =
                                serverPlayer(client);
                        if (sp != null) {
                            sp.method_31548().method_5447(0,
                                    new class_1799(
                                            class_1802.field_8377));
                            // Sets the selected hotbar index to 0, so the item just placed becomes
                            // the held stack that checkHand reads.
                            sp.method_31548().field_7545 = 0;
                        }
                    });
                }
                if (timer == 13) {
                    client.method_1507(null);
                    // Sets the camera perspective on the client right after the screen is cleared,
                    // so the next capture shows the world rather than a menu.
                    client.field_1690.method_31043(class_5498.field_26664);
                }
                if (timer == 14) {
                    capture(client, 42);
                }
                if (timer == 20) {
                    client.method_1507(null);
                    client.field_1690.method_31043(class_5498.field_26664);
                }
                if (timer == 22) {
                    capture(client, 43);
                }
                if (timer == 16) {
                    capture(client, 21);
                }
                if (timer == 20) {
                    // Queued at tick 20, so the server has stocked the race entries well before
                    // the capture at tick 40 and the swap at tick 44.
                    server.execute(() -> stockFromServer(client));
                }
                if (timer == 40) {
                    capture(client, 22);
                }
                if (timer == 42) {
                    // The server player was given an item at tick 10, so outside magic mode the
                    // hand is expected to hold something, which is why expectEmpty is false.
                    checkHand("hors mode magique", false);
                }
                // Échange direct de l'emplacement 1, côté serveur.
                if (timer == 44) {
                    server.execute(() -> swapFromServer(client));
                }
                if (timer == 60) {
                    capture(client, 25);
                }
                if (timer > 66) {
                    client.method_1507(null);
                    timer = 0;
                    phase = Phase.DORMANT;
                }
            }
            case DORMANT -> {
                // Tick order: 2 makes the server player wear chosen rolls, 8 opens the worn tab,
                // 18 clicks row 0, 24 captures 23, 30 opens the collection filtered to races, 40
                // clicks row 3, 46 captures 24, and 53 moves on.
                if (timer == 2) {
                    // Runs on the server thread so the worn state and RollService.applyAll are in
                    // place before the worn tab opens six ticks later.
                    server.execute(() -> mismatch(client));
                }
                if (timer == 8) {
                    RollScreen.tab = RollScreen.Tab.WORN;
                    client.method_1507(new RollScreen());
                }
                if (timer == 18) {
                    clickRow(client, 0);
                }
                if (timer == 24) {
                    capture(client, 23);
                }
                if (timer == 30) {
                    RollScreen.tab = RollScreen.Tab.COLLECTION;
                    // Set as a static field before the screen is created, like tab above, so the
                    // new RollScreen starts on the race collection.
                    RollScreen.filter =
                            RollCategory.RACE;
                    client.method_1507(new RollScreen());
                }
                if (timer == 40) {
                    clickRow(client, 3);
                }
                if (timer == 46) {
                    capture(client, 24);
                }
                if (timer > 52) {
                    client.method_1507(null);
                    timer = 0;
                    phase = Phase.MAGIC;
                }
            }
            // Tick order: 2 learns every spell, 16 enters magic mode and fills slot 0 and the off
            // hand, 20 to 33 capture scroll and perspective states, 33 to 61 hold a sneak, 38
            // leaves magic mode, 44 tests shift-click, 48 to 62 open the inventory screen, 64 to
            // 82 hold the swim pose, 70 to 116 step health down, 145 to 153 take late captures,
            // and 159 moves to DEATH.
            case MAGIC -> {
                if (timer == 2) {
                    server.execute(() -> learnEverything(client));
                }
                if (timer == 16) {
                    MagicMode.toggle(client);
                    // The server gives the player an item in slot 0 and another in the off hand
                    // after magic mode is toggled. The hand checks at tick 38 expect both to be
                    // empty, so they pass only if magic mode keeps both hands empty as the server
                    // sees them.
                    server.execute(() -> {
                        class_3222 sp =
                                serverPlayer(client);
                        if (sp != null) {
                            sp.method_31548().method_5447(0,
                                    new class_1799(
                                            class_1802.field_8377));
                            sp.method_31548().field_7545 = 0;
                            sp.method_31548().field_7544.set(0,
                                    new class_1799(
                                            class_1802.field_8255));
                        }
                    });
                    RenlaRen.LOGGER.info(
                            "[autoshot] mode magique actif : {}",
                            MagicMode.active());
                }
                if (timer == 18) {
                    client.method_1507(null);
                    client.field_1690.method_31043(class_5498.field_26664);
                }
                if (timer == 20) {
                    capture(client, 50);
                }
                if (timer == 21) {
                    // Feeds scroll deltas of -3 and then -4 into magic mode, each one tick after a
                    // capture, so autoshot_50, 51 and 52 show the state before and after each
                    // scroll.
                    MagicMode.scrolled(-3.0);
                }
                if (timer == 24) {
                    capture(client, 51);
                }
                if (timer == 25) {
                    MagicMode.scrolled(-4.0);
                }
                if (timer == 28) {
                    capture(client, 52);
                }
                if (timer == 29) {
                    client.field_1690.method_31043(class_5498.field_26665);
                }
                if (timer == 32) {
                    capture(client, 53);
                }
                if (timer == 33) {
                    client.field_1690.method_31043(class_5498.field_26664);
                }
                if (timer == 29) {
                    // Seeds the drift with NaN one tick before the standing check. checkDrift
                    // rejects NaN, so the check passes only if a value below 0.05 has been
                    // reported between seeding and checking. The same pattern is used at ticks 39
                    // and 76.
                    HeadAnchor.reportDrift(Float.NaN);
                }
                if (timer == 30) {
                    capture(client, 30);   // HUD debout
                }
                if (timer == 31) {
                    // Also checks that the HUD shader is ready; the failure message says the whole
                    // HUD is invisible without it.
                    checkDrift("debout");
                    ProbeChecks.expect(
                            "shader du HUD compile",
                            ArcaneUi.shaderReady(),
                            "sans lui le HUD entier est invisible");
                }
                if (timer == 34) {
                    capture(client, 40);
                }
                // Accroupi, touche maintenue.
                if (timer >= 33 && timer <= 60) {
                    client.field_1690.field_1832.method_23481(true);
                    client.field_1724.method_18380(class_4050.field_18081);
                    client.field_1724.method_5660(true);
                }
                if (timer == 35) {
                    capture(client, 33);
                }
                if (timer == 39) {
                    HeadAnchor.reportDrift(Float.NaN);
                }
                if (timer == 40) {
                    capture(client, 32);
                }
                if (timer == 41) {
                    checkDrift("accroupi");
                }
                if (timer == 50) {
                    capture(client, 34);
                }
                if (timer == 61) { // relâche
                    client.field_1690.field_1832.method_23481(false);
                    client.field_1724.method_5660(false);
                }
                if (timer == 38) {
                    // Runs at tick 38, while magic mode is still active from tick 16; leave is
                    // called only after both hand checks have been recorded.
                    checkHand("en mode magique", true);
                    checkOffHand("en mode magique", true);
                    MagicMode.leave();
                    // Both tasks are queued in this order, so the amulet is placed and the save
                    // diagnostics logged before the player is switched to survival.
                    server.execute(() -> giveAmulets(client));
                    server.execute(() -> {
                        if (heldServer != null && client.field_1724 != null) {
                            class_3222 sp =
                                    serverPlayer(client);
                            if (sp != null) {
                                // Uses the same level-4 command source form as runCommands. The
                                // command runs only if heldServer and the client player both still
                                // exist when the queued task executes.
                                heldServer.method_3734().method_44252(
                                        sp.method_5671().method_9217()
                                                .method_9206(4),
                                        "gamemode survival");
                            }
                        }
                    });
                }
                if (timer == 44) {
                    // Queued six ticks after the survival switch, so the shift-click is tested
                    // with the player already in survival.
                    server.execute(() -> checkShiftClick(client));
                }
                if (timer == 48) {
                    // Opens class_490 for the client player, keeps it through the unfold at tick
                    // 54, and captures it at 52, 58 and 62. The screen filter in step keeps this
                    // screen open until it is cleared at tick 63.
                    client.method_1507(new class_490(client.field_1724));
                }
                if (timer == 52) {
                    capture(client, 39);
                }
                if (timer == 54) {
                    ArtifactPanelState.unfold();
                }
                if (timer == 58) {
                    capture(client, 41);
                }
                if (timer == 62) {
                    RenlaRen.LOGGER.info(
                            "[autoshot] ecran au moment de la capture : {}",
                            client.field_1755 == null ? "aucun"
                                    : client.field_1755.getClass().getSimpleName());
                    capture(client, 31);
                }
                if (timer == 63) {
                    client.method_1507(null);
                }
                // The swim pose is reasserted on every tick from 64 through 82; the drift is
                // seeded at 76 and checked at 79, inside that window.
                if (timer >= 64 && timer <= 82) { // pose de nage
                    client.field_1724.method_18380(class_4050.field_18079);
                }
                if (timer == 76) {
                    HeadAnchor.reportDrift(Float.NaN);
                }
                if (timer == 78) {
                    capture(client, 35);
                }
                if (timer == 79) {
                    checkDrift("nage");
                }
                // Points de vie fixés en fraction du maximum.
                if (timer == 70) {
                    // Health goes to 100 % at tick 70 and 55 % at tick 86; with a maximum of 20,
                    // that is 20 and then 11. The capture at 88 expects the damage trace to lag
                    // behind the shown value and the heart pulse to exceed 0.2 in magnitude.
                    server.execute(() -> setHealthFraction(client, 1.0f));
                }
                if (timer == 86) {
                    server.execute(() -> setHealthFraction(client, 0.55f));
                }
                if (timer == 88) {
                    capture(client, 36);
                    checkTrace("apres le coup", true);
                    ProbeChecks.expect(
                            "sursaut du coeur",
                            Math.abs(ArcaneHud.lifePulse()) > 0.2f,
                            String.format(Locale.ROOT, "sursaut %.3f",
                                    ArcaneHud.lifePulse()));
                }
                if (timer == 108) {
                    capture(client, 37);
                    // Twenty ticks after the hit, the trace is expected to have caught up with the
                    // shown value, within 0.02.
                    checkTrace("une fois resorbee", false);
                }
                if (timer == 110) {
                    // Drops health to 14 % of the maximum, 2.8 for a maximum of 20, before the
                    // captures at ticks 116, 145, 149 and 153.
                    server.execute(() -> setHealthFraction(client, 0.14f));
                }
                if (timer == 116) {
                    capture(client, 38);
                }
                if (timer == 145) {
                    capture(client, 44);
                }
                if (timer == 149) {
                    capture(client, 45);
                }
                if (timer == 153) {
                    capture(client, 46);
                }
                if (timer > 158) {
                    RenlaRen.LOGGER.info(
                            "[autoshot] captures d'interface terminees.");
                    timer = 0;
                    phase = Phase.DEATH;
                }
            }
            case DEATH -> {
                // Tick order: 1 clears the artifact slots and right-clicks an amulet, 3 checks
                // that it is worn, 4 reloads and rechecks, 5 tests shift-click back to the bag, 6
                // to 30 run a death with keepInventory on, 36 to 60 run a death with it off, and
                // 67 reports and finishes.
                if (timer == 1) {
                    // Emplacements vidés, puis clic droit avec
                    // l'amulette en main.
                    server.execute(() -> {
                        class_3222 sp =
                                serverPlayer(client);
                        if (sp != null) {
                            // Empties the artifact inventory first, so the worn check at tick 3
                            // can only pass if the right-click moved the amulet from the hand into
                            // a slot.
                            Artifacts.of(sp).method_5448();
                            sp.method_31548().method_5447(0,
                                    new class_1799(
                                            ModItems.AMULETTE_VIDE));
                            sp.method_31548().field_7545 = 0;
                            // Calls method_7913 on the stack in the main hand for the server
                            // player, using the same hand constant; this is the right-click the
                            // later check relies on.
                            sp.method_5998(class_1268.field_5808).method_7913(
                                    sp.method_37908(), sp,
                                    class_1268.field_5808);
                        }
                    });
                }
                if (timer == 4) {
                    server.execute(() -> {
                        // Relire les données ne doit pas effacer l'artefact.
                        class_3222 keeper =
                                serverPlayer(client);
                        if (keeper != null) {
                            Artifacts.reload(keeper);
                        }
                        // Runs inside the queued task after Artifacts.reload, so worn() sees the
                        // state after the reload.
                        ProbeChecks.expect(
                                "artefact survit a une relecture",
                                worn(client),
                                "relire les donnees ne doit pas les effacer");
                    });
                }
                if (timer == 3) {
                    // Runs on the client tick, two ticks after the right-click was queued on the
                    // server.
                    ProbeChecks.expect(
                            "clic droit equipe l'artefact", worn(client),
                            "l'amulette doit passer de la main a l'emplacement");
                }
                if (timer == 5) {
                    server.execute(() -> checkShiftBack(client));
                }
                // Sets the game rule to true, places an amulet again because checkShiftBack moved
                // it to the bag, and records the roll-modifier count that tick 30 compares
                // against.
                if (timer == 6) { // keepInventory
                    server.execute(() -> {
                        keepInventory(client, true);
                        giveAmulets(client);
                        bonusesBefore = rollBonuses(client);
                        RenlaRen.LOGGER.info(
                                "[autoshot] avant la mort : {} modificateurs.",
                                bonusesBefore);
                    });
                }
                if (timer == 9) {
                    server.execute(() -> slay(client));
                }
                if (timer == 13 && client.field_1724 != null) {
                    // Calls method_7331 on the client player four ticks after the kill was queued;
                    // the same call follows the second death at tick 44.
                    client.field_1724.method_7331();
                }
                if (timer == 30) {
                    ProbeChecks.expect(
                            "artefact garde a la mort (keepInventory)", worn(client),
                            "l'emplacement doit encore contenir l'amulette");
                    // Uses >= against bonusesBefore, so the check fails only if the death left the
                    // player with fewer roll modifiers than before.
                    ProbeChecks.expect(
                            "bonus de tirage reposes apres la mort",
                            rollBonuses(client) >= bonusesBefore,
                            String.format(Locale.ROOT,
                                    "avant %d, apres %d",
                                    bonusesBefore, rollBonuses(client)));
                }
                if (timer == 36) { // keepInventory off
                    // The rule is switched off and the amulet placed in two separate queued tasks,
                    // which run in this order before the kill at tick 40.
                    server.execute(() -> keepInventory(client, false));
                    server.execute(() -> giveAmulets(client));
                }
                if (timer == 40) {
                    server.execute(() -> slay(client));
                }
                if (timer == 44 && client.field_1724 != null) {
                    client.field_1724.method_7331();
                }
                if (timer == 60) {
                    // Without the rule, the amulet must both leave the slot and exist as an item
                    // entity within 96 blocks; either condition alone fails.
                    ProbeChecks.expect(
                            "artefact lache au sol sans keepInventory",
                            !worn(client) && dropped(client),
                            "il doit quitter l'emplacement ET exister au sol");
                }
                if (timer > 66) {
                    RenlaRen.LOGGER.info(
                            "[autoshot] scenario de mort termine.");
                    ProbeChecks.report();
                    phase = Phase.DONE;
                    // Reports all recorded expectations, marks the probe DONE and then calls
                    // method_1592 on the client.
                    client.method_1592();
                }
            }
            case DONE -> {
            }
        }
    }

    /**
     * Written on the server thread at DEATH tick 6 and read on the client tick at tick 30.
     */
    private static int bonusesBefore;

    /** Vérifie côté serveur si la main gauche est vide. */
    private static void checkOffHand(String moment, boolean expectEmpty) {
        // Reads the server player's equipment through method_6118. If there is no server player,
        // it records nothing, unlike checkHand, which records a failure.
        class_3222 sp =
                serverPlayer(client());
        if (sp == null) {
            return;
        }
        boolean empty = sp.method_6118(
                class_1304.field_6171).method_7960();
        ProbeChecks.expect(
                "main gauche vide, " + moment, empty == expectEmpty,
                "le serveur voit "
                        + String.valueOf(sp.method_6118(class_1304.field_6171)));
    }

    /** La main d'un joueur serveur doit être vide ou non. */
    private static void checkHand(String moment, boolean expectEmpty) {
        class_3222 sp =
                serverPlayer(client());
        if (sp == null) {
            ProbeChecks.expect(
                    "main vide, " + moment, false, "aucun joueur serveur");
            return;
        }
        // The held stack comes from the server player's inventory. The magic state the server
        // knows is added only to the failure message, to help diagnose a mismatch.
        class_1799 held =
                sp.method_31548().method_7391();
        boolean serverMagic = MagicState.in(sp);
        ProbeChecks.expect(
                "main vide, " + moment,
                held.method_7960() == expectEmpty,
                "tenu : " + (held.method_7960() ? "rien" : held.method_7909().toString())
                        + " / mode connu du serveur : " + serverMagic);
    }

    /**
     * Lets the check helpers that have no client parameter reach the client instance through
     * class_310.method_1551.
     */
    private static class_310 client() {
        return class_310.method_1551();
    }

    private static void setHealthFraction(class_310 client,
                                          float fraction) {
        class_3222 sp =
                serverPlayer(client);
        if (sp != null) {
            // Multiplies method_6063 by the fraction and passes the product to method_6033. With a
            // maximum of 20, 0.55 gives 11. Nothing happens when there is no server player.
            sp.method_6033(sp.method_6063() * fraction);
        }
    }

    private static void checkTrace(String moment, boolean ecartee) {
        float trace = ArcaneHud.traceLife();
        float shown = ArcaneHud.shownLife();
        // For a hit, the trace must exceed the shown value by more than 0.05: trace 1.0 and shown
        // 0.55 passes. Once the damage has been absorbed, they must differ by less than 0.02.
        boolean ok = ecartee ? trace > shown + 0.05f
                : Math.abs(trace - shown) < 0.02f;
        ProbeChecks.expect(
                "trace de degats, " + moment, ok,
                String.format(Locale.ROOT, "trace %.3f / valeur %.3f",
                        trace, shown));
    }

    private static void checkDrift(String pose) {
        float drift = HeadAnchor.drift();
        ProbeChecks.expect(
                "ancrage de la tete, " + pose,
                !Float.isNaN(drift) && drift < 0.05f,
                String.format(Locale.ROOT,
                        "derive %.4f", drift));
    }

    /**
     * Shift-clic depuis la case d'artefact : l'objet doit revenir
     * dans le sac, pas se poser au sol.
     */
    private static void checkShiftBack(class_310 client) {
        class_3222 sp = serverPlayer(client);
        if (sp == null) {
            return;
        }
        // Clears the main inventory first, so the later contains test can only be true for the
        // amulet moved out of the artifact slot.
        sp.method_31548().method_5448();
        Artifacts.ArtifactInventory box =
                Artifacts.of(sp);
        box.method_5447(0, new class_1799(
                ModItems.AMULETTE_VIDE));
        box.method_5431();
        int index = -1;
        // Finds the first slot in the player's own handler backed by the artifact inventory; -1
        // remains if none exists, and that is recorded as a failure.
        for (int i = 0; i < sp.field_7498.field_7761.size(); i++) {
            if (sp.field_7498.field_7761.get(i).field_7871
                    instanceof Artifacts.ArtifactInventory) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            ProbeChecks.expect(
                    "shift-clic depuis la case d'artefact", false,
                    "aucune case d'artefact dans le gestionnaire");
            return;
        }
        // Sends a click with button 0 and the field_7794 action type on that slot, the shift-click
        // the doc comment describes.
        sp.field_7498.method_7593(index, 0,
                class_1713.field_7794, sp);
        boolean inBag = sp.method_31548()
                .method_7379(new class_1799(
                        ModItems.AMULETTE_VIDE));
        // Searches for amulet item entities within 8 blocks around the player's bounding box; any
        // match counts as the amulet having been dropped.
        boolean onFloor = !sp.method_37908().method_8390(
                class_1542.class,
                sp.method_5829().method_1014(8.0),
                e -> e.method_6983().method_31574(
                        ModItems.AMULETTE_VIDE)).isEmpty();
        ProbeChecks.expect(
                "shift-clic depuis la case d'artefact",
                inBag && !onFloor,
                "dans le sac=" + inBag + ", au sol=" + onFloor);
    }

    /** Le shift-clic doit EQUIPER un objet de classe d'artefact. */
    private static void checkShiftClick(
            class_310 client) {
        class_3222 sp = serverPlayer(client);
        if (sp == null) {
            ProbeChecks.expect(
                    "shift-clic vers la case d'artefact", false,
                    "aucun joueur serveur");
            return;
        }
        Artifacts.ArtifactInventory box =
                Artifacts.of(sp);
        // Empties artifact slot 0 and puts the amulet in inventory slot 9, so a pass requires the
        // move to fill the slot and empty slot 9 in one call.
        box.method_5447(0, class_1799.field_8037);
        sp.method_31548().method_5447(9,
                new class_1799(
                        ModItems.AMULETTE_VIDE));
        // Calls method_7601 on the player's own handler with index 9, the same index used for the
        // inventory slot above.
        sp.field_7498.method_7601(sp, 9);
        boolean equipee = box.method_5438(0).method_7909()
                == ModItems.AMULETTE_VIDE;
        boolean partie = sp.method_31548().method_5438(9).method_7960();
        ProbeChecks.expect(
                "shift-clic vers la case d'artefact",
                equipee && partie,
                "case=" + String.valueOf(box.method_5438(0).method_7909())
                        + " sac vide=" + partie);
    }

    private static int rollBonuses(class_310 client) {
        class_3222 sp = serverPlayer(client);
        // Returns 0 when there is no server player, which lets the >= comparison at DEATH tick 30
        // pass trivially.
        return sp == null ? 0 : RollService.modifierCount(sp);
    }

    private static void keepInventory(class_310 client,
                                      boolean keep) {
        MinecraftServer server =
                client.method_1576();
        if (server != null) {
            // Sets the boolean game rule field_19389, the keepInventory rule according to the
            // DEATH phase comments, to keep through the server's rule map.
            server.method_3767().method_20746(
                            class_1928.field_19389)
                    .method_20758(keep, server);
        }
    }

    private static void slay(class_310 client) {
        class_3222 sp = serverPlayer(client);
        if (sp != null) {
            // Uses Float.MAX_VALUE as the damage amount, which is larger than any finite health.
            sp.method_5643(sp.method_48923().method_51847(), Float.MAX_VALUE);
        }
    }

    private static boolean worn(class_310 client) {
        class_3222 sp = serverPlayer(client);
        return sp != null
                && Artifacts.wearing(
                        sp, ModItems.AMULETTE_VIDE);
    }

    private static boolean dropped(class_310 client) {
        class_3222 sp = serverPlayer(client);
        if (sp == null) {
            return false;
        }
        // Same item-entity search as checkShiftBack, but the box is expanded by 96 blocks instead
        // of 8.
        return !sp.method_37908().method_8390(
                class_1542.class,
                sp.method_5829().method_1014(96.0),
                e -> e.method_6983().method_31574(
                        ModItems.AMULETTE_VIDE)).isEmpty();
    }

    /** Pose l'amulette dans l'emplacement d'artefact et journalise la sauvegarde. */
    private static void giveAmulets(class_310 client) {
        class_3222 sp =
                serverPlayer(client);
        if (sp == null) {
            return;
        }
        Artifacts.ArtifactInventory box =
                Artifacts.of(sp);
        box.method_5447(0, new class_1799(
                ModItems.AMULETTE_VIDE));
        // method_5431 is called on the artifact inventory after writing the slot, as in every
        // other place this inventory is changed here.
        box.method_5431();
        RenlaRen.LOGGER.info("[autoshot] amulettes posees dans les emplacements.");

        // Autopsie du bug de sauvegarde : l'attachement est-il dans
        // les données du joueur, et l'artefact s'y trouve-t-il ?
        class_2487 out =
                new class_2487();
        // Diagnostics only: writes the player into a fresh compound, then logs whether an
        // "attached" key exists and up to 120 characters starting at "arcage:artifacts". If the
        // text were found at index 500 of a 560-character dump, characters 500 to 559 would be
        // logged.
        sp.method_5647(out);
        String dump = out.toString();
        int at = dump.indexOf("arcage:artifacts");
        RenlaRen.LOGGER.info("[sauvegarde] attachements presents={} artefacts={}",
                out.method_10545("attached"),
                at < 0 ? "ABSENT" : dump.substring(at, Math.min(at + 120, dump.length())));
    }

    /** Tous les sorts appris, amulette posée dans l'emplacement. */
    private static void learnEverything(
            class_310 client) {
        class_3222 sp =
                serverPlayer(client);
        // Does nothing until runCommands has set heldServer. Otherwise it writes the amulet into
        // artifact slot 0 and learns every Spell value, logging how many there were.
        if (sp == null || heldServer == null) {
            return;
        }
        Artifacts.of(sp).method_5447(0,
                new class_1799(ModItems.AMULETTE_VIDE));
        Artifacts.of(sp).method_5431();
        for (Spell spell
                : Spell.values()) {
            SpellKnowledge.learn(sp, spell);
        }
        RenlaRen.LOGGER.info("[autoshot] {} sorts appris.",
                Spell.values().length);
    }

    /**
     * Fait porter au joueur des tirages choisis, puis le serveur
     * réapplique leurs effets.
     */
    private static void mismatch(class_310 client) {
        // Looks the player up through heldServer by the client player's UUID, the same lookup
        // serverPlayer performs.
        if (heldServer == null || client.field_1724 == null) {
            return;
        }
        class_3222 sp =
                heldServer.method_3760().method_14602(
                        client.field_1724.method_5667());
        if (sp == null) {
            return;
        }
        wear(sp, RollCategory.RACE, "neant");
        wear(sp, RollCategory.AURA, "eclipse");
        wear(sp, RollCategory.SANG, "oubli");
        // Reapplies roll effects once, after all three categories have been changed, so the server
        // acts on the final combination.
        RollService.applyAll(sp);
    }

    private static void wear(
            class_3222 sp,
            RollCategory category, String name) {
        // Replaces only the equipped id. Stored entries, pity, deep pity, slot count and
        // discoveries are copied from the current state.
        PlayerRolls.CategoryState old =
                PlayerRolls.state(sp, category);
        PlayerRolls.setState(sp,
                new PlayerRolls.CategoryState(
                        category,
                        class_2960.method_60655(
                                "arcage", name),
                        old.stored(), old.pity(), old.deepPity(),
                        old.slots(), old.discovered()));
    }

    /** Réserve de race préparée côté serveur. */
    private static void stockFromServer(
            class_310 client) {
        class_3222 sp =
                serverPlayer(client);
        if (sp != null) {
            RollCategory category =
                    RollCategory.RACE;
            PlayerRolls.CategoryState old =
                    PlayerRolls.state(sp, category);
            // Sets "sanguin" as worn and replaces the stored list with three race entries and a
            // slot count of 3, keeping pity, deep pity and discoveries.
            PlayerRolls.setState(sp,
                    new PlayerRolls.CategoryState(
                            category,
                            class_2960.method_60655(
                                    "arcage", "sanguin"),
                            List.of(
                                    class_2960.method_60655(
                                            "arcage", "titan"),
                                    class_2960.method_60655(
                                            "arcage", "spectre"),
                                    class_2960.method_60655(
                                            "arcage", "vide")),
                            old.pity(), old.deepPity(), 3,
                            old.discovered()));
            RenlaRen.LOGGER.info(
                    "[autoshot] Stock prepare : 3 entrees, porte=sanguin.");
        }
    }

    /** Échange direct côté serveur. */
    private static void swapFromServer(
            class_310 client) {
        class_3222 sp =
                serverPlayer(client);
        if (sp != null) {
            // Index 0 is the first stored entry, "emplacement 1" in the comment above. With the
            // stock from tick 20 it should swap "sanguin" with "titan"; the log shows the
            // resulting worn id and stock.
            PlayerRolls.swap(sp,
                    RollCategory.RACE, 0);
            RenlaRen.LOGGER.info(
                    "[autoshot] Echange emplacement 1 : porte={} stock={}",
                    PlayerRolls.equipped(sp,
                            RollCategory.RACE),
                    PlayerRolls.state(sp,
                            RollCategory.RACE).stored());
        }
    }

    /** Clic au milieu d'une ligne du panneau. */
    private static void clickRow(
            class_310 client, int row) {
        // Each row is 15 pixels tall after an 8-pixel top margin, and +7 aims at its middle: row 0
        // is offset 15, and row 3 is offset 60.
        clickAt(client, 8 + 15 * row + 7);
    }

    private static void clickAt(class_310 client,
                                int yOffset) {
        if (client.field_1755 == null) {
            return;
        }
        int width = client.field_1755.field_22789;
        int height = client.field_1755.field_22790;
        // The panel is 152 pixels tall unless the screen is shorter; x lands 66 pixels left of
        // centre. For an 854 by 480 screen, row 0 is clicked at (361, 179).
        int panelH = Math.min(152, height - 40);
        double x = width / 2.0 - 105 + 9 + 30;
        double y = (height - panelH) / 2.0 + yOffset;
        // Sends button 0 at that point to the current screen's method_25402; with no screen open,
        // the method returns before this point.
        client.field_1755.method_25402(x, y, 0);
        RenlaRen.LOGGER.info("[autoshot] ligne activee en ({}, {})", x, y);
    }

    private static class_3222 serverPlayer(
            class_310 client) {
        // Returns null before runCommands has run or when the client has no player; otherwise it
        // finds the server player with the client player's UUID.
        if (heldServer == null || client.field_1724 == null) {
            return null;
        }
        return heldServer.method_3760().method_14602(client.field_1724.method_5667());
    }

    private static void runCommands(MinecraftServer server,
                                    class_310 client) {
        // Runs on the server thread. heldServer is set only after the player is found, so an early
        // failure leaves every later server lookup null.
        class_3222 sp =
                server.method_3760().method_14602(
                        client.field_1724.method_5667());
        if (sp == null) {
            return;
        }
        heldServer = server;
        // Builds the player's command source at permission level 4, so the commands below run
        // regardless of the world's cheat setting.
        class_2168 source =
                sp.method_5671().method_9217().method_9206(4);
        class_2170 commands = server.method_3734();
        commands.method_44252(source, "gamemode creative");
        commands.method_44252(source, "time set midnight");
        commands.method_44252(source, "weather clear");
        commands.method_44252(source, "gamerule doDaylightCycle false");

        class_3218 world = server.method_30002();
        // Reads the heightmap at (0, 0). If it returns 64, the area from 64 to 86 is cleared, the
        // floor is laid at 63, the wall spans 64 to 71 at z = 5, and the player lands at y = 71.
        groundY = world.method_8624(
                class_2902.class_2903
                        .field_13197, 0, 0);
        // Dégage la zone autour de l'origine.
        int top = (int) groundY;
        commands.method_44252(source, String.format(
                Locale.ROOT, "fill -26 %d -26 26 %d 26 air",
                top, top + 22));
        // Sol de pierre lisse sous la zone.
        commands.method_44252(source, String.format(
                Locale.ROOT, "fill -26 %d -26 26 %d 26 smooth_stone",
                top - 1, top - 1));
        // Mur de pierre lisse en z = 5.
        commands.method_44252(source, String.format(
                Locale.ROOT, "fill -7 %d 5 7 %d 5 smooth_stone",
                (int) groundY, top + 7));
        // Yaw 0 faces positive z, so from z = -20 the player looks toward the black hole and the
        // wall, with pitch 12 tilting the view slightly down.
        commands.method_44252(source, String.format(
                Locale.ROOT, "tp @s 0.5 %d %.1f 0 12",
                (int) groundY + 7, CAMERA_Z));
        // Sets the client camera perspective from inside this server task, before the first
        // capture.
        client.field_1690.method_31043(class_5498.field_26665);
        // État des tirages, lu côté serveur.
        PlayerRolls.RollData lu =
                PlayerRolls.get(sp);
        // Logs each roll category's worn id, stock, pity counters and slot count next to the size
        // of its catalogue.
        for (RollCategory cat
                : RollCategory.values()) {
            PlayerRolls.CategoryState s =
                    lu.get(cat);
            RenlaRen.LOGGER.info(
                    "[rolls] LU {} : porte={} stock={} pitie={}/{} "
                            + "emplacements={} (catalogue {})",
                    cat.method_15434(), s.equipped(),
                    s.stored(), s.pity(), s.deepPity(), s.slots(),
                    RollRegistry.all(cat).size());
        }
        // Repeats the creative mode command at the end of setup.
        commands.method_44252(source, "gamemode creative");
        RenlaRen.LOGGER.info("[autoshot] Scene preparee.");
    }

    private static void castRift(MinecraftServer server,
                                 class_310 client) {
        server.execute(() -> {
            class_3222 sp =
                    server.method_3760().method_14602(
                            client.field_1724.method_5667());
            if (sp == null) {
                return;
            }
            class_3218 world = server.method_30002();
            // Trou noir seul, devant le joueur.
            BlackHoleEntity hole =
                    new BlackHoleEntity(
                            ModEntities.BLACK_HOLE, world);
            // Spawns the black hole 3 blocks above ground at z = -6, between the player at z = -20
            // and the wall at z = 5.
            hole.method_5814(0.5, groundY + 3, -6);
            world.method_8649(hole);
            RenlaRen.LOGGER.info("[autoshot] Trou noir seul.");
        });
    }

    /** Recule le joueur et le remonte pour un plan plus large. */
    private static void stepBack() {
        if (heldServer == null) {
            return;
        }
        heldServer.execute(() -> {
            class_3222 sp =
                    heldServer.method_3760().method_14571().stream()
                            .findFirst().orElse(null);
            if (sp == null) {
                return;
            }
            class_2168 source =
                    sp.method_5671().method_9217().method_9206(4);
            heldServer.method_3734().method_44252(source,
                    String.format(Locale.ROOT,
                            "tp @s 0.5 %.1f %.1f 0 14",
                            groundY + 12, CAMERA_Z - 26));
        });
    }

    private static void capture(class_310 client, int index) {
        // The index is zero-padded to two digits, so 5 gives autoshot_05.png and 42 gives
        // autoshot_42.png; this name is also what gets logged. The index sets the file name, not
        // the order of capture.
        String name = String.format("autoshot_%02d.png", index);
        // The message callback passed to method_22690 is empty, so save results are not reported
        // here; only the name is logged.
        class_318.method_22690(client.field_1697, name, client.method_1522(),
                message -> { });
        RenlaRen.LOGGER.info("[autoshot] capture {}", name);
    }
}
