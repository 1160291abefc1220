/*
 * Checks toggle sprint and fullbright on an in-game client. Toggle sprint keeps the sprint key
 * down across ticks until it is turned off. Fullbright makes the gamma option read 16 while
 * leaving the stored gamma and the other options unchanged.
 */
package it.mivaria.client.module.modules;

import static org.junit.jupiter.api.Assertions.*;

import it.mivaria.client.CharlieClient;
import it.mivaria.client.TestClient;
import it.mivaria.client.module.Module;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Toggle sprint holds the sprint key; fullbright reads the gamma option as 16. */
class SprintFullbrightTest {

    private static Minecraft client;

    @BeforeAll
    static void startGame() throws Exception {
        client = TestClient.startInGame();
    }

    @Test
    void toggleSprintHoldsSprintKeyUntilTurnedOff() {
        // Looked up by id; throws if togglesprint is not registered.
        Module sprint = CharlieClient.getModuleManager().getModules().stream()
                .filter(m -> m.getId().equals("togglesprint")).findFirst().orElseThrow();
        sprint.toggle();
        // The held state is checked after a tick.
        client.tick();
        assertTrue(client.options.keySprint.isDown());

        sprint.toggle();
        client.tick();
        assertFalse(client.options.keySprint.isDown());
    }

    @Test
    void fullbrightReadsGammaAsSixteenWhileOn() {
        Module fullbright = FullbrightModule.getInstance();
        // Sets a known gamma first, so the value returned after the second toggle can be checked.
        client.options.gamma().set(0.3);
        fullbright.toggle();
        assertEquals(16.0, client.options.gamma().get());
        assertEquals(70, client.options.fov().get(), "other options keep their value");

        fullbright.toggle();
        // Turning fullbright off brings back 0.3, so the option's own value was not overwritten.
        assertEquals(0.3, client.options.gamma().get());
    }
}
