/*
 * Tracks which players the server reports as using this mod and sends the mod version to the
 * server once per connection. JOIN clears the set, adds the local profile's UUID and starts a
 * countdown of HELLO_TICKS that tick() uses up. The users packet replaces the set on the client
 * thread and re-adds the local player. DISCONNECT clears the set and stops the countdown. tick()
 * must be called every client tick for the hello to go out.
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
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public final class CharlieNetworking {
    private CharlieNetworking() {
    }

    private static final int MAX_USERS = 4096;
    private static final int HELLO_TICKS = 100;

    /**
     * Synchronized so calls from different threads see a consistent set; the clear followed by
     * addAll in the users handler is still two separate steps.
     */
    private static final Set<UUID> launcherUsers = Collections.synchronizedSet(new HashSet<>());
    private static int helloTicksLeft;

    public static boolean isLauncherUser(UUID uuid) {
        return uuid != null && launcherUsers.contains(uuid);
    }

    public static int knownUsers() {
        return launcherUsers.size();
    }

    public static void init() {
        ClientPlayNetworking.registerGlobalReceiver(USERS_ID, (client, handler, buf, responseSender) -> {
            List<UUID> users = readUsers(buf);
            client.execute(() -> {
                launcherUsers.clear();
                launcherUsers.addAll(users);
                addSelf(client.field_1724 == null ? null : client.field_1724.method_5667());
            });
        });

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            launcherUsers.clear();
            addSelf(handler.method_2879() == null ? null : profileId(handler.method_2879()));
            helloTicksLeft = HELLO_TICKS;
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            launcherUsers.clear();
            helloTicksLeft = 0;
        });
    }

    public static void tick() {
        if (helloTicksLeft <= 0) {
            return;
        }

        // Retry for a limited number of ticks until the server accepts the hello channel
        helloTicksLeft--;
        if (!ClientPlayNetworking.canSend(HELLO_ID)) {
            return;
        }

        class_2540 buf = PacketByteBufs.create();
        buf.method_10788(modVersion(), 32);
        ClientPlayNetworking.send(HELLO_ID, buf);
        // Zeroing after the send makes the hello one-shot; if canSend never turns true within
        // HELLO_TICKS ticks, no hello is sent for that connection.
        helloTicksLeft = 0;
    }

    private static void addSelf(UUID uuid) {
        if (uuid != null) {
            launcherUsers.add(uuid);
        }
    }

    private static String modVersion() {
        return FabricLoader.getInstance().getModContainer("charlieclient")
                .map(container -> container.getMetadata().getVersion().getFriendlyString())
                .orElse("unknown");
    }

    private static List<UUID> readUsers(class_2540 buf) {
        int declared = buf.readInt();
        // The count is capped by MAX_USERS and by how many 16-byte UUIDs the buffer still holds,
        // and a negative declared count becomes 0. For example, declared 10 with 100 readable
        // bytes reads 6 UUIDs. Any leftover bytes are then skipped.
        int count = Math.max(0, Math.min(Math.min(declared, MAX_USERS), buf.readableBytes() / 16));
        List<UUID> users = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            users.add(new UUID(buf.readLong(), buf.readLong()));
        }
        if (buf.readableBytes() > 0) {
            buf.skipBytes(buf.readableBytes());
        }
        return users;
    }

    private static final class_2960 HELLO_ID = class_2960.method_43902("charlieclient", "hello");
    private static final class_2960 USERS_ID = class_2960.method_43902("charlieclient", "users");

    private static UUID profileId(GameProfile profile) {
        return profile.getId();
    }
}
