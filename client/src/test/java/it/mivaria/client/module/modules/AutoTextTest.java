/*
 * Walks the Auto text flow by simulated input. One key opens the screen, and clicks and typed
 * characters edit the first slot and bind a key to it. A digit key then sends the slot and closes
 * the screen. The bound key resends the slot, and a send less than 500 ms after the last one is
 * dropped. Clicks find their target by a text label drawn in the current frame.
 */
package it.mivaria.client.module.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import it.mivaria.client.TestClient;
import it.mivaria.client.gui.AutoTextScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor.Call;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonInfo;

import org.junit.jupiter.api.Test;

/** The Auto text screen edits, binds and sends a slot; its key sends it again, once per 500 ms. */
class AutoTextTest {

    /**
     * Scancodes handed to key(); H is the one the slot ends up bound to.
     */
    private static final int G = 10;
    private static final int H = 11;
    private static final int DIGIT_1 = 30;

    @Test
    void listKeyScreenEditsBindsAndSendsSlotThenSlotKeyResendsThrottled() throws Exception {
        Minecraft client = TestClient.startInGame();
        client.player.setPos(10.5, 64.0, -3.2);
        List<String> chat = client.getConnection().sentChat;

        // The screen is checked after a tick, not right after the key event.
        key(client, G);
        client.tick();
        assertInstanceOf(AutoTextScreen.class, client.gui.screen());

        click(client, "\u270E");
        "hi %name% at %pos%".chars().forEach(c -> client.keyboardHandler.charTyped(0L, new CharacterEvent(c, 0)));
        // After the nessun tasto click, the next key pressed, H, is the one the later resends use.
        click(client, "nessun tasto");
        key(client, H);
        click(client, "Salva");
        key(client, DIGIT_1);
        assertNull(client.gui.screen());
        // The position 10.5, 64.0, -3.2 is floored to 10 64 -4 in the sent text.
        assertEquals(List.of("hi Player at 10 64 -4"), chat);

        key(client, H);
        client.tick();
        assertEquals(1, chat.size(), "a second send within 500 ms is dropped");

        // Waits past the 500 ms window, so the next H press goes through.
        Thread.sleep(520);
        key(client, H);
        client.tick();
        assertEquals(List.of("hi Player at 10 64 -4", "hi Player at 10 64 -4"), chat);
    }

    /**
     * Sends a press (action 1) and then a release (action 0) for the same scancode.
     */
    private static void key(Minecraft client, int scancode) {
        client.keyboardHandler.keyPress(0L, 1, new KeyEvent(scancode, 0, 0));
        client.keyboardHandler.keyPress(0L, 0, new KeyEvent(scancode, 0, 0));
    }

    /**
     * Clicks one pixel inside the top-left corner of the first text drawn with this label in a
     * fresh frame, and throws if the label is not on screen.
     */
    private static void click(Minecraft client, String label) {
        Call call = client.frame().calls.stream()
                .filter(c -> c.kind().equals("text") && label.equals(c.text())).findFirst().orElseThrow();
        client.mouseHandler.onMove(0L, call.x0() + 1, call.y0() + 1);
        client.mouseHandler.onButton(0L, new MouseButtonInfo(0, 0), 1);
        client.mouseHandler.onButton(0L, new MouseButtonInfo(0, 0), 0);
    }
}
