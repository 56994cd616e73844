package fr.renlaren.client;

import fr.renlaren.RenlaRenClient;
import fr.renlaren.roll.RollPower;
import fr.renlaren.spell.Spell;

import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_490;
import net.minecraft.class_572;
import net.minecraft.class_630;
import net.minecraft.class_746;
import net.minecraft.class_897;
import net.minecraft.class_922;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** The client HUD: the player panel (portrait, name and three gauges), the skill rail and the spell strip. */
@Environment(EnvType.CLIENT)
public final class ArcaneHud {
	private ArcaneHud() {}

	private static final int BLEED = 8;             // pixels the panel overruns the screen's left and bottom edges by

	// The HUD panel, in logical GUI pixels. The portrait, the name and the three gauges stand on it.
	private static final int PANEL_W = 116;
	private static final int PANEL_H = 44;
	// The portrait — the player's face, the icon of the panel.
	private static final int FACE = 30;
	private static final int PAD = 4;
	private static final int TEXT_X = PAD + FACE + 5;

	// Right edge of the portrait's clip window.
	private static final int PORTRAIT_RIGHT = PAD + FACE + 2;

	private static final int BAR_H = 9;

	// The silhouette shape selector handed to the gauges' band renderer.
	private static int curve = 1;

	// The edge style handed to the gauges' band renderer.
	private static int skin = 3;

	// The scale the gauge numbers are drawn at.
	private static final float NUM_SCALE = 0.7f;

	// Skew of the gauges: 0 keeps them axis-aligned.
	private static final float SKEW = 0f;

	// The gauges' top edge, in panel-local pixels.
	private static final int BARS_Y = 14;

	// The status icons' base tint, blended toward each gauge's own colour.
	private static final Vector3f ICON_TINT = new Vector3f(0.88f, 0.86f, 0.92f);

	// The skill rail's colours.
	private static final Vector3f SKILL_RAIL       = new Vector3f(0.13f, 0.13f, 0.17f);
	private static final Vector3f SKILL_READY_DEEP    = new Vector3f(0.16f, 0.12f, 0.05f);
	private static final Vector3f SKILL_CHARGING_DEEP = new Vector3f(0.07f, 0.08f, 0.11f);
	// The resources, categorical — health reads red, mana reads blue.
	private static final Vector3f LIFE_DEEP = new Vector3f(0.23f, 0.04f, 0.07f);
	private static final Vector3f LIFE = new Vector3f(0.95f, 0.29f, 0.28f);
	private static final Vector3f MANA_DEEP = new Vector3f(0.05f, 0.13f, 0.33f);
	private static final Vector3f MANA = new Vector3f(0.44f, 0.78f, 1.0f);
	private static final Vector3f FOOD_DEEP = new Vector3f(0.21f, 0.15f, 0.05f);
	private static final Vector3f FOOD = new Vector3f(0.9f, 0.71f, 0.33f);
	private static final Vector3f SKILL_READY    = new Vector3f(0.86f, 0.7f, 0.34f);
	private static final Vector3f SKILL_CHARGING = new Vector3f(0.38f, 0.4f, 0.48f);

	// The geometry of the portrait rig, in the units the entity renderer reads.
	private static final float AIM = 1.61f; // the rig's vertical aim before any steering

	private static final float TILT = 0.3f; // pitch up toward the viewer

	private static final float HEAD_HALF = 0.25f; // half the head's height, in rig units

	// How far the tilted head's top reaches, per unit of scale.
	private static final float CROWN = HEAD_HALF * (float) (Math.cos(TILT) + Math.sin(TILT));

	// Pixels between the portrait cell's top edge and the crown.
	private static final int CROWN_PAD = 3;

	// Park the rig here to locate the head without ever drawing a face.
	private static final float OFFSCREEN = -600f;

	// How long a shadow holds after a loss before it chases the new level.
	private static final float HOLD = 0.42f;

	// The mana count mirrored for the HUD.
	private static int mana;

	/**
	 * Starts at 1 so the mana ratio is defined before the first setMana.
	 */
	private static int maxMana = 1;

