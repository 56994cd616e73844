package fr.renlaren.client;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.rendertype.VeilRenderType;
import foundry.veil.api.client.render.shader.program.ShaderProgram;

import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.core.Surface;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4588;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * HUD ornaments drawn by the arcage:hud shader (plate, rule, bar, hover inset,
 * icons, bands, sigils) and the owo Surfaces that wrap them.
 *
 * Every draw checks the render type and the shader first; when either is
 * missing the call draws nothing.
 */
@Environment(EnvType.CLIENT)
public final class ArcaneUi {

    private static final class_2960 SHADER = class_2960.method_60655("arcage", "hud");
    /**
     * Same id as SHADER, but resolved through VeilRenderType. A draw needs both the render type
     * and the shader to resolve.
     */
    private static final class_2960 RENDER_TYPE = class_2960.method_60655("arcage", "hud");
    /**
     * This checks only the shader, so true does not promise a draw: shape() also returns early
     * when the render type is missing.
     */
    public static boolean shaderReady() {
        return VeilRenderSystem.renderer()
            .getShaderManager().getShader(SHADER) != null;
    }

    /** Shape codes passed to the hud shader's "Shape" uniform. */
    public static final int ARC = 0;
    public static final int BAR = 1;
    public static final int SOFT_SHADOW = 3;
    public static final int PLATE = 4;
    public static final int BRACKETS = 5;
    public static final int RULE = 6;
    public static final int TICKS = 7;
    public static final int ICON = 8;
    public static final int BAND = 9;
    public static final int PHIAL = 10;
    public static final int CELL = 11;
    public static final int SIGIL = 12;

    /** A spell's sigil: the spell id selects the glyph, the clock animates it. */
    public static void sigil(class_332 ctx, int glyph, float x, float y, float size,
                             float clock, Vector3f tint, float opacity) {
        // The glyph reaches the shader as the float Motion uniform, and clock as Radius. Above
        // 16,777,216 not every int is exact as a float, so two large ids can arrive as the same
        // value.
        shape(ctx, SIGIL, x, y, size, size, 0f, clock, 0f, tint, opacity, 0f, 1f, 0f,
            glyph, tint, 0f, 0f, 0f, 0f, 0f);
    }

    public static final Vector3f ARCANE = new Vector3f(0.62f, 0.36f, 1f);
    /**
     * These are ARGB white. The idle alpha 0x0E is 14/255, about 5%; the lit wash at 0x24 is
     * 36/255, about 14%.
     */
    public static final int HOVER_IDLE = 0x0EFFFFFF;
    public static final int HOVER_LIT  = 0x24FFFFFF;

    private ArcaneUi() {}

    /** A menu-scale glyph; kind selects the icon. */
    public static void icon(class_332 ctx,
                            float x, float y, float size, float kind, Vector3f tint) {
        shape(ctx, ICON, x, y, size, size, 0f, 0f, 0f, tint, 1f, 0f, 1f, 0f, kind, tint, 0f, 0f, 0f, 0f, 0f);
    }

    /** A flask: level is the fill level, phase the animation phase; glass is the deep colour. */
    public static void phial(class_332 ctx,
                              float x, float y, float w, float h,
                              float level, float phase, Vector3f glass, Vector3f substance) {
        // level goes to Fill, phase to Radius, substance to Accent and glass to Deep.
        shape(ctx, PHIAL, x, y, w, h, level, phase, 0f, substance, 1f, 0f, 1f, 0f, 0f, glass, 0f, 0f, 0f, 0f, 0f);
    }

    /** A single cell, lit or dim. */
    public static void cell(class_332 ctx,
                             float x, float y, float w, float h,
                             boolean bloom, Vector3f plate, Vector3f mark) {
        shape(ctx, CELL, x, y, w, h, bloom ? 1f : 0f, 0f, 0f, mark, 1f, 0f, 1f, 0f, 0f, plate, 0f, 0f, 0f, 0f, 0f);
    }

