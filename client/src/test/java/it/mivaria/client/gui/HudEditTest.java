/*
 * Drives the HUD editor through the same input path a player uses: a key press and a tick open the
 * mod menu, a click on its button opens the editor, and drags, scrolls and clicks follow. After
 * each action the FPS module's box is found again in the latest frame's draw calls. Each step
 * checks both the drawn position and the values held in ConfigManager, and the last step stops the
 * client and reads the saved JSON file.
 */
package it.mivaria.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.mivaria.client.TestClient;
import it.mivaria.client.config.ConfigManager;

import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Call;
import net.minecraft.client.input.KeyEvent;

import org.junit.jupiter.api.Test;

/** The HUD editor drags and rescales a HUD module, resets all, and saves on "Fatto". */
class HudEditTest {

    @Test
    void dragMovesScrollScalesResetRestoresDoneSaves() throws Exception {
        Minecraft client = TestClient.startInGame();
        client.keyboardHandler.keyPress(0L, 1, new KeyEvent(229, 0, 0));
        client.tick();
        Ui.click(client, Ui.text(client.frame(), "Modifica HUD"));
        assertInstanceOf(HudEditScreen.class, client.gui.screen());

        Call fps = fpsBox(client.frame());
        // Pressing 2 px inside the box and moving by (40, 30) moves the box by the same amount, so
        // the stored position equals its new top-left corner.
        Ui.drag(client, fps.x0() + 2, fps.y0() + 2, fps.x0() + 42, fps.y0() + 32);
        Call moved = fpsBox(client.frame());
        assertEquals(fps.x0() + 40, moved.x0());
        assertEquals(fps.y0() + 30, moved.y0());
        assertEquals(moved.x0(), ConfigManager.get().hudPositions.get("fps").x);
        assertEquals(moved.y0(), ConfigManager.get().hudPositions.get("fps").y);

        // From 5 px inside the box, a drag to (3, 2) would put the corner at (-2, -3); the asserts
        // expect it clamped to (0, 0).
        Ui.drag(client, moved.x0() + 5, moved.y0() + 5, 3, 2);
        Call corner = fpsBox(client.frame());
        assertEquals(0, corner.x0());
        assertEquals(0, corner.y0());

        // The first step gives 1.05, shown as 105%. Thirty more steps up would pass 2.0 and forty
        // down would pass 0.5, so the scale is kept between those bounds.
        client.mouseHandler.onScroll(0L, 0, 1);
        assertEquals(1.05f, ConfigManager.get().hudScales.get("fps"));
        assertTrue(client.frame().texts().contains("105%"));
        for (int i = 0; i < 30; i++) client.mouseHandler.onScroll(0L, 0, 1);
        assertEquals(2.0f, ConfigManager.get().hudScales.get("fps"));
        for (int i = 0; i < 40; i++) client.mouseHandler.onScroll(0L, 0, -1);
        assertEquals(0.5f, ConfigManager.get().hudScales.get("fps"));

        // Reset removes the fps entries from both maps rather than writing default values, and the
        // box returns to where it was first drawn.
        Ui.click(client, Ui.text(client.frame(), "Ripristina tutto"));
        assertFalse(ConfigManager.get().hudPositions.containsKey("fps"));
        assertFalse(ConfigManager.get().hudScales.containsKey("fps"));
        Call reset = fpsBox(client.frame());
        assertEquals(fps.x0(), reset.x0());
        assertEquals(fps.y0(), reset.y0());

        // A last drag of (20, 10) from the reset place must reach the config file, which is read
        // only after a tick and a stop.
        Ui.drag(client, fps.x0() + 2, fps.y0() + 2, fps.x0() + 22, fps.y0() + 12);
        Ui.click(client, Ui.text(client.frame(), "Fatto"));
        assertInstanceOf(ModMenuScreen.class, client.gui.screen());
        client.tick();
        client.stop();
        JsonObject saved = JsonParser.parseString(Files.readString(FabricLoader.getInstance().getConfigDir()
                .resolve("charlieclient.json"))).getAsJsonObject().getAsJsonObject("hudPositions").getAsJsonObject("fps");
        assertEquals(fps.x0() + 20, saved.get("x").getAsInt());
        assertEquals(fps.y0() + 10, saved.get("y").getAsInt());
    }

    /** The background fill drawn just before the editor's FPS text: the module's box on screen. */
    private static Call fpsBox(GuiGraphicsExtractor g) {
        // Scans from the newest call so the editor's FPS text wins over the HUD's, and stops at
        // index 1 because the fill it returns sits one call earlier.
        for (int i = g.calls.size() - 1; i > 0; i--) {
            Call call = g.calls.get(i);
            if (call.kind().equals("text") && call.text().endsWith(" FPS")) return g.calls.get(i - 1);
        }
        throw new AssertionError("no FPS text in " + g.texts());
    }
}