	// One trace per gauge: the lagging shadow, the motion of the jump, and the hold timer that lets
	// the toll read before the shadow gives chase.
	private static final Trace LIFE_TRACE = new Trace();
	private static final Trace MANA_TRACE = new Trace();
	private static final Trace FOOD_TRACE = new Trace();

	// The beat clock's rate, in bars per second.
	private static final float TEMPO = 0.5f;

	// Bar of the last set-up, and the subdivisions latched for it at that moment (-1: none yet).
	private static int subLife = 1, subMana = 1, subFood = 1;
	private static int lastBar = -1;

	private static float clock;
	/**
	 * 0 means no frame has been timed yet.
	 */
	private static long lastNanos;

	// Flow clocks per gauge; a spark after each movement speeds them up, then decays.
	private static float flowLife, flowMana, flowFood;
	private static final Spark LIFE_SPARK = new Spark();
	private static final Spark MANA_SPARK = new Spark();
	private static final Spark FOOD_SPARK = new Spark();

	// The health gauge's shadow and raw level, published for other callers.
	private static float lastTrace, lastShown;

	// The bars draw their damped level, not the raw fill.
	private static float shownLife, shownMana;

	/** The health gauge's lagging shadow. */
	public static float traceLife() { return lastTrace; }
	public static float clock()     { return clock; }
	/** The decaying impulse from the health gauge's last movement. */
	public static float lifePulse() { return LIFE_TRACE.pulse(); }
	/** The raw health fill as of the last frame. */
	public static float shownLife()     { return lastShown; }

	/** Mirrors the player's mana for the HUD; the maximum is kept at least 1. */
	public static void setMana(int value, int max) { mana = value; maxMana = Math.max(1, max); }

