/*
 * HUD widget drawing a key grid: forward on top; left, back and right on the second row; attack
 * and use mouse buttons sharing the third row; a half-height jump bar below. Each box lights up
 * while its bound key is held. Labels come from the current key bindings, so remapped keys show
 * their own names.
 */
package it.mivaria.client.module.modules;

import it.mivaria.client.module.HudModule;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class KeystrokesModule extends HudModule {

	private static final int KEY = 20;
	private static final int GAP = 2;
	/**
	 * Three keys plus two gaps: 64 px.
	 */
	private static final int WIDTH = KEY * 3 + GAP * 2;
	/**
	 * Three full rows, a half-height jump row and three gaps: 60 + 10 + 6 = 76 px.
	 */
	private static final int HEIGHT = KEY * 3 + KEY / 2 + GAP * 3;

	public KeystrokesModule() {
		super("keystrokes", "Keystrokes", "Mostra i tasti di movimento e i click del mouse.", false, -4, -60);
	}

	@Override
	public int getWidth(Minecraft client)  { return WIDTH; }
	@Override
	public int getHeight(Minecraft client) { return HEIGHT; }

	@Override
	public void render(GuiGraphicsExtractor context, Minecraft client, int x, int y) {
		Options o = client.options;
		key(context, client, x + KEY + GAP, y, KEY, KEY, label(o.keyUp), o.keyUp.isDown());
		int y2 = y + KEY + GAP;
		key(context, client, x, y2, KEY, KEY, label(o.keyLeft), o.keyLeft.isDown());
		key(context, client, x + KEY + GAP, y2, KEY, KEY, label(o.keyDown), o.keyDown.isDown());
		key(context, client, x + (KEY + GAP) * 2, y2, KEY, KEY, label(o.keyRight), o.keyRight.isDown());
		int y3 = y2 + KEY + GAP;
		// (64 − 2) / 2 = 31 for the left button, and the right gets 64 − 31 − 2 = 31, so any odd
		// remainder goes to the right.
		int mouseW = (WIDTH - GAP) / 2;
		key(context, client, x, y3, mouseW, KEY, "SX", o.keyAttack.isDown());
		key(context, client, x + mouseW + GAP, y3, WIDTH - mouseW - GAP, KEY, "DX", o.keyUse.isDown());
		int y4 = y3 + KEY + GAP;
		key(context, client, x, y4, WIDTH, KEY / 2, "———", o.keyJump.isDown());
	}

	/** Testo del tasto, abbreviato (i tasti sono piccoli). */
	private String label(KeyMapping binding) {
		String name = binding.getTranslatedKeyMessage().getString();
		// Names longer than 3 characters are cut to 3 and kept in their case; shorter ones are
		// upper-cased, e.g. "w" becomes "W".
		return name.length() > 3 ? name.substring(0, 3) : name.toUpperCase();
	}

	/** Riquadro del tasto: chiaro e testo nero se premuto, scuro altrimenti. */
	private void key(GuiGraphicsExtractor context, Minecraft client, int x, int y, int w, int h, String label, boolean pressed) {
		int bg = pressed ? 0xCCFFFFFF : 0x66000000;
		int fg = pressed ? 0xFF000000 : 0xFFFFFFFF;
		context.fill(x, y, x + w, y + h, bg);
		// Centres 8 px text vertically: h 20 gives y+7, h 10 gives y+2.
		int textY = y + (h - 8) / 2 + 1;
		context.centeredText(client.font, label, x + w / 2, textY, fg);
	}
}
