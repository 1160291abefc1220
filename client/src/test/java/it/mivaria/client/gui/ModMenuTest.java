/*
 * Both tests share one client started in a game, so screens, module states and the config carry
 * over between them. The first walks the menu end to end: opening by key, filtering by typed text,
 * toggling a module from its card, opening its settings, reaching the menu from the button added
 * to the pause screen, and closing back to that pause screen. The second checks the search box on
 * its own, on a menu with no parent.
 */
package it.mivaria.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.mivaria.client.CharlieClient;
import it.mivaria.client.TestClient;
import it.mivaria.client.config.ConfigManager;
import it.mivaria.client.module.Module;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.input.KeyEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod menu, opened by Right Shift or the pause menu, filters, toggles and leads to settings and the HUD editor. */
class ModMenuTest {

    private static Minecraft client;

    @BeforeAll
    static void start() throws Exception {
        client = TestClient.startInGame();
    }

    @Test
    void menuOpensFiltersTogglesAndLeadsOn() {
        client.keyboardHandler.keyPress(0L, 1, new KeyEvent(229, 0, 0));
        client.tick();
        assertInstanceOf(ModMenuScreen.class, client.gui.screen());
        List<String> texts = client.frame().texts();
        assertTrue(texts.contains("GIOCO") && texts.contains("HUD"), texts.toString());

        // 'mirinox' matches nothing; one press of key 42 drops the last character, and 'mirino'
        // leaves only the Crosshair card, with the HUD heading and the Zoom card gone.
        Ui.type(client, "mirinox");
        assertTrue(client.frame().texts().contains("Nessun modulo trovato"));
        Ui.key(client, 42, 0);
        GuiGraphicsExtractor g = client.frame();
        assertTrue(g.texts().contains("Crosshair") && !g.texts().contains("HUD") && !g.texts().contains("Zoom"), g.texts().toString());

        Module crosshair = module("crosshair");
        assertFalse(crosshair.isEnabled());
        // The card's switch is the first fill of that colour drawn after the title. Clicking it
        // enables the module, and the config holds the new state once a tick has run.
        Ui.click(client, Ui.fillAfter(g, Ui.text(g, "Crosshair"), 0xFFF5F7FA));
        assertTrue(crosshair.isEnabled());
        client.tick();
        assertEquals(Boolean.TRUE, ConfigManager.get().moduleStates.get("crosshair"));

        Ui.click(client, Ui.text(client.frame(), "Crosshair"));
        assertInstanceOf(ModuleSettingsScreen.class, client.gui.screen());
        assertTrue(crosshair.isEnabled(), "a card with settings opens them instead of toggling");

        // The added button lines up with Options..., 4 px below it, and Disconnect moves down by
        // the button's height plus 4.
        PauseScreen pause = new PauseScreen();
        client.setScreenAndShow(pause);
        AbstractWidget options = widget(pause, "Options...");
        AbstractWidget charlie = widget(pause, "CHARLIE CLIENT");
        AbstractWidget disconnect = widget(pause, "Disconnect");
        assertEquals(options.getX(), charlie.getX());
        assertEquals(options.getY() + options.getHeight() + 4, charlie.getY(), "in Disconnect's place");
        assertEquals(charlie.getY() + charlie.getHeight() + 4, disconnect.getY());
        Ui.click(client, charlie.getX() + 5, charlie.getY() + 5);
        assertInstanceOf(ModMenuScreen.class, client.gui.screen());

        ModMenuScreen menu = (ModMenuScreen) client.gui.screen();
        Ui.click(client, Ui.text(client.frame(), "Modifica HUD"));
        assertInstanceOf(HudEditScreen.class, client.gui.screen());
        // The same menu object is shown again after the editor, so ✕ returns to the pause screen
        // it was opened from, checked by identity.
        client.setScreenAndShow(menu);
        Ui.click(client, Ui.text(client.frame(), "✕"));
        assertSame(pause, client.gui.screen());
    }

    @Test
    void filterMatchesNameOrDescriptionIgnoringCase() {
        // The menu has a null parent, and the screen is cleared at the end so the shared client
        // isn't left on it.
        client.setScreenAndShow(new ModMenuScreen(null));
        Ui.type(client, "fps");
        List<String> texts = client.frame().texts();
        assertTrue(texts.contains("Contatore FPS") && texts.contains("HUD") && !texts.contains("GIOCO"), texts.toString());
        // Three presses of key 42 erase 'fps', so 'MIRINO' is typed into an empty box and still
        // matches despite its case. Six more presses clear it and bring back every card and the
        // placeholder.
        Ui.key(client, 42, 0);
        Ui.key(client, 42, 0);
        Ui.key(client, 42, 0);
        Ui.type(client, "MIRINO");
        texts = client.frame().texts();
        assertTrue(texts.contains("Crosshair") && !texts.contains("HUD") && !texts.contains("Contatore FPS"), texts.toString());
        for (int i = 0; i < 6; i++) Ui.key(client, 42, 0);
        texts = client.frame().texts();
        assertTrue(texts.contains("Crosshair") && texts.contains("Contatore FPS") && texts.contains("Cerca modulo…"), texts.toString());
        client.setScreenAndShow(null);
    }

    /**
     * Looks a module up by id through the manager, failing the test if none matches.
     */
    private static Module module(String id) {
        return CharlieClient.getModuleManager().getModules().stream().filter(m -> m.getId().equals(id)).findFirst().orElseThrow();
    }

    private static AbstractWidget widget(PauseScreen screen, String label) {
        return screen.children().stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }
}