	public static void render(class_332 gg, float tickDelta) {
		class_310 mc = class_310.method_1551();
		if (mc.field_1724 == null || mc.field_1690.field_1842) return;

		// The maximum is floored at 1 so it never divides by zero, and the ratio is clamped to
		// [0,1].
		float life = class_3532.method_15363(mc.field_1724.method_6032() / Math.max(1, mc.field_1724.method_6063()), 0, 1);
		// Food is read against 20 as full, so 14 reads 0.7.
		float food = class_3532.method_15363(mc.field_1724.method_7344().method_7586() / 20.0f, 0, 1);
		long now = System.nanoTime();
		// The first frame gets dt = 0. Later gaps are capped at 0.25s so a stall does not leap
		// every animation forward at once.
		float dt = lastNanos == 0 ? 0 : class_3532.method_15363((now - lastNanos) / 1_000_000_000.0f, 0, 0.25f);
		lastNanos = now;
		// The clock wraps at 3600s to keep float precision. 3600 × 0.5 is a whole 1800 bars, so
		// the wrap lands on a bar boundary.
		clock = (clock + dt) % 3600.0f;
		// The damped fills the bars draw.
		shownLife = class_3532.method_16439(Math.min(1.0f, dt * 14.0f), shownLife, life);
		shownMana = class_3532.method_16439(Math.min(1.0f, dt * 12.0f), shownMana, (float) mana / maxMana);
		lastTrace = LIFE_TRACE.follow(life, dt);
		lastShown = life;
		float manaTrace = MANA_TRACE.follow((float) mana / maxMana, dt);
		float foodTrace = FOOD_TRACE.follow(food, dt);
		// A movement stirs the flow; once it settles, the spark decays on its own curve.
		float lifeStir = LIFE_SPARK.step(dt, LIFE_TRACE.stirred());
		float manaStir = MANA_SPARK.step(dt, MANA_TRACE.stirred());
		float foodStir = FOOD_SPARK.step(dt, FOOD_TRACE.stirred());
		flowLife = flow(flowLife, dt, lifeStir);
		flowMana = flow(flowMana, dt, manaStir);
		flowFood = flow(flowFood, dt, foodStir);

		// === The panel ===
		int px = -BLEED, py = gg.method_51443() - PANEL_H;
		// The panel starts BLEED pixels left of the screen and is BLEED taller, so its left and
		// bottom edges fall off screen.
		ArcaneUi.shape(gg, ArcaneUi.PLATE, px, py, PANEL_W + BLEED, PANEL_H + BLEED, 0, 0, 0, ArcaneUi.ARCANE, 1f);

		portrait(gg, mc, PAD, py + PAD);

		// Beat on the bar clock; each gauge subdivides it by how low its level is.
		float t = clock * TEMPO;
		int bar = (int) Math.floor(t);
		// Subdivisions are latched only when a new bar starts. A level change mid-bar would
		// otherwise make the phase jump. lastBar starts at -1, so the first frame always latches.
		if (bar != lastBar) {
			lastBar = bar; subLife = subdivision(life); subMana = subdivision((float) mana / maxMana); subFood = subdivision(food);
		}
		float fr = t - bar;
		float jl = alarm(life, 0), jm = alarm((float) mana / maxMana, 1), jf = alarm(food, 2);
		float wl = rim(life), wm = rim((float) mana / maxMana), wf = rim(food);
		// Each phase is the bar fraction times the subdivision, wrapped. For example, fr 0.6 with
		// subdivision 3 gives 1.8 % 1 = 0.8.
		float phL = fr * subLife % 1.0f, phM = fr * subMana % 1.0f, phF = fr * subFood % 1.0f;

		// === The gauges ===
		// Three gauges stacked beside the portrait: health, mana, food.
		int tx = TEXT_X, tw = PANEL_W - TEXT_X - PAD, th = 27;
		int by = py + BARS_Y;
		gauge(gg, mc, tx, by, tw, th, 0, shownLife, lastTrace, flowLife, 1.0f, lifeStir, jl, wl, phL, LIFE_TRACE.pulse(),
				LIFE_DEEP, LIFE, String.valueOf(Math.round(mc.field_1724.method_6032())));
		gauge(gg, mc, tx, by, tw, th, 1, shownMana, manaTrace, flowMana, 2.0f, manaStir, jm, wm, phM, MANA_TRACE.pulse(),
				MANA_DEEP, MANA, String.valueOf(mana));
		// Food has no damped level, so its raw fill is drawn directly.
		gauge(gg, mc, tx, by, tw, th, 2, food, foodTrace, flowFood, 3.0f, foodStir, jf, wf, phF, FOOD_TRACE.pulse(),
				FOOD_DEEP, FOOD, String.valueOf(mc.field_1724.method_7344().method_7586()));

		// The player's name, beside the portrait — caps, small, letter-spaced.
		int nameW = PANEL_W - TEXT_X - PAD; // the fit width, in font pixels (scaled below)
		// The fit width is 73 logical pixels. That is about 85 font pixels at scale 0.86, less 20,
		// leaving 65.
		String name = mc.field_1772.method_27523(mc.field_1724.method_5477().getString(), Math.round(nameW / 0.86f) - 20);
		spaced(gg, mc, name.toUpperCase(Locale.ROOT), TEXT_X, py + PAD + 1, 0.86f, 1.6f, 0xFFB9B2CC);
		skill(gg, mc);
		spellBar(gg, mc);
	}

