/*
 * Walks the waypoint features in one in-game session. The add key creates a waypoint and refuses
 * another nearby, and deaths leave a single death mark at the latest place. Markers ahead show a
 * name and distance, while those behind become edge markers. The waypoint screen edits, hides,
 * removes and adds waypoints. The session ends by checking that hidden waypoints, and those of
 * another dimension or server, are not drawn.
 */
package it.mivaria.client.module.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.mivaria.client.TestClient;
import it.mivaria.client.gui.WaypointsScreen;
import it.mivaria.client.waypoint.Waypoint;
import it.mivaria.client.waypoint.WaypointManager;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Call;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** The add key, death marks, on-screen and edge markers, and the waypoint screen. */
class WaypointTest {

    /**
     * Scancodes handed to key(): N adds a waypoint and B opens the waypoint screen.
     */
    private static final int B = 5;
    private static final int N = 17;

    @Test
    void addKeyDeathMarkersAndWaypointScreen() throws Exception {
        Minecraft client = TestClient.startInGame();
        client.player.setPos(100.5, 64.0, 200.5);
        key(client, N, 0);
        client.tick();
        // The confirmation text is checked in the next rendered frame.
        assertTrue(client.frame().texts().contains("Waypoint Waypoint 1 creato"));
        client.player.setPos(102.5, 64.0, 200.5);
        key(client, N, 0);
        client.tick();
        // Two blocks from the first waypoint the add is refused, so the count stays at one.
        assertTrue(client.frame().texts().contains("Qui c'è già Waypoint 1"));
        assertEquals(1, WaypointManager.all().size());

        // Two deaths, at z 160 and then z 170: health 0 for two ticks, then healed for one. Only
        // one death mark may remain, at the last place.
        for (int z : new int[] {160, 170}) {
            client.player.setPos(100.5, 64.0, z + 0.5);
            client.player.setHealth(0);
            client.tick();
            client.tick();
            client.player.setHealth(20);
            client.tick();
        }
        List<Waypoint> deaths = WaypointManager.all().stream().filter(wp -> wp.name.equals("Morte")).toList();
        assertEquals(1, deaths.size());
        assertEquals(170, deaths.get(0).z);

        client.player.setPos(100.5, 64.0, 180.5);
        // The asserts expect Waypoint 1 at z 200, 20 m away, drawn with its name. They expect the
        // death mark at z 170, 10 m behind, drawn only as a distance.
        client.player.setRot(0, 0);
        GuiGraphicsExtractor g = client.frame();
        assertTrue(g.texts().containsAll(List.of("Waypoint 1", "20 m")));
        assertFalse(g.texts().contains("Morte"), "behind: an edge marker without its name");
        // 240 - 14 is 226, so the marker behind must be drawn within the bottom 14 pixels.
        assertTrue(at(g, "10 m", 0).y0() > 240 - 14, "pinned to the bottom edge");

        key(client, B, 0);
        client.tick();
        assertInstanceOf(WaypointsScreen.class, client.gui.screen());
        // Each click lands at an offset from the last label drawn with that text. The Nome and
        // Colore clicks land 15 pixels below their labels.
        click(client, "Waypoint 1", -1, 1, 1);
        click(client, "Nome", -1, 2, 15);
        // The key presses and typing from here must leave the name Casa and x at -50, as the
        // assert after Salva checks.
        key(client, 42, 2);
        type(client, "Casa");
        key(client, 43, 0);
        key(client, 42, 2);
        type(client, "-50");
        // The x offset 2 * 18 + 3 is 39, and the assert expects it to pick PALETTE[2].
        click(client, "Colore", -1, 2 * 18 + 3, 15);
        click(client, "Salva", -1, 1, 1);
        Waypoint home = WaypointManager.all().get(0);
        // The first waypoint is the renamed Waypoint 1.
        assertEquals(List.of("Casa", -50, WaypointManager.PALETTE[2]), List.of(home.name, home.x, home.color));

        click(client, "\u2715", 1, -30, 1);
        assertFalse(home.visible);
        click(client, "\u2715", -1, 1, 1);
        click(client, "+ Nuovo", -1, 1, 1);
        click(client, "Salva", -1, 1, 1);
        click(client, "+ Qui", -1, 1, 1);
        assertEquals(List.of("Casa", "Waypoint 2", "Waypoint 3"), WaypointManager.all().stream().map(wp -> wp.name).toList());
        key(client, 41, 0);
        assertNull(client.gui.screen());

        client.player.setPos(100.5, 64.0, 150.5);
        List<String> texts = client.frame().texts();
        assertTrue(texts.contains("Waypoint 2"));
        assertFalse(texts.contains("Casa"), "hidden waypoints are not drawn");
        // Switching the level to the Nether stops Waypoint 2 from being drawn.
        client.level = new ClientLevel(Level.NETHER);
        assertFalse(client.frame().texts().contains("Waypoint 2"), "other dimension");
        // After joining a different server at the same place, Waypoint 2 is not drawn either.
        client.disconnect();
        client.join(new ServerData("Other", "other.server.example", ServerData.Type.OTHER));
        client.player.setPos(100.5, 64.0, 150.5);
        assertFalse(client.frame().texts().contains("Waypoint 2"), "other server");
    }

    private static void key(Minecraft client, int scancode, int modifiers) {
        client.keyboardHandler.keyPress(0L, 1, new KeyEvent(scancode, 0, modifiers));
        client.keyboardHandler.keyPress(0L, 0, new KeyEvent(scancode, 0, modifiers));
    }

    private static void type(Minecraft client, String text) {
        text.chars().forEach(c -> client.keyboardHandler.charTyped(0L, new CharacterEvent(c, 0)));
    }

    /**
     * Collects the text calls drawn with this label. A negative index counts from the end, so -1
     * is the last.
     */
    private static Call at(GuiGraphicsExtractor g, String label, int index) {
        List<Call> found = g.calls.stream().filter(c -> c.kind().equals("text") && label.equals(c.text())).toList();
        return found.get(index < 0 ? found.size() + index : index);
    }

    /**
     * Moves to the label's top-left corner plus dx, dy, then presses and releases the left button.
     */
    private static void click(Minecraft client, String label, int index, int dx, int dy) {
        Call call = at(client.frame(), label, index);
        client.mouseHandler.onMove(0L, call.x0() + dx, call.y0() + dy);
        client.mouseHandler.onButton(0L, new MouseButtonInfo(0, 0), 1);
        client.mouseHandler.onButton(0L, new MouseButtonInfo(0, 0), 0);
    }
}
