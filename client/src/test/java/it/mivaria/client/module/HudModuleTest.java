/*
 * Checks the keystrokes HUD module on a client started once for the class. A requested position is
 * clamped so the box stays on screen at each scale, and a requested scale is clamped to 0.5–2.0
 * and rounded to the nearest 0.05. Both tests share the static module, so each sets the scale it
 * needs before asserting.
 */
package it.mivaria.client.module;

import static org.junit.jupiter.api.Assertions.*;

import it.mivaria.client.CharlieClient;
import it.mivaria.client.TestClient;
import it.mivaria.client.config.ConfigManager;

import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A HUD module stays on screen, and its scale keeps to 0.5–2.0 in steps of 0.05. */
class HudModuleTest {

    private static Minecraft client;
    private static HudModule keystrokes;

    @BeforeAll
    static void startGame() throws Exception {
        TestClient.wipeGameDir();
        client = TestClient.start();
        // Fails at start with NoSuchElementException if no HUD module has the id keystrokes.
        keystrokes = CharlieClient.getModuleManager().getHudModules().stream()
                .filter(m -> m.getId().equals("keystrokes")).findFirst().orElseThrow();
    }

    @Test
    void positionIsClampedOnScreen() {
        keystrokes.setScale(1.0f);
        // The expected values imply a 427 by 240 screen and a 64 by 76 box at scale 1: a far
        // corner lands at the right and bottom edges, and a negative one lands at 0, 0.
        assertEquals(List.of(427 - 64, 240 - 76), placed(1000, 1000));
        assertEquals(List.of(0, 0), placed(-1000, -1000));

        keystrokes.setScale(2.0f);
        // At scale 2 the box doubles to 128 by 152, so the clamped corner moves up and left by
        // that much.
        assertEquals(List.of(427 - 128, 240 - 152), placed(1000, 1000));
        client.getWindow().width = 200;
        assertEquals(List.of(0, 240 - 152), placed(1000, 1000), "wider than the screen: at its left edge");
        // Puts the width back so later tests see the usual window.
        client.getWindow().width = 854;
    }

    @Test
    void scaleIsRoundedToStepsWithinLimits() {
        // Rounding works in 0.05 steps: 1.234 is 24.68 steps, rounded to 25, which gives 1.25.
        // 1.02 is 20.4 steps, which gives 1.0. 0.1 and 5 fall outside the limits and are clamped.
        keystrokes.setScale(1.234f);
        assertEquals(1.25f, keystrokes.getScale());
        keystrokes.setScale(0.1f);
        assertEquals(0.5f, keystrokes.getScale());
        keystrokes.setScale(5f);
        assertEquals(2.0f, keystrokes.getScale());
        keystrokes.setScale(1.02f);
        assertEquals(1.0f, keystrokes.getScale());
        assertFalse(ConfigManager.get().hudScales.containsKey("keystrokes"), "scale 1 is not stored");
    }

    /**
     * Sets the raw position, then reads back the clamped x and y that the module reports for this
     * client.
     */
    private static List<Integer> placed(int x, int y) {
        keystrokes.setPosition(x, y);
        return List.of(keystrokes.getX(client), keystrokes.getY(client));
    }
}