	private static void portrait(class_332 gg, class_310 mc, int x, int y) {
		class_746 p = mc.field_1724;
		// The angles are saved before the fixed pose overwrites them. They must be written back at
		// the end of this method, or the real player keeps the portrait stance.
		float bodyYaw = p.field_6283, yRot = p.method_36454(), xRot = p.method_36455(), headYaw = p.field_6241, prevHeadYaw = p.field_6259;
		// Pose the player in a fixed stance for the portrait; the real angles are restored below.
		p.field_6283 = 142.0f;
		p.method_36456(142.0f);   p.method_36457(0.0f);
		// The rig reads the separate head angle too.
		p.field_6241  = 148.0f; p.field_6259 = 148.0f;
		// The clip runs from the screen's left edge to x = 36 (4 + 30 + 2) and down to the bottom.
		// It must be closed by the matching disable after the second pass.
		gg.method_44379(0, y, PORTRAIT_RIGHT, gg.method_51443());
		// Turn the rig upright for GUI space, then pitch it up toward the viewer.
		Quaternionf pose = new Quaternionf().rotateZ((float) Math.PI).rotateX(TILT);

		float size = 46.5f, cx = x + FACE * 0.5f, anchorY = y + FACE * 0.5f;
		// Where the top of the head should land in the cell.
		float targetX = cx, targetY = y + CROWN_PAD + CROWN * size;
		float aim = AIM, aimX = 0f;
		class_630 headPart = headPart(mc);
		if (headPart != null) {
			// A first pass parked off screen measures where the head lands, so the visible pass can
			// be steered onto the target.
			HeadAnchor.watch(headPart);
			// This first pass is parked at x = -600 so the head can be measured without a visible
			// face. Every watch must be paired with a release before the next draw.
			class_490.method_48472(gg, OFFSCREEN, anchorY, size, new Vector3f(0.0f, AIM, 0.0f), pose, null, p);
			HeadAnchor.release();
			float headY = HeadAnchor.measuredY();
			// This shifts the measured x from the parked pass to where the head would fall if
			// drawn at cx, so both passes share one target.
			float headX = HeadAnchor.measuredX() - OFFSCREEN + cx;
			// NaN means the head was not seen, so the default aim and zero horizontal offset are
			// kept.
			if (!Float.isNaN(headY)) {
				// A pixel error is divided by the scale to turn it into rig units. For example, a
				// head landing 4.65px above the target at size 46.5 raises the aim by 0.1.
				aim = AIM + (targetY - headY) / size;
				aimX = (targetX - headX) / size;
			}
		}

		// Measure the visible pass as well, and report how far the head landed from the target.
		if (headPart != null) HeadAnchor.watch(headPart);
		class_490.method_48472(gg, cx, anchorY, size, new Vector3f(aimX, aim, 0.0f), pose, null, p);
		if (headPart != null) {
			HeadAnchor.release();
			float measuredY = HeadAnchor.measuredY();
			float measuredX = HeadAnchor.measuredX();
			// The drift is the larger of the x and y errors in pixels. It is NaN whenever the
			// visible pass did not see the head.
			HeadAnchor.reportDrift(Float.isNaN(measuredY) ? Float.NaN : Math.max(Math.abs(measuredY - targetY), Math.abs(measuredX - targetX)));
		}
		gg.method_44380();

		p.field_6283 = bodyYaw; p.method_36456(yRot); p.method_36457(xRot); p.field_6241 = headYaw; p.field_6259 = prevHeadYaw;
	}

	private static class_630 headPart(class_310 mc) {
		class_897<? super class_746> rendererRaw = mc.method_1561().method_3953(mc.field_1724);
		// Only a living renderer whose model is humanoid yields a head part. Otherwise the
		// portrait is drawn with the default aim.
		if (!(rendererRaw instanceof class_922<?, ?> living)) return null;
		if (!(living.method_4038() instanceof class_572<?> humanoid)) return null;
		return humanoid.field_3398;
	}

