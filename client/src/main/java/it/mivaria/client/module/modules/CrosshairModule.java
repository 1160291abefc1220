/*
 * Draws a configurable crosshair at the centre of the GUI-scaled screen, with an optional
 * attack-cooldown bar under it. All settings live in the shared config object, and each control
 * from getSettings writes its value and saves straight away. Each frame, render finds the centre
 * and checks whether the player is aiming at an entity (only when dynamic colour is on). It then
 * draws the shape and the bar in the resulting colour. Shapes are lists of rectangles built around
 * the origin and cached per geometry, with separate slots for fill and outline. They are shifted
 * to the centre only when filled.
 */
package it.mivaria.client.module.modules;

import it.mivaria.client.config.Config;
import it.mivaria.client.config.ConfigManager;
import it.mivaria.client.module.setting.Setting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.AttackIndicatorStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.phys.HitResult;

public class CrosshairModule extends it.mivaria.client.module.Module {

	/**
	 * These style ids are stored in the config's style field; shape() treats null or any other
	 * value as the cross.
	 */
	public static final String CROSS = "cross";
	public static final String TCROSS = "tcross";
	public static final String DOT = "dot";
	public static final String CIRCLE = "circle";

	/**
	 * Set by the constructor, so getInstance returns the last module built, or null before any
	 * exists.
	 */
	private static CrosshairModule instance;

	public CrosshairModule() {
		super("crosshair", "Crosshair", "Mirino personalizzato: stile, colore e dimensione.", false);
		instance = this;
	}

	public static CrosshairModule getInstance() {
		return instance;
	}

	/**
	 * Re-reads the config on every call instead of keeping a reference, so the object that
	 * resetSettings swaps in is seen at once.
	 */
	private static Config.CrosshairSettings settings() {
		return ConfigManager.get().crosshair;
	}

	private static void save() {
		ConfigManager.save();
	}

	@Override
	public List<Setting> getSettings() {
		// Every setter saves immediately after mutating the config, so each slider step writes the
		// file; sliders allow size 1–12, thickness 1–5, gap 0–8 px.
		return List.of(
				new Setting.Option("style", "Stile",
						List.of(CROSS, TCROSS, DOT, CIRCLE),
						List.of("Croce", "T", "Punto", "Cerchio"),
						() -> settings().style,
						v -> { settings().style = v; save(); }),
				new Setting.Color("color", "Colore", true,
						() -> settings().color, v -> { settings().color = v; save(); }),
				new Setting.Slider("size", "Dimensione", 1, 12, 1, " px",
						() -> settings().size, v -> { settings().size = v; save(); }),
				new Setting.Slider("thickness", "Spessore", 1, 5, 1, " px",
						() -> settings().thickness, v -> { settings().thickness = v; save(); }),
				new Setting.Slider("gap", "Distanza dal centro", 0, 8, 1, " px",
						() -> settings().gap, v -> { settings().gap = v; save(); }),
				new Setting.Toggle("center_dot", "Punto centrale",
						() -> settings().centerDot, v -> { settings().centerDot = v; save(); }),
				new Setting.Toggle("outline", "Contorno",
						() -> settings().outline, v -> { settings().outline = v; save(); }),
				new Setting.Color("outline_color", "Colore contorno", true,
						() -> settings().outlineColor, v -> { settings().outlineColor = v; save(); }),
				new Setting.Toggle("dynamic_color", "Colore su bersaglio",
						() -> settings().dynamicColor, v -> { settings().dynamicColor = v; save(); }),
				new Setting.Color("target_color", "Colore bersaglio", true,
						() -> settings().targetColor, v -> { settings().targetColor = v; save(); }),
				new Setting.Toggle("attack_indicator", "Indicatore attacco",
						() -> settings().attackIndicator, v -> { settings().attackIndicator = v; save(); }));
	}

	@Override
	public void resetSettings() {
		// Geometry cache keys compare by value, so if the defaults differ in geometry the shape is
		// rebuilt on the next frame.
		ConfigManager.get().crosshair = new Config.CrosshairSettings();
		save();
	}

	/** Disegna mirino e indicatore d'attacco al centro dello schermo. */
	public void render(GuiGraphicsExtractor context, Minecraft client) {
		// Integer division: a scaled width of 427 gives cx = 213.
		int cx = client.getWindow().getGuiScaledWidth() / 2;
		int cy = client.getWindow().getGuiScaledHeight() / 2;
		boolean onTarget = isOnTarget(client);
		draw(context, cx, cy, onTarget);
		// The bar gets the same effective colour, so it turns to the target colour together with
		// the crosshair.
		drawAttackIndicator(context, client, cx, cy, effectiveColor(onTarget));
	}

	/** Colore corrente: base, oppure quello di "sul bersaglio" se mirato a un'entità. */
	private int effectiveColor(boolean onTarget) {
		Config.CrosshairSettings s = settings();
		return onTarget ? s.targetColor : s.color;
	}

