/*
 * Tracks which players in the current world run this client, as a set of UUIDs that is cleared on
 * join and disconnect and replaced by each users payload from the server. init registers both
 * payload types and the receiver and connection handlers. tick has to be called every client tick,
 * because it drives the hello countdown that join starts. On join the player's own UUID is added
 * and HELLO_TICKS is armed. tick then sends a single hello as soon as the channel can send, or
 * gives up silently once the countdown reaches zero.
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
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Client side of the presence protocol: {@code charlieclient:hello} (C2S, sent once with the mod
 * version) and {@code charlieclient:users} (S2C, list of the world's launcher users). The cache is
 * read via {@link #isLauncherUser}.
 */
public final class CharlieNetworking {
    /**
     * Caps how many UUIDs readUsers decodes, whatever count the sender declares.
     */
    private static final int MAX_USERS = 4096;
    /**
     * Number of ticks tick keeps polling canSend before it drops the hello unsent.
     */
    private static final int HELLO_TICKS = 100; // ~5s after join
    private static final Set<UUID> launcherUsers = Collections.synchronizedSet(new HashSet<>());
    /**
     * Zero or less means no hello is pending. It is set on join, counted down by tick, and zeroed
     * after sending or on disconnect.
     */
    private static int helloTicksLeft;

    private CharlieNetworking() {
    }

    public static boolean isLauncherUser(UUID uuid) {
        return uuid != null && launcherUsers.contains(uuid);
    }

    public static int knownUsers() {
        return launcherUsers.size();
    }

    public static void init() {
        PayloadTypeRegistry.playC2S().register(HelloPayload.ID, HelloPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(UsersPayload.ID, UsersPayload.CODEC);

        ClientPlayNetworking.registerGlobalReceiver(UsersPayload.ID, (payload, context) -> {
            // Cleared first because each users payload carries the complete list, not a delta.
            launcherUsers.clear();
            launcherUsers.addAll(payload.users());
            // We run the mod ourselves, so mark our own UUID as well.
            addSelf(context.player() == null ? null : context.player().method_5667());
        });

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            launcherUsers.clear();
            // Adding our own UUID at join makes isLauncherUser true for ourselves before any users
            // payload arrives.
            addSelf(handler.method_2879() == null ? null : profileId(handler.method_2879()));
            helloTicksLeft = HELLO_TICKS;
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            launcherUsers.clear();
            helloTicksLeft = 0;
        });
    }

    /** Called every client tick: sends the hello once the channel is open. */
    public static void tick() {
        if (helloTicksLeft <= 0) return;
        helloTicksLeft--;
        // Until the server has advertised the hello channel this stays false, so only the
        // countdown runs down.
        if (ClientPlayNetworking.canSend(HelloPayload.ID)) {
            ClientPlayNetworking.send(new HelloPayload(modVersion()));
            // Zeroing here keeps the hello to one send per connection.
            helloTicksLeft = 0;
        }
    }

    private static void addSelf(UUID uuid) {
        if (uuid != null) launcherUsers.add(uuid);
    }

    private static String modVersion() {
        return FabricLoader.getInstance().getModContainer("charlieclient")
                .map(c -> c.getMetadata().getVersion().getFriendlyString())
                .orElse("unknown");
    }

    private static List<UUID> readUsers(class_2540 buf) {
        int declared = buf.readInt();
        // Bounds the count by the cap and by the bytes actually present, at 16 bytes per UUID. For
        // example, declared 10 with 40 readable bytes gives 40/16 = 2. A negative declared value
        // gives 0.
        int count = Math.max(0, Math.min(Math.min(declared, MAX_USERS), buf.readableBytes() / 16));
        List<UUID> users = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            users.add(new UUID(buf.readLong(), buf.readLong()));
        }
        // Leftover bytes are passed to method_52994, e.g. the 8 trailing bytes left after 2 UUIDs
        // were read from 40.
        if (buf.readableBytes() > 0) buf.method_52994(buf.readableBytes());
        return users;
    }

    private static UUID profileId(GameProfile profile) {
        return profile.getId();
    }

    /** C2S: launcher client greeting with its version. */
    public record HelloPayload(String version) implements class_8710 {
        public static final class_8710.class_9154<HelloPayload> ID =
                new class_8710.class_9154(class_2960.method_43902("charlieclient", "hello"));

        /** Writes and reads the version as a string of at most 32 characters. */
        public static final class_9139<class_2540, HelloPayload> CODEC = class_8710.method_56484(
                (payload, buf) -> buf.method_10788(payload.version(), 32),
                buf -> new HelloPayload(buf.method_10800(32)));

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /** S2C: list of UUIDs of players in the world with the launcher. */
    public record UsersPayload(List<UUID> users) implements class_8710 {
        public static final class_8710.class_9154<UsersPayload> ID =
                new class_8710.class_9154(class_2960.method_43902("charlieclient", "users"));

        public static final class_9139<class_2540, UsersPayload> CODEC = class_8710.method_56484(
                (payload, buf) -> write(payload, buf),
                buf -> read(buf));

        private static void write(UsersPayload payload, class_2540 buf) {
            // Layout is an int count followed by two longs per UUID, the order readUsers decodes.
            buf.method_53002(payload.users().size());
            for (UUID uuid : payload.users()) {
                buf.method_52974(uuid.getMostSignificantBits());
                buf.method_52974(uuid.getLeastSignificantBits());
            }
        }

        private static UsersPayload read(class_2540 buf) {
            return new UsersPayload(readUsers(buf));
        }

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
}