    /** One parametric progress band; every parameter is forwarded to its own shader uniform. */
    public static void band(class_332 ctx,
                             float x, float y, float w, float h,
                             float fill, float trace, float flow,
                             float offset, float stackHeight, float curve,
                             float kind, float skin, float excite,
                             float alarm, float rim, float phase,
                             Vector3f deep, Vector3f colour) {
        // The argument order here is the whole mapping: flow goes to Radius, trace to Thick,
        // offset to Bias, stackHeight to Span, kind to Motion, rim to Frame and phase to Lap.
        // Swapping two arguments swaps their uniforms with no error.
        shape(ctx, BAND, x, y, w, h, fill, flow, trace, colour, 1f, offset, stackHeight, curve, kind, deep, skin, excite, alarm, rim, phase);
    }

    /** Shorthand for the simple shapes: the extended uniforms take their neutral values. */
    public static void shape(class_332 ctx,
                             int shape, float x, float y, float w, float h,
                             float fill, float radius, float thick,
                             Vector3f hue, float alpha) {
        // The neutral values are Span 1 and every other extra 0, with Deep repeating the accent.
        shape(ctx, shape, x, y, w, h, fill, radius, thick, hue, alpha, 0f, 1f, 0f, 0f, hue, 0f, 0f, 0f, 0f, 0f);
    }

    /** Sets every uniform of the hud shader and draws one textured quad over the rectangle. */
    private static void shape(class_332 ctx,
                              int shape, float x, float y, float w, float h,
                              float fill, float radius, float thick,
                              Vector3f hue, float alpha,
                              float bias, float span, float curve, float motion,
                              Vector3f deep, float skin, float excite, float alarm,
                              float rim, float lap) {
        // An empty or negative rectangle returns before any uniform is touched.
        if (w <= 0f || h <= 0f) return;
        class_1921 layer = VeilRenderType.get(RENDER_TYPE);
        ShaderProgram shader = VeilRenderSystem.renderer()
            .getShaderManager().getShader(SHADER);
        if (layer == null || shader == null) return;

        // The uniforms live on one shared program. They are set just before this quad and flushed
        // with it at the end of the method, so each shape keeps its own values.
        shader.getUniformSafe("Shape").setFloat(shape);
        shader.getUniformSafe("Fill").setFloat(fill);
        shader.getUniformSafe("Radius").setFloat(radius);
        shader.getUniformSafe("Thick").setFloat(thick);
        shader.getUniformSafe("Size").setVector(w, h);
        shader.getUniformSafe("Accent").setVector(hue.x, hue.y, hue.z);
        shader.getUniformSafe("Opacity").setFloat(alpha);
        shader.getUniformSafe("Bias").setFloat(bias);
        shader.getUniformSafe("Span").setFloat(span);
        shader.getUniformSafe("Curve").setFloat(curve);
        shader.getUniformSafe("Motion").setFloat(motion);
        shader.getUniformSafe("Deep").setVector(deep.x, deep.y, deep.z);
        shader.getUniformSafe("Skin").setFloat(skin);
        shader.getUniformSafe("Excite").setFloat(excite);
        shader.getUniformSafe("Alarm").setFloat(alarm);
        shader.getUniformSafe("Frame").setFloat(rim);
        shader.getUniformSafe("Lap").setFloat(lap);

        // The corners go through the context's current pose, so pushed translations and scales
        // apply.
        Matrix4f m = ctx.method_51448().method_23760().method_23761();
        class_4588 buf = ctx.method_51450().getBuffer(layer);
        // UVs span 0..1 across the rectangle whatever its pixel size. The vertex colour is white,
        // so only the shader decides the colour.
        buf.method_22918(m, x, y, 0).method_22913(0, 0).method_22915(1f, 1f, 1f, 1f);
        buf.method_22918(m, x, y + h, 0).method_22913(0, 1).method_22915(1f, 1f, 1f, 1f);
        buf.method_22918(m, x + w, y + h, 0).method_22913(1, 1).method_22915(1f, 1f, 1f, 1f);
        buf.method_22918(m, x + w, y, 0).method_22913(1, 0).method_22915(1f, 1f, 1f, 1f);
        // Flushing here binds this quad to the uniforms just set, before the next shape()
        // overwrites them.
        ctx.method_51450().method_22994(layer);
    }