	private boolean isOnTarget(Minecraft client) {
		// With dynamic colour off this is always false, so the base colour is used even while
		// aiming at an entity.
		if (!settings().dynamicColor) return false;
		HitResult target = client.hitResult;
		return target != null && target.getType() == HitResult.Type.ENTITY;
	}

	/** Disegna il mirino (dimensioni in GUI-px) usando la forma a rettangoli dello stile. */
	public void draw(GuiGraphicsExtractor context, int cx, int cy) {
		// Always uses the base colour, because onTarget is fixed to false.
		draw(context, cx, cy, false);
	}

	private void draw(GuiGraphicsExtractor context, int cx, int cy, boolean onTarget) {
		Config.CrosshairSettings s = settings();
		int color = effectiveColor(onTarget);
		// Alpha is the top byte; when it is zero, both fill and outline are skipped, even if the
		// outline colour is opaque.
		if ((color >>> 24) == 0) return; // trasparente: niente da disegnare
		if (s.outline) {
			// The outline goes first, one pixel larger per side, so the fill drawn next covers its
			// inner part and leaves a 1 px border.
			for (int[] r : cachedShape(s, 1)) context.fill(r[0] + cx, r[1] + cy, r[2] + cx, r[3] + cy, s.outlineColor);
		}
		for (int[] r : cachedShape(s, 0)) context.fill(r[0] + cx, r[1] + cy, r[2] + cx, r[3] + cy, color);
	}

	/** Chiave di cache: identifica la forma della geometria (non il colore). */
	private record ShapeKey(String style, int size, int thickness, int gap, boolean centerDot) {}

	/**
	 * Separate slots for fill and outline: they differ only by grow, which the key lacks, so one
	 * shared slot would rebuild every frame while the outline is on.
	 */
	private ShapeKey fillKey;
	private List<int[]> fillShape = List.of();
	private ShapeKey outlineKey;
	private List<int[]> outlineShape = List.of();

	/** Forma cached: cambia solo se cambia lo stile/le dimensioni, non ad ogni frame né per i soli colori. */
	private List<int[]> cachedShape(Config.CrosshairSettings s, int grow) {
		// The key leaves out colours, so changing a colour reuses the cached rectangles; record
		// equals compares the style string by value and handles null.
		ShapeKey key = new ShapeKey(s.style, s.size, s.thickness, s.gap, s.centerDot);
		if (grow == 0) {
			if (!key.equals(fillKey)) {
				fillKey = key;
				// Shapes are built around (0,0) and draw adds cx/cy to each rectangle, so the
				// cache does not depend on screen size.
				fillShape = shape(s, 0, 0, 0);
			}
			return fillShape;
		}
		if (!key.equals(outlineKey)) {
			outlineKey = key;
			// grow is not part of the key; draw only ever passes 1 here.
			outlineShape = shape(s, 0, 0, grow);
		}
		return outlineShape;
	}

	/** Restituisce i rettangoli (x0,y0,x1,y1) che compongono il mirino centrato in (cx,cy), allargati di `grow`. */
	private List<int[]> shape(Config.CrosshairSettings s, int cx, int cy, int grow) {
		// Clamps out-of-range config values: size and thickness to at least 1, gap to at least 0.
		int size = Math.max(1, s.size);
		int th = Math.max(1, s.thickness);
		int gap = Math.max(0, s.gap);
		// Centres the thickness band: th 3 gives px0 −1, px1 2 (pixels −1..1), while th 2 gives
		// −1..0, so even widths lean left/up.
		int px0 = cx - th / 2;
		int px1 = px0 + th;
		int py0 = cy - th / 2;
		int py1 = py0 + th;
		List<int[]> parts = new ArrayList<>();
		// A null style takes the cross branch; an unknown string also reaches default.
		switch (s.style == null ? CROSS : s.style) {
			// Radius is half the size: size 6 gives 3, or 4 for the outline.
			case DOT -> disc(parts, cx, cy, size / 2.0 + grow);
			// The ring is centred on radius size with width th: size 6, th 2 gives outer 7 and
			// inner 5; the outline widens both edges by grow.
			case CIRCLE -> ring(parts, cx, cy, size + th / 2.0 + grow, size - th / 2.0 - grow);
			case TCROSS -> {
				// due gambe (sinistra e destra) + discendente, niente tratto in alto; rispetta il gap
				if (gap <= 0) {
					// Right/bottom edges are exclusive, hence +1: size 4 spans x −4..4, 9 pixels.
					rect(parts, grow, cx - size, py0, cx + size + 1, py1);          // sinistra+destra
					rect(parts, grow, px0, py0, px1, cy + size + 1);               // discendente
				} else {
					// With gap 2 and size 6, the left arm covers x −6..−3 and the right arm 3..6,
					// leaving −2..2 empty.
					rect(parts, grow, cx - size, py0, cx - gap, py1);               // gamba sx
					rect(parts, grow, cx + gap + 1, py0, cx + size + 1, py1);       // gamba dx
					rect(parts, grow, px0, cy + gap + 1, px1, cy + size + 1);       // gamba bassa
				}
			}
			default -> {
				// CROSS: quattro segmenti (sinistra, destra, alto, basso) con buco centrale di raggio `gap`
				if (gap <= 0) {
					rect(parts, grow, cx - size, py0, cx + size + 1, py1);          // orizzontale
					rect(parts, grow, px0, cy - size, px1, cy + size + 1);         // verticale
				} else {
					rect(parts, grow, cx - size, py0, cx - gap, py1);               // sinistra
					rect(parts, grow, cx + gap + 1, py0, cx + size + 1, py1);       // destra
					rect(parts, grow, px0, cy - size, px1, cy - gap);              // alto
					rect(parts, grow, px0, cy + gap + 1, px1, cy + size + 1);     // basso
				}
			}
		}
		// The centre dot is a th×th square; it is skipped for the dot style, and with gap 0 it
		// lies on top of the arms.
		if (s.centerDot && !DOT.equals(s.style)) {
			rect(parts, grow, px0, py0, px1, py1);
		}
		return parts;
	}

