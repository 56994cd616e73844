/*
 * Collects named pass/fail checks in a static list and logs each one as soon as it is recorded;
 * report() then prints a summary. expect() and expectEquals() append in call order and nothing
 * clears RESULTS, so a report covers every check made since the class loaded.
 */
package fr.renlaren.roll;

import fr.renlaren.RenlaRen;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Verifications automatiques : chaque resultat est enregistre et affiche dans le journal.
 */
public final class ProbeChecks {

    private record Result(String name, boolean ok, String detail) {
    }

    private static final List<Result> RESULTS = new ArrayList<>();

    private ProbeChecks() {
    }

    /** Enregistre et affiche immediatement le resultat d'une verification. */
    public static void expect(String name, boolean ok, String detail) {
        RESULTS.add(new Result(name, ok, detail));
        if (ok) {
            RenlaRen.LOGGER.info("[check] OK   {}", name);
        } else {
            RenlaRen.LOGGER.error("[check] ECHEC {} -- {}", name, detail);
        }
    }

    public static void expectEquals(String name, Object actual, Object expected) {
        // Objects.equals treats two nulls as equal. The detail text is built even when the check
        // passes.
        expect(name, Objects.equals(actual, expected),
                "obtenu " + actual + ", attendu " + expected);
    }

    /** Affiche le bilan des verifications et detaille les echecs. */
    public static void report() {
        long failed = RESULTS.stream().filter(r -> !r.ok()).count();
        RenlaRen.LOGGER.info("[check] ================================");
        // An empty list is logged as an error, not a success, so a run where no check executed is
        // not mistaken for one where all of them passed.
        if (RESULTS.isEmpty()) {
            RenlaRen.LOGGER.error("[check] BILAN : AUCUNE VERIFICATION EXECUTEE");
        } else if (failed == 0) {
            RenlaRen.LOGGER.info("[check] BILAN : {} / {} VERIFICATIONS PASSEES", RESULTS.size(), RESULTS.size());
        } else {
            RenlaRen.LOGGER.error("[check] BILAN : {} ECHEC(S) SUR {} VERIFICATIONS",
                    failed, RESULTS.size());
            RESULTS.stream().filter(r -> !r.ok())
                    .forEach(r -> RenlaRen.LOGGER.error("[check]   -> {} : {}", r.name(), r.detail()));
        }
        RenlaRen.LOGGER.info("[check] ================================");
    }
}
