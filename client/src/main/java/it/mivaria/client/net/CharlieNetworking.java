/*
 * Tracks which players in the current session also run this mod, using two custom payloads: a
 * serverbound hello that carries the mod version and a clientbound list of player UUIDs. Joining a
 * server clears the set, adds the local player and starts a hello countdown, which tick() runs
 * down until the hello channel becomes sendable. A received user list replaces the whole set, and
 * disconnecting clears it and cancels any pending hello. init() must run before any connection so
 * that the payload types and handlers exist, and tick() must be called once per client tick.
 */
package it.mivaria.client.net;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Presence detection for Charlie Client Launcher users. Only the mod version is sent to the
 * server, and only once the server can receive it; the received user list has a hard size cap.
 */
public final class CharlieNetworking {
    /**
     * Caps how many UUIDs are decoded from one list: a declared count of 10000 yields at most 4096
     * entries.
     */
    private static final int MAX_USERS = 4096;
    /**
     * Ticks to wait for the server to accept the hello channel; at the usual 20 ticks per second
     * that is about five seconds, after which no hello is sent.
     */
    private static final int HELLO_TICKS = 100;

    /**
     * Each call on the set is synchronized, but the clear followed by addAll in the handlers is
     * two separate calls.
     */
    private static final Set<UUID> launcherUsers = Collections.synchronizedSet(new HashSet<>());
    /**
     * Zero or less means no hello is pending.
     */
    private static int helloTicksLeft;

    private CharlieNetworking() {}

    public static boolean isLauncherUser(UUID uuid) {
        return uuid != null && launcherUsers.contains(uuid);
    }

    public static int knownUsers() {
        return launcherUsers.size();
    }

    public static void init() {
        // Both types must be registered with their codecs before either payload can be sent or
        // received.
        PayloadTypeRegistry.serverboundPlay().register(HelloPayload.ID, HelloPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(UsersPayload.ID, UsersPayload.CODEC);

        ClientPlayNetworking.registerGlobalReceiver(UsersPayload.ID, (payload, context) -> {
            launcherUsers.clear();
            // The server's list fully replaces the set, and the local player is added back
            // afterwards so it always counts as a user.
            launcherUsers.addAll(payload.users());
            addSelf(context.player() == null ? null : context.player().getUUID());
        });
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            launcherUsers.clear();
            addSelf(handler.getLocalGameProfile() == null ? null : profileId(handler.getLocalGameProfile()));
            // Restarts the hello countdown for each new connection.
            helloTicksLeft = HELLO_TICKS;
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            launcherUsers.clear();
            helloTicksLeft = 0;
        });
    }

    public static void tick() {
        if (helloTicksLeft <= 0) return;
        // The decrement comes before the send check, so the channel is checked at most 100 times.
        // If canSend first holds on the third tick, one hello is sent and the counter drops to
        // zero.
        helloTicksLeft--;
        if (ClientPlayNetworking.canSend(HelloPayload.ID)) {
            ClientPlayNetworking.send(new HelloPayload(modVersion()));
            helloTicksLeft = 0;
        }
    }

    private static void addSelf(UUID uuid) {
        if (uuid != null) launcherUsers.add(uuid);
    }

    private static String modVersion() {
        return FabricLoader.getInstance()
            .getModContainer("charlieclient")
            .map(container -> container.getMetadata().getVersion().getFriendlyString())
            .orElse("unknown");
    }

    private static List<UUID> readUsers(FriendlyByteBuf buf) {
        int declared = buf.readInt();
        // Each UUID takes 16 bytes, so the count is bounded by the bytes present: declared 5 with
        // 48 readable bytes gives 3. A negative declared value gives 0.
        int count = Math.max(0, Math.min(Math.min(declared, MAX_USERS), buf.readableBytes() / 16));
        List<UUID> users = new ArrayList<>(count);
        for (int i = 0; i < count; i++) users.add(new UUID(buf.readLong(), buf.readLong()));
        // Discards trailing bytes so that nothing is left unread once decoding ends.
        if (buf.readableBytes() > 0) buf.skipBytes(buf.readableBytes());
        return users;
    }

    private static UUID profileId(GameProfile profile) {
        return profile.id();
    }

    public record HelloPayload(String version) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<HelloPayload> ID = new CustomPacketPayload.Type<>(
            Identifier.fromNamespaceAndPath("charlieclient", "hello"));
        /**
         * The same 32-character limit is used for writing and reading the version string.
         */
        public static final StreamCodec<FriendlyByteBuf, HelloPayload> CODEC = CustomPacketPayload.codec(
            (payload, buf) -> buf.writeUtf(payload.version(), 32),
            buf -> new HelloPayload(buf.readUtf(32)));

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }

    public record UsersPayload(List<UUID> users) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<UsersPayload> ID = new CustomPacketPayload.Type<>(
            Identifier.fromNamespaceAndPath("charlieclient", "users"));
        public static final StreamCodec<FriendlyByteBuf, UsersPayload> CODEC = CustomPacketPayload.codec(
            (payload, buf) -> write(payload, buf),
            buf -> read(buf));

        private static void write(UsersPayload payload, FriendlyByteBuf buf) {
            // Wire format: an int count, then two longs per UUID (most significant bits first),
            // which is the layout readUsers expects.
            buf.writeInt(payload.users().size());
            for (UUID uuid : payload.users()) {
                buf.writeLong(uuid.getMostSignificantBits());
                buf.writeLong(uuid.getLeastSignificantBits());
            }
        }

        private static UsersPayload read(FriendlyByteBuf buf) {
            return new UsersPayload(readUsers(buf));
        }

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }
}
