package fr.renlaren.roll;

import fr.renlaren.RenlaRen;
import fr.renlaren.item.ScrollItem;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Sonde de verification du tirage, active par la propriete {@code -Darcage.rollprobe=true}.
 *
 * <p>Enchaine des tirages de race et compare chaque delai, consommation de parchemin et
 * avancee de pitie a ce que le jeu prevoit, puis teste la garde d'une entree precieuse, les
 * emplacements de decouverte, les compatibilites du sang et les competences actives.</p>
 */
public final class RollProbe {

    /**
     * Runs only if the system property equals the exact string "true"; any other value or casing
     * leaves the probe off.
     */
    private static final String FLAG = "arcage.rollprobe";
    private static final int CYCLES = 6;
    /** Un cycle : attendre le defilement et son verrouillage, puis laisser une marge entre deux tirages. */
    private static final int CYCLE = 190;
    /** Ticks (~1 s) : delai de mise en place, puis duree des appuis en debut de cycle. */
    private static final int HAMMER = 20;

    /**
     * The static state is never reset. The probe runs once per process, stops for good when done
     * is set, and follows the first player in the list.
     */
    private static int tick;
    private static int cycle;
    private static boolean done;
    /** La garde d'une entree precieuse n'est testee qu'une fois, apres les cycles. */
    private static boolean guardTested;
    private static int guardTick = -1;
    private static int guardCount;

    private static int startTick;
    private static int startCount;
    private static int startPity;
    private static class_2960 startEquipped;
    private static double startHealth;
    private static boolean changeSeen;
    private static boolean wasBusy;

    private RollProbe() {}

    public static void register() {
        if (!"true".equals(System.getProperty(FLAG))) {
            return;
        }
        RenlaRen.LOGGER.info("[rollprobe] Sonde de tirage active.");
        ServerTickEvents.END_SERVER_TICK.register(RollProbe::step);
    }