	/**
	 * One gauge row: the band with its fill and lagging shadow, an icon at its left end, and the
	 * value drawn outlined at its right end.
	 */
	private static void gauge(class_332 gg, class_310 mc, int x, int y, int w, int h, int slot,
			float fill, float trace, float flow, float kind, float excite, float alarm, float rim, float phase,
			float pulse, Vector3f deep, Vector3f colour, String num) {
		int row = y + slot * 9;                      // the gauges sit top-to-bottom
		// The slot's row offset as a fraction of the stack height, for example 9/27 for mana.
		float offset = (float) (slot * 9) / h;
		// Half the band's usable span, measured from its centre.
		float apexX = w * 0.5f - 0.5f - h * 0.5f * SKEW - sag(h) * 0.5f;
		float right = x + w * 0.5f + apexX;
		float waterL = x + w * 0.5f - apexX + sag(h) * 0.5f + 1f;

		ArcaneUi.band(gg, x, row, w, BAR_H, class_3532.method_15363(fill, 0, 1), class_3532.method_15363(trace, 0, 1), flow, offset, h, curve,
				kind, skin, excite, alarm, rim, phase, deep, colour);
		// The icon carries the bar's own light.
		int ic = 7;   // the status icons' drawn size in logical pixels
		Vector3f luminous = new Vector3f(ICON_TINT).lerp(colour, 0.6f);
		luminous.mul(1f + Math.abs(pulse) * 0.3f);
		luminous.set(Math.min(luminous.x, 1), Math.min(luminous.y, 1), Math.min(luminous.z, 1));
		// pulse is signed, so the icon swells on a gain and shrinks on a loss. The inset keeps it
		// centred; at pulse 0.5 the icon is ≈8.6px and the inset ≈ -0.79.
		float icon = ic * (1.0f + pulse * 0.45f);
		float iconInset = (ic - icon) * 0.5f;
		ArcaneUi.icon(gg, waterL + iconInset, row + 1f + iconInset, icon, kind, luminous);

		int tw = mc.field_1772.method_1727(num);
		// The number, right-aligned at the band's end, in the icon's light.
		class_4587 pose = gg.method_51448();
		// This push must be matched by the pop below, or the translate and scale leak into later
		// draws.
		pose.method_22903();
		// The number's width is scaled by NUM_SCALE so the scaled text ends 4px before the band's
		// right end.
		pose.method_46416(right - 4 - tw * NUM_SCALE, row + 2.05f, 0);
		pose.method_22905(NUM_SCALE, NUM_SCALE, 1f);
		outlined(gg, mc, num, argb(luminous));
		pose.method_22909();
	}

	/** Letter-spaced caption — Minecraft has no tracking, so it is spent per glyph. */
	private static void spaced(class_332 gg, class_310 mc, String s, float x, float y, float scale, float gap, int argb) {
		class_4587 pose = gg.method_51448();
		pose.method_22903();
		pose.method_46416(x, y, 0);
		pose.method_22905(scale, scale, 1f);
		float p = 0;
		for (int i = 0; i < s.length(); i++) {
			String g = s.substring(i, i + 1);
			gg.method_51433(mc.field_1772, g, Math.round(p), 0, argb, false);
			// The advance is in scaled space. Each glyph's position is rounded on its own, so the
			// spacing accumulates without drift.
			p += mc.field_1772.method_1727(g) + gap;
		}
		pose.method_22909();
	}

	/** Advances a flow clock: at a base rate, faster while a spark burns. */
	private static float flow(float t, float dt, float stir) {
		float boost = class_3532.method_16439(stir, 0.18f, 0.55f);
		// The flow clock runs at 0.18/s at rest and up to 0.55/s at a full spark, wrapping at 64.
		return (t + dt * boost) % 64.0f;
	}

	/**
	 * The last wake-up spark — re-fired on every movement, held at full for a while, then decaying
	 * on its own curve once the movement settles.
	 */
	@Environment(EnvType.CLIENT)
	private static final class Spark {
		private static final float HOLD = 2.5f;
		private float level, hold;

		float step(float dt, boolean stirring) {
			// Every stirring frame refills the level and the 2.5s hold. The decay starts only
			// after the hold has run out.
			if (stirring) { level = 1f; hold = HOLD; }
			if (hold > 0) hold -= dt;
			else level = class_3532.method_16439(Math.min(1f, dt * 0.9f), level, 0f);
			return level;
		}
	}

	/** RGB in [0,1] as an opaque ARGB8888 tint for vanilla GUI text. */
	private static int argb(Vector3f colour) {
		int r = Math.round(class_3532.method_15363(colour.x, 0, 1) * 255.0f);
		int g = Math.round(class_3532.method_15363(colour.y, 0, 1) * 255.0f);
		int b = Math.round(class_3532.method_15363(colour.z, 0, 1) * 255.0f);
		return 0xFF000000 | (r << 16) | (g << 8) | b;
	}

