package it.mivaria.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import it.mivaria.client.CharlieClient;

import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.fabricmc.loader.api.FabricLoader;

public final class ConfigManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("charlieclient.json");

    // Single background thread for the JSON writes: keeps disk I/O off the
    // client thread and keeps writes ordered. Daemon so it never blocks shutdown.
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "CharlieClient-config");
        t.setDaemon(true);
        return t;
    });

    private static Config config = new Config();
    private static boolean dirty;
    /** Bumped on every change (and on every load). Consumers compare versions
     *  to re-apply settings lazily. */
    private static int version;

    private ConfigManager() {
    }

    public static Config get() {
        return config;
    }

    public static int version() {
        return version;
    }

    public static void load() {
        // Incremented even when no file exists, so consumers holding an older version re-apply
        // settings after any load.
        version++;
        if (Files.exists(PATH)) {
            try {
                Config loaded = GSON.fromJson(Files.readString(PATH), Config.class);
                // fromJson returns null for an empty file; the defaults then stay in place.
                if (loaded != null) {
                    config = loaded;
                }
            } catch (IOException | JsonParseException e) {
                CharlieClient.LOGGER.error("Config illeggibile, riparto dai default", e);
                try {
                    // The unreadable file is renamed rather than kept, so the next save does not
                    // overwrite it, and a later load starts from defaults instead of failing
                    // again. A failed rename is ignored.
                    Files.move(PATH, PATH.resolveSibling(PATH.getFileName() + ".broken"),
                            StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException ignored) {
                }
            }
        }

        // A null moduleStates is treated as a corrupt config and replaces the whole object with
        // defaults; the checks below then find every field set.
        if (config.moduleStates == null) {
            config = new Config();
        }
        if (config.crosshair == null) {
            config.crosshair = new Config.CrosshairSettings();
        }
        if (config.hitbox == null) {
            config.hitbox = new Config.HitboxSettings();
        }
        if (config.newSince == null) {
            config.newSince = new HashMap<>();
        }
        if (config.hudPositions == null) {
            config.hudPositions = new HashMap<>();
        }
        if (config.hudScales == null) {
            config.hudScales = new HashMap<>();
        }
        if (config.chat == null) {
            config.chat = new Config.ChatSettings();
        }
        if (config.waypoint == null) {
            config.waypoint = new Config.WaypointSettings();
        }
        if (config.waypoints == null) {
            config.waypoints = new ArrayList<>();
        }
        // Drop malformed entries (no id).
        config.waypoints.removeIf(wp -> wp == null || wp.id == null || wp.id.isBlank());
        if (config.chat.autoText == null) {
            config.chat.autoText = Config.ChatSettings.defaultAutoText();
        }
        // Pad to at least four slots.
        while (config.chat.autoText.size() < 4) {
            config.chat.autoText.add("");
        }
    }

    public static void save() {
        // Mark dirty only; the actual write happens off-thread on flush(),
        // and once more on shutdown.
        dirty = true;
        // Only the flag and version change here, so save() is cheap enough to call every tick.
        // Repeated calls within one tick produce a single write.
        version++;
    }

    /** Snapshot the config and hand it to the background writer. Called each tick
     *  by {@link it.mivaria.client.CharlieClient}; no-op when nothing changed. */
    public static void flush() {
        if (!dirty) {
            return;
        }
        dirty = false;
        // The JSON is serialized here on the calling thread, so the writer never reads config
        // while the client is still changing it.
        String json = GSON.toJson(config);
        WRITER.execute(() -> write(json));
    }

    /** Queue any pending save and wait for the writer to finish. Called on client
     *  shutdown so a change made just before quitting is not lost. */
    public static void flushNow() {
        if (dirty) {
            dirty = false;
            String json = GSON.toJson(config);
            WRITER.execute(() -> write(json));
        }
        // After shutdown, any later flush() would have its execute rejected. Shutdown ends the
        // writer thread, so this must only run at client exit.
        WRITER.shutdown();
        try {
            // Waits at most three seconds; if the write is not done by then, it may be cut off
            // when the daemon thread dies.
            WRITER.awaitTermination(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Writes atomically: a temp file first, then a move. */
    private static void write(String json) {
        Path tmp = PATH.resolveSibling(PATH.getFileName() + ".tmp");
        try {
            Files.writeString(tmp, json);
            try {
                Files.move(tmp, PATH, StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                // Falls back to a plain replace on file systems without atomic moves; a crash
                // during this step could leave a partial file.
                Files.move(tmp, PATH, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            // Errors are only logged. The dirty flag was already cleared, so this change is not
            // retried until the next save().
            CharlieClient.LOGGER.error("Impossibile salvare la config", e);
        }
    }
}
