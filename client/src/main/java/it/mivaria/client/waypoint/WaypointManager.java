/*
 * Stores waypoints in the list held by the loaded config and saves changes through
 * ConfigManager.save. Each waypoint is tied to a server key (the lowercased server address, or
 * "local") and a dimension identifier, and prepare stamps both from the current state. shown()
 * filters visible waypoints and caches the result until the config version, the level object or
 * the dimension-only setting changes. add() ignores new waypoints once the limit is reached, and
 * markDeath() replaces any earlier death waypoint on the same server.
 */
package it.mivaria.client.waypoint;

import it.mivaria.client.config.Config;
import it.mivaria.client.config.ConfigManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.BlockPos;

public final class WaypointManager {
    public static final int MAX_WAYPOINTS = 200;

    /**
     * prepareHere chooses a color by index modulo the palette length, so the colors repeat every
     * 10 waypoints.
     */
    public static final int[] PALETTE = new int[] {
        0xFF4C8DFF, 0xFF34C759, 0xFFFFCC00, 0xFFFF9500, 0xFFFF3B30,
        0xFFAF52DE, 0xFF2FE0FF, 0xFFFF2D55, 0xFF5856D6, 0xFFFFFFFF
    };

    public static final int DEATH_COLOR = 0xFFFF3B30;

    private WaypointManager() {}

    private static Config.WaypointSettings settings() {
        return ConfigManager.get().waypoint;
    }

    public static List<Waypoint> all() {
        return ConfigManager.get().waypoints;
    }

    public static String currentServer(Minecraft client) {
        ServerData info = client.getCurrentServer();
        // A missing or blank address falls back to "local", so every session without one shares a
        // single key.
        if (info != null && info.ip != null && !info.ip.isBlank()) {
            return info.ip.toLowerCase(Locale.ROOT);
        }
        return "local";
    }

    public static String currentDimension(Minecraft client) {
        // Gives an empty string when no level is loaded, and waypoints prepared at that point
        // store that empty dimension.
        return client.level == null ? "" : client.level.dimension().identifier().toString();
    }

    public static List<Waypoint> forCurrentServer(Minecraft client) {
        String server = currentServer(client);
        List<Waypoint> result = new ArrayList<>();
        for (Waypoint wp : all()) {
            if (server.equals(wp.server)) result.add(wp);
        }
        // Sorted oldest first, so nearbyHere returns the earliest matching waypoint.
        result.sort(Comparator.comparingLong(wp -> wp.created));
        return result;
    }

    /**
     * Cached result of shown() together with the inputs it was built from; the starting version of
     * Integer.MIN_VALUE forces a build on the first call.
     */
    private static List<Waypoint> shownCache = List.of();
    private static int shownVersion = Integer.MIN_VALUE;
    private static Object shownWorld;
    private static boolean shownSameDimension;

    public static List<Waypoint> shown(Minecraft client) {
        boolean sameDimensionOnly = settings().currentDimensionOnly;
        int version = ConfigManager.version();
        // The level is compared by identity, so any new level object rebuilds the list. A cache
        // hit returns the same list instance every time, which callers share.
        if (version == shownVersion && client.level == shownWorld && sameDimensionOnly == shownSameDimension) {
            return shownCache;
        }

        String server = currentServer(client);
        String dimension = currentDimension(client);
        List<Waypoint> result = new ArrayList<>();
        for (Waypoint wp : all()) {
            if (!wp.visible) continue;
            if (!server.equals(wp.server)) continue;
            if (sameDimensionOnly && !dimension.equals(wp.dimension)) continue;
            result.add(wp);
        }
        shownCache = result;
        shownVersion = version;
        shownWorld = client.level;
        shownSameDimension = sameDimensionOnly;
        return result;
    }

    public static boolean isFull() {
        return all().size() >= MAX_WAYPOINTS;
    }

    public static Waypoint prepare(Minecraft client, String name, BlockPos pos, int color) {
        Waypoint wp = new Waypoint();
        wp.id = UUID.randomUUID().toString();
        wp.name = name;
        wp.x = pos.getX();
        wp.y = pos.getY();
        wp.z = pos.getZ();
        wp.color = color;
        wp.visible = true;
        wp.server = currentServer(client);
        wp.dimension = currentDimension(client);
        wp.created = System.currentTimeMillis();
        return wp;
    }

    public static Waypoint nearbyHere(Minecraft client, double radius) {
        if (client.player == null) return null;
        String dimension = currentDimension(client);
        BlockPos pos = client.player.blockPosition();
        // Squared distances are compared to avoid a square root: with radius 5 the limit is 25,
        // and a waypoint offset by (3, 4, 0) gives 9 + 16 = 25, which still matches.
        double limit = radius * radius;
        for (Waypoint wp : forCurrentServer(client)) {
            if (!dimension.equals(wp.dimension)) continue;
            double dx = wp.x - pos.getX();
            double dy = wp.y - pos.getY();
            double dz = wp.z - pos.getZ();
            if (dx * dx + dy * dy + dz * dz <= limit) return wp;
        }
        return null;
    }

    public static Waypoint prepareHere(Minecraft client) {
        // With 3 waypoints already on this server the index is 4, giving the name "Waypoint 4" and
        // PALETTE[4]; with 10 waypoints the index is 11, which wraps to PALETTE[1].
        int index = forCurrentServer(client).size() + 1;
        BlockPos pos = client.player == null ? BlockPos.ZERO : client.player.blockPosition();
        return prepare(client, "Waypoint " + index, pos, PALETTE[index % PALETTE.length]);
    }

    public static void add(Waypoint waypoint) {
        // When the list is full the waypoint is dropped without saving.
        if (isFull()) return;
        all().add(waypoint);
        save();
    }

    public static void remove(Waypoint waypoint) {
        // Matches by id rather than by object, so a copy with the same id also removes the stored
        // entry.
        all().removeIf(wp -> wp.id.equals(waypoint.id));
        save();
    }

    public static void save() {
        ConfigManager.save();
    }

    public static void markDeath(Minecraft client) {
        if (client.player == null) return;
        String server = currentServer(client);
        // Removes earlier death waypoints for this server in every dimension before the new one is
        // added.
        all().removeIf(wp -> wp.death && server.equals(wp.server));
        Waypoint wp = prepare(client, "Morte", client.player.blockPosition(), DEATH_COLOR);
        wp.death = true;
        all().add(wp);
        save();
    }
}
