/*
 * Renders frames with the crosshair module on and off, then samples the fill rectangles drawn
 * around the screen centre. This checks the crosshair's shape, colour and visibility. Both tests
 * share one client and its config, so each replaces the crosshair settings with fresh defaults
 * before asserting.
 */
package it.mivaria.client.module.modules;

import static org.junit.jupiter.api.Assertions.*;

import it.mivaria.client.TestClient;
import it.mivaria.client.config.Config;
import it.mivaria.client.config.ConfigManager;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Call;
import net.minecraft.world.phys.HitResult;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The module's crosshair replaces vanilla's in first person, in the target colour on an entity. */
class CrosshairTest {

    private static final int WHITE = 0xFFFFFFFF;
    /**
     * Thirteen dots mean no pixel of the colour at any of the 13 sampled positions.
     */
    private static final String NONE = ".............";
    private static Minecraft client;

    @BeforeAll
    static void startGame() throws Exception {
        client = TestClient.startInGame();
    }

    @Test
    void moduleCrosshairReplacesVanillaOnlyInFirstPersonWithTheHudShown() {
        ConfigManager.get().crosshair = new Config.CrosshairSettings();
        CrosshairModule.getInstance().setEnabled(false);
        // With the module off, only the vanilla sprite is drawn and there are no fills of the
        // module's own.
        assertEquals("vanilla" + NONE, row(WHITE));

        CrosshairModule.getInstance().setEnabled(true);
        // The default arms cover pixels 3 to 5 on each side, leaving the five centre pixels clear.
        assertEquals(".###.....###.", row(WHITE));
        client.player.attackStrength = 0.5f;
        // A half-charged attack draws a bar from x 205 to 213, ending at the centre column, on
        // rows 129 and 130.
        assertTrue(client.frame().calls.contains(new Call("fill", 205, 129, 213, 131, WHITE, null)), "half-charged attack bar");
        client.player.attackStrength = 1.0f;
        ConfigManager.get().crosshair.dynamicColor = true;
        client.hitResult = new HitResult(HitResult.Type.ENTITY);
        // With dynamic colour on and an entity under the crosshair, the same shape is drawn in the
        // target colour.
        assertEquals(".###.....###.", row(0xFFFF3B30));
        client.hitResult = null;

        client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        // In third person, and with the HUD hidden, neither the module's crosshair nor the vanilla
        // sprite is drawn.
        assertEquals(NONE, row(WHITE));
        client.options.setCameraType(CameraType.FIRST_PERSON);
        client.options.hideGui = true;
        assertEquals(NONE, row(WHITE));
        client.options.hideGui = false;
    }

    @Test
    void eachStyleDrawsItsShape() {
        // Enabled here so that this test does not depend on the state the other test leaves.
        CrosshairModule.getInstance().setEnabled(true);
        Config.CrosshairSettings s = ConfigManager.get().crosshair = new Config.CrosshairSettings();
        // The vertical sample matches the row, so the default cross has four equal arms.
        assertEquals(".###.....###.", line(WHITE, 0, 1));
        // The semi-transparent black outline reaches one pixel past each arm at both ends,
        // covering 2 to 6 on each side.
        assertEquals("#####...#####", row(0xC0000000), "outline");
        s.centerDot = true;
        assertEquals(".###..#..###.", row(WHITE));
        // The T style keeps the row, but the vertical sample has no upper arm, only the dot and
        // the lower arm.
        s.style = CrosshairModule.TCROSS;
        assertEquals(".###..#..###.", row(WHITE));
        assertEquals("......#..###.", line(WHITE, 0, 1));
        s.centerDot = false;
        s.style = CrosshairModule.DOT;
        // The dot style fills the five centre pixels, two on each side.
        assertEquals("....#####....", row(WHITE));
        s.style = CrosshairModule.CIRCLE;
        // The circle crosses the row only 5 pixels left and right of centre.
        assertEquals(".#.........#.", row(WHITE));
        s.color = 0x00FFFFFF;
        // An alpha of zero draws nothing, not even the outline.
        assertEquals(NONE, row(0xC0000000), "transparent: no outline either");
    }

    /** Centre row pixels, 6 each side, '#' if drawn in that colour; "vanilla" first if its sprite is drawn. */
    private static String row(int color) {
        return line(color, 1, 0);
    }

    /**
     * Samples 13 pixels through the centre at 213, 120, stepping by dx and dy. A pixel counts only
     * if some fill of exactly this colour covers it, with the right and bottom edges excluded.
     */
    private static String line(int color, int dx, int dy) {
        GuiGraphicsExtractor g = client.frame();
        StringBuilder line = new StringBuilder();
        if (g.calls.stream().anyMatch(c -> "minecraft:hud/crosshair".equals(c.text()))) line.append("vanilla");
        for (int i = -6; i <= 6; i++) {
            int x = 213 + i * dx;
            int y = 120 + i * dy;
            line.append(g.calls.stream().anyMatch(c -> c.kind().equals("fill") && c.color() == color
                    && c.x0() <= x && x < c.x1() && c.y0() <= y && y < c.y1()) ? '#' : '.');
        }
        return line.toString();
    }
}
