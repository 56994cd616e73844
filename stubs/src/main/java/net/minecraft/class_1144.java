// Stand-in for Minecraft 1.21.1: SoundManager (the sounds played are recorded).
package net.minecraft;

import net.minecraft.server.Recorder;

public class class_1144 {
    public void method_4873(class_1109 sound) {
        Recorder.record("sound", sound.sound().id() + " ui");
    }
}
