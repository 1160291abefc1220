// Stand-in for Minecraft's ClientPacketListener: the connection to a server, with the tab list,
// the chat and commands sent, and the custom payloads sent and the channels the server opened.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;

public class ClientPacketListener implements PacketSender {

    private final GameProfile localGameProfile;
    private final Map<UUID, PlayerInfo> playerInfoMap = new LinkedHashMap<>();
    private final HolderLookup.Provider registries = new HolderLookup.Provider() { };
    public final List<String> sentChat = new ArrayList<>();
    public final List<String> sentCommands = new ArrayList<>();
    /** Custom payloads sent to the server, each as its channel and encoded bytes. */
    public final List<Map.Entry<Identifier, FriendlyByteBuf>> sentPayloads = new ArrayList<>();
    /** Channels the server said it accepts. */
    public final Set<Identifier> serverChannels = new HashSet<>();

    public ClientPacketListener(Minecraft minecraft, GameProfile localGameProfile) {
        this.localGameProfile = localGameProfile;
        // The local player is in the tab list from the start here; Minecraft fills it from server
        // packets.
        addPlayer(new PlayerInfo(localGameProfile, 0));
    }

    public GameProfile getLocalGameProfile() {
        return localGameProfile;
    }

    public void addPlayer(PlayerInfo info) {
        playerInfoMap.put(info.getProfile().id(), info);
    }

    public PlayerInfo getPlayerInfo(UUID id) {
        return playerInfoMap.get(id);
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }

    public void sendChat(String message) {
        sentChat.add(message);
    }

    public void sendCommand(String command) {
        sentCommands.add(command);
    }
}