    private static void step(MinecraftServer server) {
        // Waits for a player. tick only advances on ticks with someone online.
        if (done || server.method_3760().method_14571().isEmpty()) {
            return;
        }
        class_3222 player = server.method_3760().method_14571().get(0);
        tick++;

        // Mode survie et race humaine epinglee le temps de la sonde, puis verification des emplacements.
        if (tick == HAMMER) {
            // The command is issued with level 4 permission from the player's own command source.
            class_2168 src = player.method_5671().method_9217().method_9206(4);
            server.method_3734().method_44252(src, "gamemode survival");
            // Only the equipped race changes. Stored, pity, slots and discoveries are carried
            // over.
            PlayerRolls.CategoryState state = PlayerRolls.state(player, RollCategory.RACE);
            PlayerRolls.setState(player, new PlayerRolls.CategoryState(RollCategory.RACE,
                    class_2960.method_60655("arcage", "humain"),
                    state.stored(), state.pity(), state.deepPity(),
                    state.slots(), state.discovered()));
            RollService.applyAll(player);
            slots(player);
            return;
        }
        // Ticks 21 to 39 are idle. The first cycle starts at tick 40.
        if (tick < HAMMER * 2) {
            return;
        }

        // Debut d'un cycle : on amorce un parchemin et on note l'etat de depart.
        int local = (tick - HAMMER * 2) % CYCLE;
        if (local == 0) {
            // The first boundary has no previous cycle to check.
            if (cycle > 0) {
                // Le cycle precedent doit avoir valide son tirage.
                ProbeChecks.expect("cycle " + cycle + " : le tirage a bien ete valide",
                        changeSeen, "aucune validation observee pendant le cycle");
            }
            // After six cycles, the next boundary starts the guard test instead of a seventh
            // cycle.
            if (cycle >= CYCLES) {
                if (!guardTested) {
                    guardTested = true;
                    startGuard(player);
                    return;
                }
                RenlaRen.LOGGER.info("[rollprobe] {} cycles termines.", cycle);
                done = true;
                server.method_3747(false);
                return;
            }
            cycle++;
            // The slot is overwritten with 16 fresh scrolls every cycle so supply never runs out.
            // startCount is read after the refill.
            player.method_31548().method_5447(player.method_31548().field_7545,
                    new class_1799(class_7923.field_41178.method_10223(
                            class_2960.method_60655("arcage", "scroll_race")), 16));
            // A worn entry that asks for confirmation would hold back this cycle's roll, so the
            // human race is worn again, as at the start.
            RollEntry worn = RollRegistry.get(RollCategory.RACE, PlayerRolls.equipped(player, RollCategory.RACE));
            if (worn != null && worn.rarity().atLeast(ScrollItem.CONFIRM_FROM)) {
                wear(player, RollCategory.RACE, "humain");
            }
            startTick = tick;
            startCount = count(player);
            startPity = PlayerRolls.state(player, RollCategory.RACE).pity();
            startEquipped = PlayerRolls.equipped(player, RollCategory.RACE);
            startHealth = player.method_6063();
            changeSeen = false;
            PlayerRolls.CategoryState st = PlayerRolls.state(player, RollCategory.RACE);
            RenlaRen.LOGGER.info("[rollprobe] --- cycle {} : porte={} vie={} parchemins={} pitie={}"
                            + " | decouvertes={} emplacements={} (prochain dans {})",
                    cycle, startEquipped, startHealth, startCount, startPity,
                    st.discovered().size(), st.slots(), PlayerRolls.untilNextSlot(player, RollCategory.RACE));
        }

        // While the guard test runs, it replaces the cycle logic and ends the probe 40 ticks after
        // it starts.
        if (guardTested && guardTick >= 0) {
            guardTick++;
            // Comme dans les cycles : le parchemin tenu est utilise a chaque tick.
            class_1799 guarded = player.method_5998(class_1268.field_5808);
            if (guarded.method_7909() instanceof ScrollItem) {
                guarded.method_7913(player.method_37908(), player, class_1268.field_5808);
            }
            // After 40 presses, the legendary entry must still be worn, the count unchanged, and
            // no roll pending.
            if (guardTick == 40) {
                ProbeChecks.expectEquals("garde : entree precieuse conservee",
                        PlayerRolls.equipped(player, RollCategory.RACE),
                        class_2960.method_60655("arcage", "titan"));
                ProbeChecks.expectEquals("garde : aucun parchemin consomme", count(player), guardCount);
                ProbeChecks.expect("garde : aucun tirage lance", !PendingRolls.busy(player),
                        "un tirage a demarre malgre la garde");
                // Synergy and skill checks run last, then all results are reported at once.
                synergy(player);
                ProbeChecks.report();
                RenlaRen.LOGGER.info("[rollprobe] Sonde terminee.");
                done = true;
                server.method_3747(false);
            }
            return;
        }

        // Debut de cycle : le parchemin tenu est utilise a chaque tick.
        if (local <= HAMMER) {
            class_1799 hammer = player.method_5998(class_1268.field_5808);
            if (hammer.method_7909() instanceof ScrollItem) {
                hammer.method_7913(player.method_37908(), player, class_1268.field_5808);
            }
        }

        // Validation detectee au passage d'occupe a libre, surveillee a chaque tick plutot que
        // constatee a la fin du cycle.
        boolean busy = PendingRolls.busy(player);
        // Only the busy-to-free edge counts as a commit, so a roll still spinning at cycle end is
        // not mistaken for one.
        boolean justCommitted = wasBusy && !busy;
        wasBusy = busy;

        class_2960 now = PlayerRolls.equipped(player, RollCategory.RACE);
        // Only the first commit of a cycle is measured.
        if (!changeSeen && justCommitted) {
            changeSeen = true;
            RollEntry entry = RollRegistry.get(RollCategory.RACE, now);
            // Expected delay is spinTicks + 2, e.g. 100 gives 102 ticks after cycle start. -1 for
            // an unknown entry can never match, so the check fails.
            int expected = entry == null ? -1 : entry.rarity().spinTicks() + 2;
            int consumed = startCount - count(player);
            int pityGain = PlayerRolls.state(player, RollCategory.RACE).pity() - startPity;
            RenlaRen.LOGGER.info("[rollprobe]     {} -> {} | vie {} -> {}", startEquipped, now,
                    startHealth, player.method_6063());
            ProbeChecks.expectEquals("cycle " + cycle + " : application a la fin du defilement",
                    tick - startTick, expected);
            // Un seul parchemin consomme et un seul cran de pitie par tirage.
            ProbeChecks.expectEquals("cycle " + cycle + " : un seul parchemin consomme", consumed, 1);
            ProbeChecks.expectEquals("cycle " + cycle + " : pitie avance d'un cran", pityGain, 1);
        }
    }

    // ---- Emplacements de decouverte ----

