// Stand-in for Minecraft 1.21.1: Random (backed by java.util.Random).
package net.minecraft;

/**
 * Has only these five draws; the game's Random also offers nextGaussian, skip and split.
 */
public interface class_5819 {
    int method_43048(int bound);

    long method_43055();

    boolean method_43056();

    float method_43057();

    double method_43058();

    static class_5819 create(long seed) {
        java.util.Random random = new java.util.Random(seed);
        return new class_5819() {
            public int method_43048(int bound) {
                return random.nextInt(bound);
            }

            public long method_43055() {
                return random.nextLong();
            }

            public boolean method_43056() {
                return random.nextBoolean();
            }

            public float method_43057() {
                return random.nextFloat();
            }

            public double method_43058() {
                return random.nextDouble();
            }
        };
    }

    static class_5819 create() {
        return create(new java.util.Random().nextLong());
    }
}