	private static void rect(List<int[]> parts, int grow, int x0, int y0, int x1, int y1) {
		// Grows every side: grow 1 turns a 2×3 rectangle into 4×5.
		parts.add(new int[]{x0 - grow, y0 - grow, x1 + grow, y1 + grow});
	}

	/** Disco pieno centrato in (cx,cy) con raggio r. */
	private static void disc(List<int[]> parts, int cx, int cy, double r) {
		radial(parts, cx, cy, r, 0);
	}

	/** Anello (corona circolare) tra rIn e rOut. */
	private static void ring(List<int[]> parts, int cx, int cy, double rOut, double rIn) {
		radial(parts, cx, cy, rOut, rIn);
	}

	/** Rasterizza cerchi pieni/anulari riga-per-riga (un rettangolo per scanline). */
	private static void radial(List<int[]> parts, int cx, int cy, double rOut, double rIn) {
		// A size-1 dot has radius 0.5, which still passes and yields one pixel (max 0, row y 0).
		if (rOut < 0.5) return;
		double out2 = rOut * rOut;
		double in2 = rIn > 0 ? rIn * rIn : 0;
		// Scans rows from −floor(rOut) to +floor(rOut); a row whose squared height exceeds rOut²
		// is skipped.
		int max = (int) Math.floor(rOut);
		for (int y = -max; y <= max; y++) {
			double outer = out2 - (double) y * y;
			if (outer < 0) continue;
			// The epsilon keeps exact squares from rounding down: r 3 at y 0 gives sqrt 9 = 3, not
			// 2.
			int xOut = (int) Math.floor(Math.sqrt(outer) + 1e-6);
			double inner = in2 - (double) y * y;
			// A full disc, or a row above or below the hole, becomes one span from −xOut to xOut
			// inclusive.
			if (rIn <= 0 || inner <= 0) {
				parts.add(new int[]{cx - xOut, cy + y, cx + xOut + 1, cy + y + 1});
			} else {
				// Otherwise there are two spans around the hole: rOut 7, rIn 5, y 0 gives xOut 7,
				// xIn 5, spans −7..−5 and 5..7.
				int xIn = (int) Math.ceil(Math.sqrt(inner) - 1e-6);
				// If a row's inner edge lies beyond its outer edge, nothing is drawn for it.
				if (xIn <= xOut) {
					parts.add(new int[]{cx - xOut, cy + y, cx - xIn + 1, cy + y + 1});
					parts.add(new int[]{cx + xIn, cy + y, cx + xOut + 1, cy + y + 1});
				}
			}
		}
	}

	/** Barra d'attacco sotto al mirino, coerente col colore del mirino. */
	private void drawAttackIndicator(GuiGraphicsExtractor context, Minecraft client, int cx, int cy, int color) {
		Config.CrosshairSettings s = settings();
		// Requires the setting, a player, and the game's own attack-indicator option set to
		// crosshair mode.
		if (!s.attackIndicator || client.player == null) return;
		if (client.options.attackIndicator().get() != AttackIndicatorStatus.CROSSHAIR) return;
		float progress = client.player.getAttackStrengthScale(0.0F);
		// A fully charged attack hides the bar.
		if (progress >= 1.0F) return;
		int w = 16;
		int h = 2;
		int x = cx - w / 2;
		// Sits at least 9 px below centre, or further for larger crosshairs: size 3 gives 9, size
		// 8 gives 12.
		int y = cy + Math.max(9, Math.max(1, s.size) + 4);
		if (s.outline) {
			// A 1 px frame drawn behind the track.
			context.fill(x - 1, y - 1, x + w + 1, y + h + 1, s.outlineColor);
		}
		// An opaque dark track first; the charged part is drawn over it.
		context.fill(x, y, x + w, y + h, 0xFF3A3F4B);
		// Filled width is rounded: progress 0.5 fills 8 of 16 px; only the colour's RGB is kept
		// and alpha is forced opaque.
		context.fill(x, y, x + Math.round(progress * w), y + h, 0xFF000000 | (color & 0xFFFFFF));
	}
}
