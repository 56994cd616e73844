// Stand-in for Minecraft 1.21.1: the vanilla ore feature (a blob of ore replacing stone or deepslate).
package net.minecraft.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Map;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3031;
import net.minecraft.class_3037;
import net.minecraft.class_5281;
import net.minecraft.class_5819;
import net.minecraft.class_5821;
import net.minecraft.class_7923;

public class OreFeature extends class_3031<OreFeature.Config> {
    public record Rule(Map<String, String> target, Map<String, String> state) {
        static final Codec<Rule> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.unboundedMap(Codec.STRING, Codec.STRING).fieldOf("target").forGetter(Rule::target),
                Codec.unboundedMap(Codec.STRING, Codec.STRING).fieldOf("state").forGetter(Rule::state)).apply(i, Rule::new));
    }

    public record Config(int size, List<Rule> targets) implements class_3037 {
        static final Codec<Config> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("size").forGetter(Config::size),
                Rule.CODEC.listOf().fieldOf("targets").forGetter(Config::targets)).apply(i, Config::new));
    }

    public OreFeature() {
        super(Config.CODEC);
    }

    /**
     * Only the block itself is compared, so a tag ending in stone_ore_replaceables matches stone
     * alone and one ending in deepslate_ore_replaceables matches deepslate alone, unlike
     * Minecraft, where those tags also cover other stones such as granite or tuff.
     */
    private static boolean matches(String tag, class_2248 block) {
        if (tag.endsWith("deepslate_ore_replaceables")) return block == class_2246.DEEPSLATE;
        if (tag.endsWith("stone_ore_replaceables")) return block == class_2246.STONE;
        return false;
    }

    @Override
    public boolean method_13151(class_5821<Config> context) {
        class_5281 world = context.method_33652();
        class_5819 random = context.method_33654();
        int placed = 0;
        for (int i = 0; i < context.config().size(); i++) {
            // Each try picks a random spot within one block of the origin, and the same spot can
            // come up again, where Minecraft places a stretched blob whose span grows with size.
            class_2338 pos = context.method_33655().method_10069(random.method_43048(3) - 1, random.method_43048(3) - 1, random.method_43048(3) - 1);
            class_2248 here = world.method_8320(pos).getBlock();
            for (Rule rule : context.config().targets()) {
                if (!matches(rule.target().getOrDefault("tag", ""), here)) continue;
                world.setBlockState(pos, class_7923.field_41175.method_10223(class_2960.of(rule.state().get("Name"))).method_9564());
                placed++;
                break;
            }
        }
        return placed > 0;
    }
}
