// Stand-in for Minecraft 1.21.1: Framebuffer (the last painted frame).
package net.minecraft;

import java.awt.image.BufferedImage;

public class class_276 {
    public BufferedImage image = new BufferedImage(class_1041.WIDTH, class_1041.HEIGHT, BufferedImage.TYPE_INT_ARGB);
}
