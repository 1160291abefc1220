/*
 * Reads the camera's field of view from rendered frames before, while and after the zoom key, sent
 * as code 6, is held. It also checks that smooth camera follows the key. A tick and a frame run
 * before each reading, so getFov reflects the current key state.
 */
package it.mivaria.client.module.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.mivaria.client.TestClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;

import org.junit.jupiter.api.Test;

/** Holding the zoom key quarters the field of view and turns smooth camera on until release. */
class ZoomTest {

    @Test
    void holdingZoomKeyQuartersFovAndSmoothsCamera() throws Exception {
        Minecraft client = TestClient.startInGame();
        client.frame();
        float normal = client.gameRenderer.mainCamera().getFov();

        client.keyboardHandler.keyPress(0L, 1, new KeyEvent(6, 0, 0));
        client.tick();
        client.frame();
        // Zoom divides the normal value by 4, within 1e-4.
        assertEquals(normal / 4, client.gameRenderer.mainCamera().getFov(), 1e-4);
        assertTrue(client.options.smoothCamera);

        client.keyboardHandler.keyPress(0L, 0, new KeyEvent(6, 0, 0));
        client.tick();
        client.frame();
        // After release, the field of view and smooth camera are both back to their earlier
        // values.
        assertEquals(normal, client.gameRenderer.mainCamera().getFov(), 1e-4);
        assertFalse(client.options.smoothCamera);
    }
}
