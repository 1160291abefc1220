/*
 * Saves a server list holding an ordinary entry and two more that the assertions treat as the
 * featured entry, one of them at FEATURED_ADDRESS exactly. It then opens the multiplayer screen
 * and checks how the list was rewritten. It also checks that removing or swapping can't move the
 * featured entry out of first place, and that Edit and Delete follow the selection.
 */
package it.mivaria.client.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.mivaria.client.CharlieClient;
import it.mivaria.client.TestClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;

import org.junit.jupiter.api.Test;

/** The featured server is pinned first, kept, and its edit and delete buttons are locked. */
class FeaturedServerTest {

    @Test
    void featuredEntryIsPinnedProtectedAndLocked() throws Exception {
        // The folder is wiped so the saved list starts from only these three entries.
        TestClient.wipeGameDir();
        Minecraft client = TestClient.start();
        ServerList saved = new ServerList(client);
        saved.add(new ServerData("Friends", "friends.example", ServerData.Type.OTHER));
        saved.add(new ServerData("Old name", "MC.FEATURED.EXAMPLE", ServerData.Type.OTHER));
        saved.add(new ServerData("Copy", CharlieClient.FEATURED_ADDRESS, ServerData.Type.OTHER));
        saved.save();

        JoinMultiplayerScreen screen = new JoinMultiplayerScreen(null);
        client.setScreenAndShow(screen);
        ServerList servers = screen.getServers();

        // The kept entry carries FEATURED_NAME in place of the saved names, and its address is
        // compared ignoring case.
        assertEquals(2, servers.size(), "duplicates of the featured entry collapse into one");
        ServerData featured = servers.get(0);
        assertEquals(CharlieClient.FEATURED_NAME, featured.name);
        assertTrue(CharlieClient.FEATURED_ADDRESS.equalsIgnoreCase(featured.ip));

        // Both removing the featured entry and swapping it away leave it at index 0 and the count
        // at 2.
        servers.remove(featured);
        servers.swap(0, 1);
        assertEquals(featured, servers.get(0));
        assertEquals(2, servers.size());

        // Selecting index 0, the featured entry, deactivates Edit and Delete; selecting the other
        // entry activates them again.
        screen.setSelected(0);
        assertFalse(button(screen, "Edit").active);
        assertFalse(button(screen, "Delete").active);
        screen.setSelected(1);
        assertTrue(button(screen, "Edit").active);
        assertTrue(button(screen, "Delete").active);
    }

    private static AbstractWidget button(JoinMultiplayerScreen screen, String label) {
        return screen.children().stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }
}
