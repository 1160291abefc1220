/*
 * Each test opens a card's settings from a fresh mod menu. It then finds labels, switches, slider
 * tracks and colour bars in that frame's draw calls, locating fills by colour after a row's label.
 * Changes are read back from ConfigManager, from a KeyMapping and from options.txt, and reset is
 * compared against a newly constructed CrosshairSettings. The client, its config and the 2000 px
 * window height are shared by all three tests.
 */
package it.mivaria.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.mivaria.client.TestClient;
import it.mivaria.client.config.Config;
import it.mivaria.client.config.ConfigManager;

import java.nio.file.Files;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Call;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A card's settings screen changes each kind of setting in the config, resets and goes back. */
class ModuleSettingsTest {

    /**
     * Matched exactly against fill colours: KNOB marks both switch knobs and slider knobs, TRACK
     * the slider and colour-bar tracks.
     */
    private static final int KNOB = 0xFFF5F7FA;
    private static final int TRACK = 0xFF12151D;

    private static Minecraft client;

    @BeforeAll
    static void start() throws Exception {
        client = TestClient.startInGame();
        client.getWindow().height = 2000;
    }

    /** Opens a module's settings from its card in the mod menu. */
    private static GuiGraphicsExtractor openSettings(String card) {
        client.setScreenAndShow(new ModMenuScreen(null));
        Ui.click(client, Ui.text(client.frame(), card));
        assertInstanceOf(ModuleSettingsScreen.class, client.gui.screen());
        return client.frame();
    }

    @Test
    void rowsChangeTheConfigResetRestoresAndBackReturns() throws Exception {
        GuiGraphicsExtractor g = openSettings("Crosshair");
        Ui.click(client, Ui.fillAfter(g, Ui.text(g, "Punto centrale"), KNOB));
        Call size = Ui.text(g, "Dimensione");
        Call knob = Ui.fillAfter(g, size, KNOB);
        Call track = Ui.fillAfter(g, size, TRACK);
        // The drag ends 30 px past the track's right end, and the assert expects size 12, so the
        // value is clamped at the top of the slider.
        Ui.drag(client, knob.x0() + 1, knob.y0() + 1, track.x1() + 30, knob.y0());
        // Later clicks still use positions from the first frame g, which holds only while the rows
        // keep their places.
        Ui.click(client, Ui.text(g, "Punto"));
        Call colour = Ui.text(g, "Colore");
        // The preset sets 0xFFFF3B30; dragging the G bar from its left end to its right end then
        // raises the green byte to 0xFF, giving 0xFFFFFF30.
        Ui.click(client, Ui.fillAfter(g, colour, 0xFFFF3B30));
        Call green = Ui.fillAfter(g, Ui.textAfter(g, colour, "G"), TRACK);
        Ui.drag(client, green.x0(), green.y0() + 1, green.x1(), green.y0() + 1);

        Config.CrosshairSettings crosshair = ConfigManager.get().crosshair;
        assertTrue(crosshair.centerDot);
        assertEquals(12, crosshair.size);
        assertEquals("dot", crosshair.style);
        assertEquals(0xFFFFFF30, crosshair.color);

        // Every crosshair field returns to a new CrosshairSettings' value, and the settings object
        // is read from ConfigManager again before comparing.
        Ui.click(client, Ui.text(client.frame(), "Ripristina"));
        Config.CrosshairSettings defaults = new Config.CrosshairSettings();
        crosshair = ConfigManager.get().crosshair;
        assertEquals(defaults.centerDot, crosshair.centerDot);
        assertEquals(defaults.size, crosshair.size);
        assertEquals(defaults.style, crosshair.style);
        assertEquals(defaults.color, crosshair.color);
        Ui.click(client, Ui.text(client.frame(), "‹ Indietro"));
        assertInstanceOf(ModMenuScreen.class, client.gui.screen());

        // The mapping is fetched before the screen opens; its button is found as the text N after
        // the row label.
        KeyMapping add = KeyMapping.ALL.get("key.charlieclient.add_waypoint");
        g = openSettings("Waypoint");
        Ui.click(client, Ui.textAfter(g, Ui.text(g, "Tasto crea waypoint"), "N"));
        assertTrue(client.frame().texts().contains("Premi un tasto…"));
        // While the prompt waits, key 14 becomes the binding and is written to options.txt in the
        // KEYBOARD.14 form.
        Ui.key(client, 14, 0);
        assertEquals(14, add.getKey().getValue());
        assertTrue(Files.readString(client.gameDirectory.resolve("options.txt"))
                .contains("key_key.charlieclient.add_waypoint:KEYBOARD.14"));
        // The same button, now labelled K, is clicked to wait for a key again.
        Ui.click(client, Ui.text(client.frame(), "K"));
        Ui.key(client, 41, 0);
        assertTrue(add.isUnbound(), "Esc clears the key");
        assertInstanceOf(ModuleSettingsScreen.class, client.gui.screen());
        // Reset on this screen also restores the binding, here to 17.
        Ui.click(client, Ui.text(client.frame(), "Ripristina"));
        assertEquals(17, add.getKey().getValue());

        Ui.click(client, Ui.text(client.frame(), "Gestisci"));
        assertInstanceOf(WaypointsScreen.class, client.gui.screen());
    }

    @Test
    void slidersKeepToTheirStepsAndRange() {
        GuiGraphicsExtractor g = openSettings("Waypoint");
        Call track = Ui.fillAfter(g, Ui.text(g, "Distanza massima"), TRACK);
        int y = track.y0() + 1;
        // Pressing 7 px right of the track's middle and dragging 40 px past the left end gives
        // 100; dragging from the left end to past the right end gives 5000, so the value is
        // clamped to that range.
        Ui.drag(client, (track.x0() + track.x1()) / 2.0 + 7, y, track.x0() - 40, y);
        assertEquals(100, ConfigManager.get().waypoint.maxDistance);
        Ui.drag(client, track.x0(), y, track.x1() + 40, y);
        assertEquals(5000, ConfigManager.get().waypoint.maxDistance);
        // A click at that point right of the middle lands between 2500 and 3000, on a multiple of
        // 100, and the row shows the value followed by m.
        Ui.click(client, (track.x0() + track.x1()) / 2.0 + 7, y);
        int middle = ConfigManager.get().waypoint.maxDistance;
        assertTrue(middle > 2500 && middle < 3000 && middle % 100 == 0, "on a 100 m step: " + middle);
        assertTrue(client.frame().texts().contains(middle + " m"));
    }

    @Test
    void colourPresetKeepsAlphaAndAlphaBarChangesOnlyAlpha() {
        GuiGraphicsExtractor g = openSettings("Crosshair");
        Call outline = Ui.text(g, "Colore contorno");
        Ui.click(client, Ui.fillAfter(g, outline, 0xFFFFFFFF));
        // The preset fills in only the colour bytes: the result keeps alpha 0xC0 rather than the
        // preset's 0xFF.
        assertEquals(0xC0FFFFFF, ConfigManager.get().crosshair.outlineColor);
        Call alpha = Ui.fillAfter(g, Ui.textAfter(g, outline, "A"), TRACK);
        // Clicking the left end of the A bar sets alpha to 0 and keeps the other bytes, giving
        // 0x00FFFFFF.
        Ui.click(client, alpha.x0(), alpha.y0() + 1);
        assertEquals(0x00FFFFFF, ConfigManager.get().crosshair.outlineColor);
    }
}
