package it.mivaria.client;

import it.mivaria.client.license.LauncherGate;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;

import org.mockito.MockedStatic;
import org.mockito.Mockito;

/** Starts the mod as the loader does, behind the launcher check, in a fresh game folder. */
public final class TestClient {

    private TestClient() {
    }

    /** Empties the game folder (each test class runs in its own JVM). */
    public static void wipeGameDir() throws IOException {
        // Nothing to do when the folder does not exist yet.
        Path dir = FabricLoader.getInstance().getGameDir();
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            // Deepest paths come first, so each folder is already empty when it is deleted.
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
        }
    }

    /** The check passes only inside this call: the mod initializes as if launched by the launcher. */
    public static Minecraft start() {
        // The static mock is closed when this block ends, so the check passes only while the mod
        // initializes.
        try (MockedStatic<LauncherGate> gate = Mockito.mockStatic(LauncherGate.class)) {
            gate.when(LauncherGate::verify).thenReturn(true);
            new CharlieClient().onInitializeClient();
        }
        return Minecraft.getInstance();
    }

    /** Starts the mod in a clean game folder and joins a server. */
    public static Minecraft startInGame() throws IOException {
        // Wiped first, so the mod starts with no saved config or options from an earlier run.
        wipeGameDir();
        Minecraft client = start();
        client.join(new ServerData("Test", "test.server.example", ServerData.Type.OTHER));
        return client;
    }
}
