// Stand-in for Minecraft 1.21.1: ScreenshotRecorder (writes the frame as a PNG under the run directory's screenshots/).
package net.minecraft;

import java.io.File;
import java.util.function.Consumer;
import javax.imageio.ImageIO;
import net.minecraft.server.Resources;

public final class class_318 {
    private class_318() {
    }

    public static void method_22690(File gameDirectory, String fileName, class_276 framebuffer, Consumer<class_2561> messageReceiver) {
        File dir = new File(gameDirectory, "screenshots");
        String stamp = String.format("%tY-%<tm-%<td_%<tH.%<tM.%<tS", new java.util.Date());
        File file = new File(dir, fileName == null ? stamp + ".png" : fileName);
        for (int n = 1; fileName == null && file.exists(); n++) file = new File(dir, stamp + "_" + n + ".png");
        try {
            dir.mkdirs();
            // The image is written synchronously here; the game writes it on its I/O worker
            // thread.
            ImageIO.write(framebuffer.image, "png", file);
            System.out.println("[SCREENSHOT] " + file.getPath());
            messageReceiver.accept(class_2561.method_43469("screenshot.success", file.getName()));
        } catch (Exception e) {
            Resources.LOGGER.warn("Couldn't save screenshot", e);
            messageReceiver.accept(class_2561.method_43469("screenshot.failure", e.getMessage()));
        }
    }
}
