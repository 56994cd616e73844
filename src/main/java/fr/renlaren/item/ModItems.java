/*
 * Declares the mod's items as static fields, each built with its settings and registered under the
 * arcage namespace as the class initialises, so the first access to any field registers all of
 * them. The bonus helper turns attribute names into amulet stat bonuses, and createScrolls
 * registers one ScrollItem per RollCategory into an unmodifiable map. The public register()
 * method, called separately, creates the mod's own tab keyed by GROUP and fills it with every
 * registered item whose id is in the arcage namespace. It also adds chosen items and ModBlocks
 * entries to several existing tabs, then logs how many arcage items exist.
 */
package fr.renlaren.item;

import fr.renlaren.RenlaRen;
import fr.renlaren.block.ModBlocks;
import fr.renlaren.entity.ModEntities;
import fr.renlaren.roll.RollCategory;
import fr.renlaren.roll.RollEntry;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1322;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1826;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

/**
 * Objets du mod, enregistrés sous l'espace de noms arcage, et leur place
 * dans les onglets.
 */
public final class ModItems {

	/**
	 * Items register while the class initialises, in field order. ModEntities.ARCANE_GUARDIAN must
	 * therefore exist before ARCANE_GUARDIAN_EGG registers.
	 */
	public static final class_1792 SINGULARITY = register("singularity", new SingularityItem(
		new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));

