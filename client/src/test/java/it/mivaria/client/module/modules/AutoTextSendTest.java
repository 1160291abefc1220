/*
 * Drives the Auto text module's static helpers on an in-game client. expand fills the
 * placeholders, and sendSlot skips blank or unset slots. A message starting with a slash goes out
 * as a command, and a send right after it is throttled. The connection records commands and chat
 * in separate lists.
 */
package it.mivaria.client.module.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.mivaria.client.TestClient;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Placeholders, the command path, the 256 cut, empty slots and the throttle of Auto text. */
class AutoTextSendTest {

    @Test
    void placeholdersFillAndSendsGoAsCommandCutSkippedOrThrottled() throws Exception {
        Minecraft client = TestClient.startInGame();
        ClientPacketListener connection = client.getConnection();
        // Coordinates come out floored: -0.5, 70.9 and 12.2 become -1, 70 and 12. An empty main
        // hand reads as niente.
        client.player.setPos(-0.5, 70.9, 12.2);
        assertEquals("Player -1 70 12 | -1/70/12 | niente",
                AutoTextModule.expand(client, "%name% %pos% | %x%/%y%/%z% | %item%"));
        // With a compass in the main hand, %item% becomes the item's display name.
        client.player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.COMPASS));
        assertEquals("in mano: Compass", AutoTextModule.expand(client, "in mano: %item%"));

        AutoTextModule.setMessage(2, "   ");
        assertFalse(AutoTextModule.sendSlot(client, 2), "a blank slot sends nothing");
        assertFalse(AutoTextModule.sendSlot(client, 6), "an unset slot sends nothing");

        AutoTextModule.setMessage(0, "/say %name% " + "x".repeat(300));
        assertTrue(AutoTextModule.sendSlot(client, 0));
        // The leading slash is dropped and the placeholders filled, giving a 311-character command
        // that is cut to its first 255 characters.
        assertEquals(List.of(("say Player " + "x".repeat(300)).substring(0, 255)), connection.sentCommands);
        // This plain message comes right after the command, so it is refused and chat stays empty.
        assertFalse(AutoTextModule.send(client, "hello"), "throttled");
        assertEquals(List.of(), connection.sentChat);
    }
}
