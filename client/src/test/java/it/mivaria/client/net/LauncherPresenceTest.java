/*
 * Checks the launcher networking on a client started once for the class. A hello payload carrying
 * the mod version goes out once per join, and only after the server lists the hello channel. A
 * users payload replaces the set of launcher users. Tab-list names of those users get a badge
 * glyph in its own font. The users codec caps the list at 4096 and copes with counts that do not
 * match the bytes that follow.
 */
package it.mivaria.client.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import it.mivaria.client.TestClient;
import it.mivaria.client.net.CharlieNetworking.HelloPayload;
import it.mivaria.client.net.CharlieNetworking.UsersPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Hello with the mod version once the channel opens, the users payload, the badge in the tab list. */
class LauncherPresenceTest {

    private static final ServerData SERVER = new ServerData("Test", "test.server.example", ServerData.Type.OTHER);
    private static Minecraft client;

    @BeforeAll
    static void start() throws Exception {
        TestClient.wipeGameDir();
        client = TestClient.start();
    }

    @Test
    void helloGoesOutOnceAndUsersPayloadBadgesTabListNames() throws Exception {
        client.join(SERVER);
        ClientPacketListener connection = client.getConnection();
        // 99 ticks without the server's hello channel must send nothing.
        for (int i = 0; i < 99; i++) client.tick();
        assertTrue(connection.sentPayloads.isEmpty());
        // Once the server lists the channel, the next tick sends the hello.
        connection.serverChannels.add(HelloPayload.ID.id());
        client.tick();
        assertEquals(1, connection.sentPayloads.size());
        assertEquals(HelloPayload.ID.id(), connection.sentPayloads.get(0).getKey());
        // The payload is decoded back through its own codec to read the version it carried.
        assertEquals("1.0.0", HelloPayload.CODEC.decode(connection.sentPayloads.get(0).getValue()).version());

        client.disconnect();
        client.join(SERVER);
        connection = client.getConnection();
        connection.serverChannels.add(HelloPayload.ID.id());
        // On the second join the channel is listed from the start. After 100 ticks the new
        // connection still holds only one hello.
        for (int i = 0; i < 100; i++) client.tick();
        assertEquals(1, connection.sentPayloads.size(), "once per join");

        UUID friend = UUID.randomUUID();
        UUID stranger = UUID.randomUUID();
        connection.addPlayer(new PlayerInfo(new GameProfile(friend, "Friend"), 20));
        connection.addPlayer(new PlayerInfo(new GameProfile(stranger, "Stranger"), 20));
        // Delivered as if from the server, listing only Friend.
        ClientPlayNetworking.receive(new UsersPayload(List.of(friend)));

        PlayerTabOverlay tab = client.gui.hud.getTabList();
        Component badged = tab.getNameForDisplay(connection.getPlayerInfo(friend));
        // The badge glyph and a space come before the name. The first sibling of the name
        // component carries the badge font.
        assertEquals("\uE000 Friend", badged.getString());
        assertEquals(new FontDescription.Resource(Identifier.fromNamespaceAndPath("charlieclient", "badge")),
                badged.getSiblings().get(0).getStyle().font(), "the badge glyph comes first, in its font");
        assertEquals("Stranger", tab.getNameForDisplay(connection.getPlayerInfo(stranger)).getString());

        // A second payload listing only Stranger replaces the set, so Friend loses the badge.
        ClientPlayNetworking.receive(new UsersPayload(List.of(stranger)));
        assertEquals("Friend", tab.getNameForDisplay(connection.getPlayerInfo(friend)).getString(), "the set is replaced");
        assertEquals("\uE000 Stranger", tab.getNameForDisplay(connection.getPlayerInfo(stranger)).getString());
        // The local player stays in the set even though neither payload listed it.
        assertTrue(CharlieNetworking.isLauncherUser(client.player.getUUID()), "self is kept");
    }

    @Test
    void usersPayloadIsCappedAndTruncatedCountsAreClamped() throws Exception {
        client.join(SERVER);
        List<UUID> many = new ArrayList<>();
        // 5000 UUIDs whose low bits count up, so index 4096, the 4097th, can be checked as
        // dropped.
        for (int i = 0; i < 5000; i++) many.add(new UUID(1, i));
        ClientPlayNetworking.receive(new UsersPayload(many));
        // Only the first 4096 are kept, and the local player makes one more.
        assertEquals(4096 + 1, CharlieNetworking.knownUsers(), "4096 from the server plus self");
        assertFalse(CharlieNetworking.isLauncherUser(new UUID(1, 4096)));

        // The count says 10, but only three UUIDs of two longs each follow, then an int too short
        // to be a fourth.
        FriendlyByteBuf truncated = new FriendlyByteBuf(Unpooled.buffer());
        truncated.writeInt(10);
        for (int i = 0; i < 3; i++) {
            truncated.writeLong(7);
            truncated.writeLong(i);
        }
        truncated.writeInt(0xABCD);
        // Decoding returns only the three whole UUIDs.
        assertEquals(List.of(new UUID(7, 0), new UUID(7, 1), new UUID(7, 2)), UsersPayload.CODEC.decode(truncated).users());
        assertEquals(0, truncated.readableBytes(), "leftover bytes are consumed");

        FriendlyByteBuf negative = new FriendlyByteBuf(Unpooled.buffer());
        // A negative count decodes as an empty list, whatever follows it.
        negative.writeInt(-5);
        negative.writeLong(1);
        negative.writeLong(2);
        assertEquals(List.of(), UsersPayload.CODEC.decode(negative).users());
    }
}