	/** A 1px dark outline behind the text, for legibility on any background. */
	private static void outlined(class_332 gg, class_310 mc, String s, int argb) {
		// The four dark copies are drawn first so the coloured text lands on top.
		gg.method_51433(mc.field_1772, s, -1, 0, 0x99000000, false);
		gg.method_51433(mc.field_1772, s, 1, 0, 0x99000000, false);
		gg.method_51433(mc.field_1772, s, 0, -1, 0x99000000, false);
		gg.method_51433(mc.field_1772, s, 0, 1, 0x99000000, false);
		gg.method_51433(mc.field_1772, s, 0, 0, argb, false);
	}

	/** How far a band's ends are inset for its height. */
	private static float sag(int h) {
		return 0.11f * h;
	}

	/** The fill level's step on the warning ladder: 0 above 80%, up to 4 at or below 20%. */
	private static int step(float fill) {
		if (fill > 0.80f) return 0;
		if (fill > 0.60f) return 1;
		if (fill > 0.40f) return 2;
		if (fill > 0.20f) return 3;
		return 4;
	}

	private static int subdivision(float fill) {
		// Never below 1, so the phase always runs even above 80%.
		return Math.max(1, step(fill));
	}

	/** Low-level warning pulse, 0 at >= 80% and growing toward empty. Its rate follows the
	 *  subdivision, and each gauge's stage offsets its phase so the three don't beat in sync.
	 *  Returns intensity in [0..1]. */
	private static float alarm(float fill, float stage) {
		// For example, fill 0.4 gives (0.8 - 0.4) / 0.8 = 0.5, which squares to 0.25 below.
		float intensity = class_3532.method_15363((0.80f - fill) / 0.80f, 0, 1);
		if (intensity <= 0.001f) return 0;
		intensity *= intensity; // a risk that grows near empty, not a linear sting right after 80%
		// The rate grows with the ladder. Fill 0.4 is step 3, giving 0.5 × 3 × 1.618 ≈ 2.43 cycles
		// per second.
		float rate = 0.5f * subdivision(fill) * 1.618f;
		float heartbeat = breath(clock * rate + stage * 0.37f);
		return class_3532.method_15363(heartbeat * intensity, 0, 1);
	}

	/** The band's static warning-edge strength per step of the ladder. */
	private static float rim(float fill) {
		switch (step(fill)) {
			case 1: return 0.16f;
			case 2: return 0.38f;
			case 3: return 0.65f;
			case 4: return 1f;
			default: return 0;
		}
	}

	/** Smooth soft pulse over one period. */
	private static float breath(float clock) {
		float raw = 0.5f - 0.5f * (float) Math.cos(clock * Math.PI * 2.0);
		// Smoothstep of the cosine, so each pulse eases in and out.
		return raw * raw * (3.0f - 2.0f * raw);
	}

	/**
	 * The trace: a lagging shadow that chases a level; a loss (or a gain above the shadow) arms a
	 * hold before the chase. Pure logic, no renderer state.
	 */
	@Environment(EnvType.CLIENT)
	private static final class Trace {
		/**
		 * NaN marks an unseeded trace. since starts at 99 and way at 0, so there is no stir and no
		 * pulse before a real movement.
		 */
		private float value = Float.NaN, last = Float.NaN, hold, since = 99f, way;

		/** Advances the trace and returns the shadow to draw. */
		float follow(float level, float dt) {
			// The first call seeds both the shadow and the last level, so nothing animates on
			// start.
			if (Float.isNaN(value)) { value = level; last = level; return value; }
			float delta = level - last; last = level;
			// A loss arms the full hold; a gain that reaches the shadow arms a shorter one.
			if (delta < -0.0015f)      { hold = HOLD; since = 0; way = -1f; }
			else if (delta > 0.0015f && level >= value) { hold = Math.max(hold, HOLD * 0.45f); since = 0; way = 1f; }
			since += dt;
			if (hold > 0) hold -= dt;
			else value = class_3532.method_16439(Math.min(1f, dt * 6.0f), value, level);
			return value;
		}

		/** True for the ~50ms after a movement lands. */
		boolean stirred() { return since < 0.05f; }

		/** The decaying swing of the last movement, signed by its direction. */
		float pulse() { return way * (float) (Math.sin(since * 18.0) * Math.exp(-since * 7.0)); }
	}