    /**
     * Verifie l'ouverture des emplacements avant tout defilement : 5 decouvertes posees
     * directement, puis une 6e par un vrai commit, par la meme voie que le tirage.
     */
    private static void slots(class_3222 player) {
        // The first five ids in the registry's iteration order. The sixth is the first other id.
        List<class_2960> five = RollRegistry.all(RollCategory.RACE).keySet().stream().limit(5).toList();
        class_2960 sixth = RollRegistry.all(RollCategory.RACE).keySet().stream()
                .filter(id -> !five.contains(id)).findFirst().orElse(null);
        RollEntry entry = RollRegistry.get(RollCategory.RACE, sixth);
        // With fewer than six races nothing resolves and the slot checks are skipped.
        if (entry == null) {
            return;
        }
        PlayerRolls.CategoryState state = PlayerRolls.state(player, RollCategory.RACE);
        // Pity and deep pity are reset to 0, with one slot and exactly those five discoveries.
        PlayerRolls.setState(player, new PlayerRolls.CategoryState(RollCategory.RACE,
                class_2960.method_60655("arcage", "humain"),
                state.stored(), 0, 0, 1, five));
        ProbeChecks.expectEquals("emplacements : 5 decouvertes en ouvrent 1",
                PlayerRolls.state(player, RollCategory.RACE).slots(), 1);

        // The sixth discovery goes through the same commit path as a real roll rather than a
        // direct state change.
        RollService.commit(player, RollCategory.RACE,
                new RollService.RollResult(entry, entry.rarity(),
                        class_2960.method_60655("arcage", "humain"), false, true));
        PlayerRolls.CategoryState after = PlayerRolls.state(player, RollCategory.RACE);
        ProbeChecks.expectEquals("emplacements : la 6e decouverte en ouvre un 2e", after.slots(), 2);
        // Remis a humain, en gardant les emplacements et les decouvertes acquis.
        PlayerRolls.setState(player, new PlayerRolls.CategoryState(RollCategory.RACE,
                class_2960.method_60655("arcage", "humain"), after.stored(),
                after.pity(), after.deepPity(), after.slots(), after.discovered()));
        RollService.applyAll(player);
    }

    // ---- Garde contre le gachis ----

    private static void startGuard(class_3222 player) {
        PlayerRolls.CategoryState state = PlayerRolls.state(player, RollCategory.RACE);
        // Only the equipped entry is set to titan, with all other fields kept.
        PlayerRolls.setState(player, new PlayerRolls.CategoryState(RollCategory.RACE,
                class_2960.method_60655("arcage", "titan"),
                state.stored(), state.pity(), state.deepPity(), state.slots(), state.discovered()));
        player.method_31548().method_5447(player.method_31548().field_7545,
                new class_1799(class_7923.field_41178.method_10223(
                        class_2960.method_60655("arcage", "scroll_race")), 16));
        // Baseline read after the refill. Any scroll spent during the guard lowers the count below
        // it.
        guardCount = count(player);
        guardTick = 0;
        RenlaRen.LOGGER.info("[rollprobe] --- garde : titan (legendaire) equipe, {} parchemins", guardCount);
    }

    // ---- Synergies (banc de mesure) ----

    /**
     * Mesure quelques attributs pour chaque combinaison race + sang, en passant par le vrai
     * recalcul ({@link RollService#applyAll}), exactement comme un tirage.
     */
    private static void synergy(class_3222 player) {
        RenlaRen.LOGGER.info("[rollprobe] --- compatibilites du sang");
        wear(player, RollCategory.SANG, "indistinct");
        wear(player, RollCategory.RACE, "humain");
        double[] reference = sample(player, "reference (humain + indistinct)");

        // Incompatible : aucun changement attendu. S'il y en a un, le filtrage ne filtre pas.
        wear(player, RollCategory.SANG, "oubli");
        double[] mismatched = sample(player, "INCOMPATIBLE (humain + oubli)");
        // Compares all four values exactly, so any change at all counts as an effect.
        ProbeChecks.expect("sang incompatible : aucun effet",
                Arrays.equals(reference, mismatched),
                "les attributs ont bouge : " + Arrays.toString(reference)
                        + " -> " + Arrays.toString(mismatched));

        // Compatible : il DOIT y avoir un effet.
        wear(player, RollCategory.RACE, "neant");
        double[] matched = sample(player, "COMPATIBLE (neant + oubli)");
        wear(player, RollCategory.SANG, "indistinct");
        double[] raceOnly = sample(player, "race seule (neant + indistinct)");

        competences(player);

        // L'apport du sang doit s'ajouter a celui de la race, sur la vie comme sur les degats.
        ProbeChecks.expect("sang compatible : apport reel par-dessus la race",
                matched[0] > raceOnly[0] && matched[1] > raceOnly[1],
                "vie " + raceOnly[0] + "->" + matched[0]
                        + ", degats " + raceOnly[1] + "->" + matched[1]);
    }

