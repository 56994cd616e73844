// Stand-in for Minecraft 1.21.1: IntegratedServerLoader (creates or opens a world and joins it).
package net.minecraft;

import java.util.function.Function;
import net.minecraft.world.Dimensions;

public class class_7196 {
    private final class_310 client;

    public class_7196(class_310 client) {
        this.client = client;
    }

    /**
     * Only the flat preset works and any other throws; of the options, only the seed is used.
     */
    public void method_41895(String name, class_1940 info, class_5285 options, Function<class_5455, Dimensions> dimensions, class_437 parent) {
        if (!dimensions.apply(class_5455.BUILTIN).flat()) throw new IllegalArgumentException("Only the flat world preset exists here");
        client.startIntegratedServer(name, info, options.seed());
    }

    public void method_57784(String name, Runnable onCancel) {
        client.startIntegratedServer(name, null, 0L);
    }
}