	/** The active power: its name and key above a rail that fills as the cooldown runs out,
	 *  glowing in the ready colour once it is full. */
	private static void skill(class_332 gg, class_310 mc) {
		RollPower power = CharacterStats.power();
		if (power == null) return;
		float ready = 1f - CharacterStats.cooldownRatio();
		// The skill counts as armed only once the cooldown ratio has reached 0.
		boolean armed = ready >= 1f;
		Vector3f ink = armed ? SKILL_READY : SKILL_CHARGING;
		if (armed) {
			float pulse = 0.5f + 0.5f * (float) Math.sin(clock * 2f);
			ink = new Vector3f(ink).mul(0.86f + pulse * 0.22f);
			ink.set(Math.min(ink.x, 1f), Math.min(ink.y, 1f), Math.min(ink.z, 1f));
		}
		int width = 66, x = gg.method_51421() / 2 - 91, y = gg.method_51443() - 44;
		ArcaneUi.cell(gg, x, y, width, 3, false, SKILL_RAIL, ink);
		// The fill is skipped below 0.5%, and is always at least 1px wide when drawn.
		if (ready > 0.005f) {
			ArcaneUi.cell(gg, x, y, Math.max(1, width * ready), 3, true, SKILL_RAIL, ink);
		}
		String name = class_2561.method_43471(power.translationKey()).getString().toUpperCase(Locale.ROOT);
		class_304 key = RenlaRenClient.powerKey();
		if (key != null) name += "  ·  " + key.method_16007().getString().toUpperCase(Locale.ROOT);
		spaced(gg, mc, name, x, y - 11, 0.8f, 1.2f, armed ? argb(ink) : 0xFF6E6884);
	}

	/** The spell strip, shown in magic mode: a framed slot per spell with its sigil, the selected
	 *  one framed and lit, and its name centred above the strip. */
	private static void spellBar(class_332 gg, class_310 mc) {
		if (!MagicMode.active()) return;
		List<Spell> list = MagicMode.spells(mc);
		// Return early so that an empty list is never indexed below.
		if (list.isEmpty()) return;
		int cell = 22, width = list.size() * cell, x = (gg.method_51421() - width) / 2, y = gg.method_51443() - cell - 4;
		// The selection is capped at the last slot when it runs past the list.
		int sel = Math.min(MagicMode.selected(), list.size() - 1);
		// The strip's backer: an outer rim and an inner plate.
		ArcaneUi.shape(gg, ArcaneUi.SOFT_SHADOW, x - 7, y - 7, width + 14, cell + 14, 0, 0, 0, ArcaneUi.ARCANE, 1f);
		ArcaneUi.shape(gg, ArcaneUi.PLATE, x - 3, y - 3, width + 6, cell + 6, 0, 0, 0, ArcaneUi.ARCANE, 1f);
		for (int i = 0; i < list.size(); i++) {
			Spell spell = list.get(i);
			int cx = x + i * cell, cy = y;
			boolean selected = i == sel;
			ArcaneUi.shape(gg, selected ? ArcaneUi.PLATE : 2, cx + 2, cy + 2,
					cell - 4, cell - 4, 0, 0, 0, spell.rgb(), 1.0f);
			if (selected) ArcaneUi.shape(gg, ArcaneUi.BRACKETS, cx, cy, cell, cell, 7.0f, 0, 0, spell.rgb(), 1.0f);
			ArcaneUi.sigil(gg, spell.ordinal(), cx + 3, cy + 3, cell - 6, clock, spell.rgb(), selected ? 1.0f : 0.42f);
		}
		// The selected spell's name, centred above the strip.
		Spell active = list.get(sel);
		class_2561 label = class_2561.method_43471(active.getTranslationKey());
		int lw = mc.field_1772.method_27525(label);
		gg.method_51439(mc.field_1772, label, gg.method_51421() / 2 - lw / 2, y - 14,
				0xFF000000 | (Math.round(active.rgb().x * 255) << 16) | (Math.round(active.rgb().y * 255) << 8) | Math.round(active.rgb().z * 255), false);
	}
}
