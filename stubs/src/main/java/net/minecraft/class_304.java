// Stand-in for Minecraft 1.21.1: KeyBinding (a key code; presses are counted until the game or the mod reads them).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    public static final List<class_304> ALL = new ArrayList<>();
    private final String translationKey;
    private final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        ALL.add(this);
    }

    public static void onKeyPressed(int code) {
        for (class_304 key : ALL) if (key.code == code) key.timesPressed++;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public void method_23481(boolean pressed) {
    }

    public String getTranslationKey() {
        return translationKey;
    }

    /** The key's name as the controls screen shows it. */
    public class_2561 method_16007() {
        if (code >= 32 && code < 127) return class_2561.method_43470(String.valueOf((char) code));
        return class_2561.method_43471("key.keyboard." + code);
    }
}