	/**
	 * Stack size 1 keeps each grapple a separate stack.
	 */
	public static final class_1792 GRAPPLE = register("grapple", new GrappleItem(
		new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907)));

	public static final class_1792 DOMAIN_SEAL = register("domain_seal", new DomainSealItem(
		new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));

	public static final class_1792 ARCANE_SHARD = register("arcane_shard",
		new class_1792(new class_1792.class_1793()));

	public static final class_1792 STORM_CORE = register("storm_core",
		new class_1792(new class_1792.class_1793().method_7894(class_1814.field_8903)));

	/**
	 * The two hex values are the egg's base and spot colours, passed straight to the spawn egg
	 * constructor.
	 */
	public static final class_1792 ARCANE_GUARDIAN_EGG = register("arcane_guardian_spawn_egg",
		new class_1826(ModEntities.ARCANE_GUARDIAN, 0x1E2C48, 0x78E2FF, new class_1792.class_1793()));

	/**
	 * Unlike the other special items, the colossus heart stacks up to 4.
	 */
	public static final class_1792 COLOSSUS_HEART = register("colossus_heart",
		new class_1792(new class_1792.class_1793().method_7889(4).method_7894(class_1814.field_8904)));

	// --- Amulettes ------------------------------------------------------------

	private static RollEntry.Bonus bonus(String attribute, double value, boolean multiplied) {
		// Les attributs vanilla (generic.*) vivent dans minecraft, pas dans
		// notre namespace.
		class_2960 id = attribute.startsWith("generic.")
			? class_2960.method_60655("minecraft", attribute)
			: class_2960.method_60655("arcage", attribute);

		// The registry lookup runs during field initialisation, so non-vanilla attributes such as
		// arcage:spell_haste must already be registered when ModItems is first touched. The flag
		// only chooses between two operation constants.
		return new RollEntry.Bonus(
			class_7923.field_41190.method_47983(class_7923.field_41190.method_10223(id)),
			value,
			multiplied ? class_1322.class_1323.field_6331 : class_1322.class_1323.field_6328);
	}

	/**
	 * The common amulet carries an empty bonus list and also serves as the icon of the mod tab.
	 */
	public static final class_1792 AMULETTE_COMMUNE = register("amulette_commune",
		new AmuletItem(new class_1792.class_1793().method_7889(1), List.of()));

	public static final class_1792 AMULETTE_SANG = register("amulette_sang",
		new AmuletItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907), List.of(
			bonus("spell_haste", 0.10, false),
			bonus("generic.max_health", 4, false))));

	public static final class_1792 AMULETTE_VENT = register("amulette_vent",
		new AmuletItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907), List.of(
			bonus("spell_haste", 0.15, false),
			bonus("generic.movement_speed", 0.08, true))));

	public static final class_1792 AMULETTE_PIERRE = register("amulette_pierre",
		new AmuletItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903), List.of(
			bonus("spell_haste", 0.25, false),
			bonus("generic.armor", 4, false),
			bonus("generic.armor_toughness", 2, false))));

	/**
	 * Here 4 on max health in AMULETTE_SANG is a flat bonus, while 0.10 with the flag set uses the
	 * multiplying operation, so it scales rather than adds 0.10 points.
	 */
	public static final class_1792 AMULETTE_VIDE = register("amulette_vide",
		new AmuletItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904), List.of(
			bonus("spell_haste", 0.45, false),
			bonus("generic.attack_damage", 0.12, true),
			bonus("generic.max_health", 0.10, true))));

	/** Un parchemin par catégorie. */
	public static final Map<RollCategory, class_1792> SCROLLS = createScrolls();

	private static Map<RollCategory, class_1792> createScrolls() {
		// Filled through an EnumMap so every category gets exactly one entry, keyed by enum
		// constant.
		Map<RollCategory, class_1792> map = new EnumMap<>(RollCategory.class);

		for (RollCategory category : RollCategory.values()) {
			// Every scroll stacks to 16 and takes its registry name from the category's scrollId.
			map.put(category, register(category.scrollId(), new ScrollItem(category,
				new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8903))));
		}
		// Map.copyOf gives an unmodifiable map but no guaranteed iteration order, which is why
		// callers loop over RollCategory.values() instead.
		return Map.copyOf(map);
	}

	private ModItems() {}

	private static class_1792 register(String name, class_1792 item) {
		// Every item goes into the arcage namespace, which is what the tab filter and the logged
		// count rely on.
		return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("arcage", name), item);
	}

	/**
	 * The key alone is created at class init; the tab itself only exists once register() runs.
	 */
	public static final class_5321<class_1761> GROUP = class_5321.method_29179(
		class_7923.field_44687.method_30517(), class_2960.method_60655("arcage", "general"));

	public static void register() {
		// The icon supplier builds a new stack each time it is asked.
		class_2378.method_39197(class_7923.field_44687, GROUP, FabricItemGroup.builder()
			.method_47320(() -> new class_1799(AMULETTE_COMMUNE))
			.method_47321(class_2561.method_43471("itemGroup.arcage.general"))
			.method_47324());

		// L'onglet reflète le registre : tout objet du namespace arcage s'y montre.
		ItemGroupEvents.modifyEntriesEvent(GROUP).register(entries ->
			class_7923.field_41178.method_29722().stream()
				.filter(entry -> entry.getKey().method_29177().method_12836().equals("arcage"))
				.forEach(entry -> entries.method_45421(entry.getValue())));

		// These additions come on top of the mod tab, so the same items also show up in existing
		// tabs.
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_40202).register(entries -> {
			entries.method_45421(SINGULARITY);
			entries.method_45421(GRAPPLE);
			entries.method_45421(DOMAIN_SEAL);
		});

		ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> {
			// Looping over values() keeps scrolls in enum declaration order.
			for (RollCategory category : RollCategory.values()) {
				entries.method_45421(SCROLLS.get(category));
			}
		});

		ItemGroupEvents.modifyEntriesEvent(class_7706.field_40205).register(entries -> {
			entries.method_45421(ARCANE_GUARDIAN_EGG);
		});

		ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062).register(entries -> {
			entries.method_45421(ARCANE_SHARD);
			entries.method_45421(STORM_CORE);
			entries.method_45421(COLOSSUS_HEART);
		});

		ItemGroupEvents.modifyEntriesEvent(class_7706.field_40743).register(entries -> {
			entries.method_45421(ModBlocks.ARCANE_ORE);
			entries.method_45421(ModBlocks.DEEPSLATE_ARCANE_ORE);
		});

		ItemGroupEvents.modifyEntriesEvent(class_7706.field_40195).register(entries -> {
			entries.method_45421(ModBlocks.ARCANE_BLOCK);
		});

		// Uses the same namespace filter as the tab, so the logged count matches what the tab
		// lists at this point.
		RenlaRen.LOGGER.info("Objets enregistres : {} dans l'onglet du mod.",
			class_7923.field_41178.method_29722().stream()
				.filter(entry -> entry.getKey().method_29177().method_12836().equals("arcage"))
				.count());
	}
}
