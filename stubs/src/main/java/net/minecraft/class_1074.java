// Stand-in for Minecraft 1.21.1: I18n (the client's language table).
package net.minecraft;

import net.minecraft.server.Lang;

public final class class_1074 {
    private class_1074() {
    }

    public static boolean method_4663(String key) {
        return Lang.has(key);
    }
}
