// Stand-in for Minecraft 1.21.1: IntegratedServer (the server inside the client).
package net.minecraft;

import java.nio.file.Path;
import net.minecraft.server.MinecraftServer;

public class class_1132 extends MinecraftServer {
    public class_1132(Path dir, class_1940 info, long seed) {
        super(dir, info, seed);
    }
}
