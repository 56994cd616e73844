// Stand-in for Minecraft 1.21.1: BlockHitResult (the block hit, and the face as a unit normal).
package net.minecraft;

public class class_3965 extends class_239 {
    private final class_2338 blockPos;
    private final class_2382 normal;
    private final boolean missed;

    public class_3965(class_243 pos, class_2382 normal, class_2338 blockPos, boolean missed) {
        super(pos);
        this.normal = normal;
        this.blockPos = blockPos;
        this.missed = missed;
    }

    public static class_3965 miss(class_243 pos) {
        return new class_3965(pos, new class_2382(0, 1, 0), class_2338.method_49638(pos), true);
    }

    @Override
    public class_239.class_240 method_17783() {
        return missed ? class_239.class_240.field_1333 : class_239.class_240.field_1332;
    }

    public class_2338 getBlockPos() {
        return blockPos;
    }

    /** The position next to the hit block on the face that was hit. */
    public class_2338 offsetPos() {
        return blockPos.method_10069(normal.method_10263(), normal.method_10264(), normal.method_10260());
    }
}
