/*
 * Calls prepare on a bare renderer subclass with boxes given as x0, x1, y0, y1, capturing
 * System.err while the bad boxes run and restoring it in a finally block. texturesMade counts the
 * boxes that got a texture.
 */
package it.mivaria.client.mixin;

import static org.junit.jupiter.api.Assertions.*;

import it.mivaria.client.TestClient;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;

import org.junit.jupiter.api.Test;

/** Picture-in-picture elements with an impossible side are skipped and warned about once. */
class PictureInPictureTest {

    private record Box(int x0, int x1, int y0, int y1) implements PictureInPictureRenderState {
    }

    @Test
    void degenerateElementsAreSkippedWithOneWarning() throws Exception {
        TestClient.startInGame();
        PictureInPictureRenderer<Box> renderer = new PictureInPictureRenderer<>() {
        };
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            // Zero width, negative width and 4097 px, which past the factor 2 given to prepare
            // exceeds 8192, are all skipped, and the warning appears once for the three.
            prepare(renderer, new Box(10, 10, 0, 50));
            prepare(renderer, new Box(10, 0, 0, 50));
            prepare(renderer, new Box(0, 4097, 0, 50));
        } finally {
            System.setErr(err);
        }
        assertEquals(0, renderer.texturesMade);
        // Splitting on the phrase with limit -1 yields one more piece than there are matches, so
        // one is subtracted.
        assertEquals(1, log.toString().split("Salto un elemento", -1).length - 1, log::toString);

        prepare(renderer, new Box(0, 100, 0, 50));
        // 4096 px times 2 is exactly 8192, so it still gets a texture.
        prepare(renderer, new Box(0, 4096, 0, 50));
        assertEquals(2, renderer.texturesMade, "normal ones, up to 8192 px, still get a texture");
    }

    private static void prepare(PictureInPictureRenderer<Box> renderer, Box box) {
        renderer.prepare(box, new GuiRenderState(), new FeatureRenderDispatcher(), 2);
    }
}
