// Stand-in for Minecraft 1.21.1: HostileEntity.
package net.minecraft;

public abstract class class_1588 extends class_1308 implements class_1569 {
    protected class_1588(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 method_26918() {
        return createMobAttributes().method_26867(class_5134.field_23721);
    }

    /** Spawns where the world is dark enough: not in peaceful, and at night or out of the sky. */
    public static boolean method_20680(class_1299<? extends class_1588> type, class_5425 world, class_3730 reason, class_2338 pos,
            class_5819 random) {
        class_3218 server = world.method_8410();
        return server.getDifficulty() != class_1267.field_5801
                && (server.isNight() || server.method_8624(class_2902.class_2903.field_13197, pos.method_10263(), pos.method_10260()) > pos.method_10264());
    }

    @Override
    protected boolean isDisallowedInPeaceful() {
        return true;
    }
}