    // ── Surfaces: shader ornaments for owo components ──

    /** A panel: soft shadow, plate, then the bracket frame. */
    public static Surface plate(Vector3f hue) {
        return (ctx, c) -> {
            float x = c.x(), y = c.y(), w = c.width(), h = c.height();
            // The shadow spills 8 px on every side: a 100×40 panel gets a 116×56 shadow. It is
            // drawn first so the plate covers its centre.
            shape(ctx, SOFT_SHADOW, x - 8, y - 8, w + 16, h + 16, 0,0,0, hue, 1f);
            shape(ctx, PLATE, x, y, w, h, 0,0,0, hue, 1f);
            // The bracket is 28% of the shorter side, capped at 26. A 60×200 panel gives 16.8; a
            // 200×150 panel gives 26 instead of 42. The value is passed as Fill.
            float bracket = Math.min(Math.min(w, h) * 0.28f, 26f);
            shape(ctx, BRACKETS, x, y, w, h, bracket, 0,0, hue, 1f);
        };
    }

    /** Swaps the container's surface between idle and lit as the mouse enters and leaves. */
    public static void hoverable(FlowLayout box,
                                  Surface idle,
                                  Surface lit) {
        // Set now so the box has a surface before the first mouse event.
        box.surface(idle);
        box.mouseEnter().subscribe(() -> box.surface(lit));
        box.mouseLeave().subscribe(() -> box.surface(idle));
    }

    /** Hover-inset default: the inset, plus a flat wash while hovered. */
    public static void hoverable(FlowLayout box, Vector3f hue) {
        // The lit state is a second inset with the HOVER_LIT wash drawn over it.
        hoverable(box, inset(hue), inset(hue).and(Surface.flat(HOVER_LIT)));
    }

    public static Surface inset(Vector3f hue) {
        return (ctx, c) -> shape(ctx, PLATE, c.x(), c.y(), c.width(), c.height(), 0,0,0, hue, 0.75f);
    }

    public static Surface ruleSurface(Vector3f hue) {
        return (ctx, c) -> shape(ctx, RULE, c.x(), c.y(), c.width(), c.height(), 0,0,0, hue, 1f);
    }

    public static Surface gauge(float progress, Vector3f hue) {
        // progress is captured when the surface is built; showing a new value needs a new surface.
        return (ctx, c) -> shape(ctx, BAR, c.x(), c.y(), c.width(), c.height(), progress,0,0, hue, 1f);
    }

    public static Surface ticksSurface(int ticks, Vector3f hue) {
        return (ctx, c) -> shape(ctx, TICKS, c.x(), c.y(), c.width(), c.height(), ticks,0,0, hue, 1f);
    }

    // ── Free-standing drawing, for code that holds a context not a component ──

    public static void rule(class_332 ctx, float x, float y, float w, Vector3f hue) {
        // The rule starts one pixel above y and is 3 high. It is 18% wider than w and grows to the
        // right only: w = 100 gives 118.
        shape(ctx, RULE, x, y - 1, w * 1.18f, 3f, 0,0,0, hue, 1f);
    }

    public static void ticks(class_332 ctx, float cx, float y, float h,
                             int marks, Vector3f hue) {
        // The strip runs from cx to cx + 5; it is not centred on cx.
        shape(ctx, TICKS, cx, y, 5f, h, marks, 0,0, hue, 1f);
    }

    /** Splits a 0xRRGGBB colour into 0..1 components. */
    public static Vector3f rgb(int hex) {
        // The top byte is masked off, so any alpha is ignored. For example, 0x9E5CFF gives (158,
        // 92, 255)/255, about (0.62, 0.36, 1.0), which is ARCANE.
        return new Vector3f(((hex >> 16) & 0xFF) / 255f, ((hex >> 8) & 0xFF) / 255f, (hex & 0xFF) / 255f);
    }
}
