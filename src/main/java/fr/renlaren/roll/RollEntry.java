/*
 * Describes one drawable result decoded from data by its codec, with the attribute bonuses and
 * powers it grants and extra ones tied to other worn rolls. Conditional.matches() checks a map of
 * the rolls worn in each family against the requirements, one family at a time. withId() rebuilds
 * an entry under a new id, and translationKey() derives the text key from that id.
 */
package fr.renlaren.roll;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * Une entree du tirage : une race, une aura ou une lignee de sang.
 */
public record RollEntry(class_2960 id, Rarity rarity, int weight, boolean hidden,
        List<RollEntry.Bonus> bonuses, List<RollPower> powers, List<RollEntry.Conditional> conditional) {

    /** Un bonus d'attribut. */
    public record Bonus(class_6880<class_1320> attribute, double value,
            class_1322.class_1323 operation) {
        /**
         * attribute and value are required; operation defaults to class_1322.class_1323.field_6328
         * when absent.
         */
        public static final Codec<Bonus> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                class_7923.field_41190.method_40294().fieldOf("attribute").forGetter(Bonus::attribute),
                Codec.DOUBLE.fieldOf("value").forGetter(Bonus::value),
                class_1322.class_1323.field_45742.optionalFieldOf("operation",
                        class_1322.class_1323.field_6328).forGetter(Bonus::operation))
                .apply(instance, Bonus::new));
    }

    /** Bonus supplementaire accorde si d'autres rolls sont portes en meme temps. */
    public record Conditional(Map<RollCategory, List<class_2960>> when,
            List<Bonus> bonuses, List<RollPower> powers) {
        public static final Codec<Conditional> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.unboundedMap(RollCategory.CODEC, class_2960.field_25139.listOf()).fieldOf("when").forGetter(Conditional::when),
                Bonus.CODEC.listOf().optionalFieldOf("bonuses", List.of()).forGetter(Conditional::bonuses),
                RollPower.CODEC.listOf().optionalFieldOf("powers", List.of()).forGetter(Conditional::powers))
                .apply(instance, Conditional::new));

        /** Vrai si chaque roll requis est bien porte (pour chaque famille, il suffit d'en porter un). */
        public boolean matches(Map<RollCategory, class_2960> worn) {
            // Every family named in when must be worn with one of its listed rolls. An empty when
            // map matches anything, and a family missing from worn fails the whole condition.
            for (Map.Entry<RollCategory, List<class_2960>> need : this.when.entrySet()) {
                class_2960 actual = worn.get(need.getKey());
                if (actual == null || !need.getValue().contains(actual)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Every field except rarity is optional. id defaults to method_60655("arcage", "unknown"),
     * weight to 1, hidden to false and the three lists to empty, so all entries without an id
     * share that default until withId() replaces it.
     */
    public static final Codec<RollEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            class_2960.field_25139.optionalFieldOf("id", class_2960.method_60655("arcage", "unknown")).forGetter(RollEntry::id),
            Rarity.CODEC.fieldOf("rarity").forGetter(RollEntry::rarity),
            Codec.INT.optionalFieldOf("weight", 1).forGetter(RollEntry::weight),
            Codec.BOOL.optionalFieldOf("hidden", false).forGetter(RollEntry::hidden),
            Bonus.CODEC.listOf().optionalFieldOf("bonuses", List.of()).forGetter(RollEntry::bonuses),
            RollPower.CODEC.listOf().optionalFieldOf("powers", List.of()).forGetter(RollEntry::powers),
            Conditional.CODEC.listOf().optionalFieldOf("conditional", List.of()).forGetter(RollEntry::conditional))
            .apply(instance, RollEntry::new));

    /** Meme entree avec un autre identifiant et un poids d'au moins 1. */
    public RollEntry withId(class_2960 newId) {
        // Clamps the weight up, so a decoded 0 or -3 becomes 1. The other fields are reused as
        // they are.
        return new RollEntry(newId, this.rarity, Math.max(1, this.weight), this.hidden,
                this.bonuses, this.powers, this.conditional);
    }

    public String translationKey() {
        // Joins method_12836 and method_12832 of the id, turning each '/' into '.'. For example,
        // parts "x" and "y/z" give "roll.x.y.z".
        return "roll." + this.id.method_12836() + "." + this.id.method_12832().replace('/', '.');
    }
}
