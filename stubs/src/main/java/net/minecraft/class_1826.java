// Stand-in for Minecraft 1.21.1: SpawnEggItem (spawns its entity on the face used).
package net.minecraft;

public class class_1826 extends class_1792 {
    private final class_1299<? extends class_1308> type;

    /**
     * The two colours are ignored here. Minecraft keeps them to tint the egg.
     */
    public class_1826(class_1299<? extends class_1308> type, int primaryColor, int secondaryColor, class_1793 settings) {
        super(settings);
        this.type = type;
    }

    @Override
    public class_1269 useOnBlock(class_1937 world, class_1657 player, class_1268 hand, class_3965 hit) {
        if (world instanceof class_3218 server) {
            class_2338 pos = hit.offsetPos();
            class_1308 mob = type.method_5883(server);
            if (mob == null) return class_1269.FAIL;
            mob.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, world.method_8409().method_43057() * 360, 0);
            mob.method_5943(server, server.method_8404(pos), class_3730.SPAWN_EGG, null);
            server.method_8649(mob);
            player.method_5998(hand).method_57008(1, player);
        }
        return class_1269.SUCCESS;
    }
}
