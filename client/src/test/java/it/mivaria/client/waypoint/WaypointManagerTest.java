/*
 * Drives WaypointManager through one test client: points are added at the player's position via
 * WaypointModule.addHere, or built with prepare and passed to add. The shared list from all() is
 * counted after each step. The steps move the player and switch level and server on the same
 * client, so each count includes every entry kept by earlier steps.
 */
package it.mivaria.client.waypoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.mivaria.client.TestClient;
import it.mivaria.client.module.modules.WaypointModule;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** A new waypoint needs 3 blocks of room on its server and dimension, and the list stops at 200. */
class WaypointManagerTest {

    @Test
    void duplicatesWithinThreeBlocksAreRefusedAndTheListStopsAtTwoHundred() throws Exception {
        Minecraft client = TestClient.startInGame();
        addAt(client, 0, 64, 0);
        addAt(client, 3, 64, 0);
        assertEquals(1, WaypointManager.all().size(), "exactly 3 blocks away is still a duplicate");
        addAt(client, 2, 66, 2);
        // From (0,64,0) to (2,66,2) is sqrt(4+4+4) ≈ 3.46, and the refused point at (3,64,0) was
        // never stored, so it does not block this one.
        assertEquals(2, WaypointManager.all().size(), "3.46 blocks away (Euclidean, height counts) is room");
        client.level = new ClientLevel(Level.NETHER);
        addAt(client, 0, 64, 0);
        client.disconnect();
        client.join(new ServerData("Other", "Other.Server.Example", ServerData.Type.OTHER));
        addAt(client, 0, 64, 0);
        assertEquals(4, WaypointManager.all().size(), "other dimension and other server do not clash");
        assertEquals("other.server.example", WaypointManager.all().get(3).server);

        // Indices 4 to 199 add 196 points, each ten blocks apart on z=500, which brings the list
        // to exactly 200.
        for (int i = 4; i < 200; i++) WaypointManager.add(WaypointManager.prepare(client, "w", new BlockPos(i * 10, 0, 500), 0));
        assertEquals(200, WaypointManager.all().size());
        // This spot is far from every stored point, so only the cap can refuse it, both through
        // addHere and through add.
        addAt(client, -500, 64, -500);
        WaypointManager.add(WaypointManager.prepare(client, "w", new BlockPos(0, 0, -900), 0));
        assertEquals(200, WaypointManager.all().size());
        assertTrue(client.frame().texts().contains("Hai raggiunto il limite di 200 waypoint"));
    }

    private static void addAt(Minecraft client, int x, int y, int z) {
        client.player.setPos(x + 0.5, y, z + 0.5);
        WaypointModule.getInstance().addHere(client);
    }
}