    /**
     * Verifie la competence active donnee par chaque race, quelques pouvoirs passifs, et la
     * recharge apres usage.
     */
    private static void competences(class_3222 player) {
        RenlaRen.LOGGER.info("[rollprobe] --- competences actives");

        // Une race commune ne donne aucune competence.
        wear(player, RollCategory.RACE, "humain");
        wear(player, RollCategory.AURA, "aucune");
        wear(player, RollCategory.SANG, "indistinct");
        ProbeChecks.expectEquals("competence : une race commune n'en donne aucune",
                ActivePowers.available(player), null);

        // Chaque trait donne sa propre competence.
        wear(player, RollCategory.RACE, "eclat");
        ProbeChecks.expectEquals("competence : Eclat donne l'elan",
                ActivePowers.available(player), RollPower.ELAN);
        wear(player, RollCategory.RACE, "neant");
        ProbeChecks.expectEquals("competence : Neant donne la translation",
                ActivePowers.available(player), RollPower.TRANSLATION);
        wear(player, RollCategory.RACE, "souverain");
        ProbeChecks.expectEquals("competence : l'ancre prime sur le reste",
                ActivePowers.available(player), RollPower.ANCRE);
        ProbeChecks.expect("pouvoir : Souverain moissonne",
                RollService.powers(player).contains(RollPower.MOISSON), "moisson absente de " + RollService.powers(player));
        wear(player, RollCategory.RACE, "vide");
        ProbeChecks.expect("pouvoir : Vide donne sillage et oeil",
                RollService.powers(player).contains(RollPower.SILLAGE) && RollService.powers(player).contains(RollPower.OEIL),
                "obtenu " + RollService.powers(player));

        // L'usage demarre la recharge ; un second appui ne la relance pas.
        wear(player, RollCategory.RACE, "neant");
        ActivePowers.use(player);
        ProbeChecks.expect("competence : la recharge demarre apres usage",
                ActivePowers.remaining(player) > 0, "aucune recharge posee, la touche serait martelable");
        int after = ActivePowers.remaining(player);
        ActivePowers.use(player);
        ProbeChecks.expect("competence : un second appui ne relance rien",
                ActivePowers.remaining(player) <= after,
                "la recharge a ete reinitialisee par un appui refuse");
    }

    /**
     * Swaps only the equipped entry of one category, then runs the same full recompute as a roll.
     */
    private static void wear(class_3222 player, RollCategory category, String name) {
        PlayerRolls.CategoryState state = PlayerRolls.state(player, category);
        PlayerRolls.setState(player, new PlayerRolls.CategoryState(category,
                class_2960.method_60655("arcage", name),
                state.stored(), state.pity(), state.deepPity(), state.slots(), state.discovered()));
        RollService.applyAll(player);
    }

    private static double[] sample(class_3222 player, String label) {
        // Locale.ROOT keeps the decimal point the same on every system locale. The array follows
        // the log order: vie, degats, vitesse, chance.
        RenlaRen.LOGGER.info("[rollprobe]     {} : vie={} degats={} vitesse={} chance={}", label,
                player.method_45325(class_5134.field_23716),
                String.format(Locale.ROOT, "%.2f", player.method_45325(class_5134.field_23721)),
                String.format(Locale.ROOT, "%.4f", player.method_45325(class_5134.field_23719)),
                String.format(Locale.ROOT, "%.2f", player.method_45325(class_5134.field_23726)));
        return new double[] {
                player.method_45325(class_5134.field_23716),
                player.method_45325(class_5134.field_23721),
                player.method_45325(class_5134.field_23719),
                player.method_45325(class_5134.field_23726)
        };
    }

    /**
     * Sums stack sizes of every ScrollItem in every inventory slot, whatever the category.
     */
    private static int count(class_3222 player) {
        int n = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7909() instanceof ScrollItem) {
                n += stack.method_7947();
            }
        }
        return n;
    }
}
