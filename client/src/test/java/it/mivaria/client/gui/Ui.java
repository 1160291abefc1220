package it.mivaria.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Call;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonInfo;

/** Drives the host's mouse and keyboard at places found in a frame's draw calls. */
final class Ui {

    private Ui() {
    }

    /** The last text call with exactly this text (the open screen is drawn after the HUD). */
    static Call text(GuiGraphicsExtractor g, String text) {
        for (int i = g.calls.size() - 1; i >= 0; i--) {
            Call call = g.calls.get(i);
            if (call.kind().equals("text") && text.equals(call.text())) return call;
        }
        throw new AssertionError("not drawn: " + text + " in " + g.texts());
    }

    /** The first text call with exactly this text drawn after the anchor call. */
    static Call textAfter(GuiGraphicsExtractor g, Call anchor, String text) {
        // Call is a record, so lastIndexOf finds the last call equal to the anchor. An anchor that
        // was not drawn gives -1, and the search then starts at the first call.
        for (int i = g.calls.lastIndexOf(anchor) + 1; i < g.calls.size(); i++) {
            Call call = g.calls.get(i);
            if (call.kind().equals("text") && text.equals(call.text())) return call;
        }
        throw new AssertionError("not drawn after " + anchor + ": " + text);
    }

    /** The first fill of this colour drawn after the anchor call. */
    static Call fillAfter(GuiGraphicsExtractor g, Call anchor, int color) {
        for (int i = g.calls.lastIndexOf(anchor) + 1; i < g.calls.size(); i++) {
            Call call = g.calls.get(i);
            if (call.kind().equals("fill") && call.color() == color) return call;
        }
        throw new AssertionError("no fill " + Integer.toHexString(color) + " after " + anchor);
    }

    static void click(Minecraft client, Call call) {
        // Clicks the centre of the call's box.
        click(client, (call.x0() + call.x1()) / 2.0, (call.y0() + call.y1()) / 2.0);
    }

    static void click(Minecraft client, double x, double y) {
        // Moves first so the press lands there. Action 1 presses and 0 releases.
        client.mouseHandler.onMove(0L, x, y);
        client.mouseHandler.onButton(0L, new MouseButtonInfo(0, 0), 1);
        client.mouseHandler.onButton(0L, new MouseButtonInfo(0, 0), 0);
    }

    /** Press at one point, move to another with the button held, release there. */
    static void drag(Minecraft client, double x0, double y0, double x1, double y1) {
        // The pointer moves between press and release in a single step.
        client.mouseHandler.onMove(0L, x0, y0);
        client.mouseHandler.onButton(0L, new MouseButtonInfo(0, 0), 1);
        client.mouseHandler.onMove(0L, x1, y1);
        client.mouseHandler.onButton(0L, new MouseButtonInfo(0, 0), 0);
    }

    static void key(Minecraft client, int key, int modifiers) {
        // Press, then release, like a real keystroke.
        client.keyboardHandler.keyPress(0L, 1, new KeyEvent(key, 0, modifiers));
        client.keyboardHandler.keyPress(0L, 0, new KeyEvent(key, 0, modifiers));
    }

    static void type(Minecraft client, String text) {
        // One event per code point, so a character outside the BMP is sent once, not as two
        // halves.
        text.codePoints().forEach(c -> client.keyboardHandler.charTyped(0L, new CharacterEvent(c, 0)));
    }
}
