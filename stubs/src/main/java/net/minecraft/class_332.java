// Stand-in for Minecraft 1.21.1: DrawContext. Fills, text and textures are painted into the frame image (GUI coordinates
// scaled by the GUI scale, through the current pose); what goes through the vertex consumers is recorded instead.
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import net.minecraft.server.Recorder;
import net.minecraft.server.Resources;
import org.joml.Vector3f;

public class class_332 {
    private static final Map<class_2960, BufferedImage> TEXTURES = new HashMap<>();
    private final BufferedImage image;
    private final Graphics2D g;
    private final int scale;
    private final class_4587 matrices = new class_4587();
    private final class_4597.class_4598 vertexConsumers;
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    public class_332(BufferedImage image, int scale, class_4597.class_4598 vertexConsumers) {
        this.image = image;
        this.scale = scale;
        this.vertexConsumers = vertexConsumers;
        this.g = image.createGraphics();
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 9 * scale));
    }

    public int method_51421() {
        return image.getWidth() / scale;
    }

    public int method_51443() {
        return image.getHeight() / scale;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public class_4597.class_4598 method_51450() {
        return vertexConsumers;
    }

    /** A GUI point through the current pose, in image pixels. */
    private int[] pixel(float x, float y) {
        Vector3f p = matrices.method_23760().method_23761().transformPosition(new Vector3f(x, y, 0));
        return new int[] {Math.round(p.x * scale), Math.round(p.y * scale)};
    }

    private float poseScale() {
        return matrices.method_23760().method_23761().getScale(new Vector3f()).x;
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        int[] a = pixel(x1, y1), b = pixel(x2, y2);
        Rectangle r = new Rectangle(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.abs(b[0] - a[0]), Math.abs(b[1] - a[1]));
        if (!scissors.isEmpty()) r = r.intersection(scissors.peek());
        scissors.push(r);
        g.setClip(r);
    }

    public void method_44380() {
        scissors.pop();
        g.setClip(scissors.isEmpty() ? null : scissors.peek());
    }

    private void color(int argb) {
        g.setComposite(AlphaComposite.SrcOver);
        g.setColor(new Color(argb, true));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        int[] a = pixel(x1, y1), b = pixel(x2, y2);
        color(argb);
        g.fillRect(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.abs(b[0] - a[0]), Math.abs(b[1] - a[1]));
    }

    public int method_51433(class_327 font, String text, int x, int y, int argb, boolean shadow) {
        return method_51439(font, class_2561.method_43470(text), x, y, argb, shadow);
    }

    public int method_25303(class_327 font, String text, int x, int y, int argb) {
        return method_51433(font, text, x, y, argb, true);
    }

    /** Paints the text run by run in its styles' colours; a colour without alpha is opaque, as the game draws it. */
    public int method_51439(class_327 font, class_2561 text, int x, int y, int argb, boolean shadow) {
        if ((argb & 0xFC000000) == 0) argb |= 0xFF000000;
        Recorder.record("text", text.getString());
        float[] cursor = {x};
        int base = argb;
        float size = poseScale();
        text.visit((s, style) -> {
            int rgb = style.color() != null ? style.color() : base & 0xFFFFFF;
            // Glyphs are painted with a scaled AWT monospaced font rather than Minecraft's bitmap
            // font, so their painted widths need not match the advances the cursor moves by below.
            Font f = g.getFont().deriveFont(style.bold() ? Font.BOLD : Font.PLAIN, 8.5F * scale * size);
            g.setFont(f);
            int[] p = pixel(cursor[0], y + 7.5F);
            if (shadow) {
                color((base & 0xFF000000) | (rgb & 0xFCFCFC) >> 2);
                g.drawString(s, p[0] + Math.round(scale * size), p[1] + Math.round(scale * size));
            }
            color((base & 0xFF000000) | rgb);
            g.drawString(s, p[0], p[1]);
            cursor[0] += font.method_1727(s) + (style.bold() ? s.length() : 0);
        }, class_2583.EMPTY);
        return Math.round(cursor[0]);
    }

    public void method_51438(class_327 font, class_2561 text, int x, int y) {
        drawTooltip(font, List.of(text), x, y);
    }

    public void drawTooltip(class_327 font, List<class_2561> lines, int x, int y) {
        int width = 0;
        for (class_2561 line : lines) width = Math.max(width, font.method_27525(line));
        // The box always sits 12 to the right of and 12 above the point, whereas Minecraft's
        // tooltip positioner also pushes tooltips back inside the screen.
        int left = x + 12, top = y - 12, height = lines.size() * 10 - 2;
        method_25294(left - 3, top - 3, left + width + 3, top + height + 3, 0xF0100010);
        method_25294(left - 2, top - 2, left + width + 2, top + height + 2, 0xFF2A0A5A);
        method_25294(left - 1, top - 1, left + width + 1, top + height + 1, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) method_51439(font, lines.get(i), left, top + i * 10, 0xFFFFFFFF, true);
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        BufferedImage tex = texture(texture);
        int[] a = pixel(x, y), b = pixel(x + width, y + height);
        int sx = Math.round(u * tex.getWidth() / texWidth), sy = Math.round(v * tex.getHeight() / texHeight);
        int sw = Math.round(width * (float) tex.getWidth() / texWidth), sh = Math.round(height * (float) tex.getHeight() / texHeight);
        g.setComposite(AlphaComposite.SrcOver);
        g.drawImage(tex, a[0], a[1], b[0], b[1], sx, sy, sx + sw, sy + sh, null);
    }

    /** Draws a stack as its item or block texture, with its count. */
    public void drawItem(class_1799 stack, int x, int y) {
        if (stack.method_7960()) return;
        // Only a flat 16x16 texture is drawn here, whereas Minecraft renders the item's model, so
        // block items appear in 3D there.
        class_2960 id = class_7923.field_41178.getId(stack.method_7909());
        String kind = stack.method_7909() instanceof class_1747 ? "block" : "item";
        class_2960 tex = class_2960.method_60655(id.method_12836(), "textures/" + kind + "/" + id.method_12832() + ".png");
        try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + id.method_12836() + "/models/item/" + id.method_12832() + ".json")) {
            // an item model without its own layer0 (such as a spawn egg's template) has no texture to draw
            if (in != null && kind.equals("item")) {
                JsonObject textures = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("textures");
                String layer = textures == null || !textures.has("layer0") ? null : textures.get("layer0").getAsString();
                class_2960 l = layer == null ? null : class_2960.of(layer);
                tex = l == null ? null : class_2960.method_60655(l.method_12836(), "textures/" + l.method_12832() + ".png");
            }
        } catch (Exception ignored) {
        }
        if (tex != null) method_25290(tex, x, y, 0, 0, 16, 16, 16, 16);
        // Minecraft's drawItem draws no count and adds counts only when it draws a slot's overlay,
        // but this one draws the count itself.
        if (stack.method_7947() > 1) {
            String count = String.valueOf(stack.method_7947());
            method_51433(new class_327(), count, x + 17 - new class_327().method_1727(count), y + 9, 0xFFFFFF, true);
        }
    }

    /** The texture at assets/<ns>/<path>; a missing one logs a warning and shows the magenta-black checkers. */
    public static synchronized BufferedImage texture(class_2960 id) {
        return TEXTURES.computeIfAbsent(id, key -> {
            try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + key.method_12836() + "/" + key.method_12832())) {
                if (in != null) return ImageIO.read(in);
            } catch (Exception ignored) {
            }
            Resources.LOGGER.warn("Missing texture {}", key);
            BufferedImage missing = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
            missing.setRGB(0, 0, 0xFFF800F8);
            missing.setRGB(1, 1, 0xFFF800F8);
            missing.setRGB(1, 0, 0xFF000000);
            missing.setRGB(0, 1, 0xFF000000);
            return missing;
        });
    }
}
