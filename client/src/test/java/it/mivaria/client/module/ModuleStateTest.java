/*
 * Checks that module on/off states are read from charlieclient.json at start and written back to
 * it. Also checks that an unreadable file is renamed and ignored. Under name order the broken-file
 * test runs first, since b sorts before m. That test loads the config and builds a ModuleManager
 * by hand instead of starting the client. Each test wipes the game directory first, so neither
 * sees the other's file.
 */
package it.mivaria.client.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import it.mivaria.client.CharlieClient;
import it.mivaria.client.TestClient;
import it.mivaria.client.config.ConfigManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Modules and their saved on/off state. Runs in name order: the broken file is read first, at start. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class ModuleStateTest {

    /**
     * Resolved once from the Fabric config directory; both tests write and read this same file.
     */
    private static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("charlieclient.json");

    @Test
    void modulesLoadSavedStatesAndWriteThemBackOnStop() throws Exception {
        TestClient.wipeGameDir();
        Files.createDirectories(CONFIG.getParent());
        // Only fps and crosshair are listed, so every other module must fall back to its default.
        Files.writeString(CONFIG, "{\"moduleStates\": {\"fps\": false, \"crosshair\": true}}");

        Minecraft client = TestClient.start();
        ModuleManager manager = CharlieClient.getModuleManager();
        List<String> ids = manager.getModules().stream().map(Module::getId).toList();
        // The registration order is asserted exactly, so adding, removing or reordering a module
        // breaks this list.
        assertEquals(List.of("zoom", "fps", "coords", "ping", "clock", "direction", "cps", "memory", "keystrokes",
                "armor", "togglesprint", "fullbright", "crosshair", "hitbox", "selfnametag", "launcherbadge",
                "chattimestamp", "chathistory", "chatrestore", "autotext", "waypoint"), ids);
        assertFalse(module(manager, "fps").isEnabled());
        assertTrue(module(manager, "crosshair").isEnabled());
        assertTrue(module(manager, "zoom").isEnabled(), "a module absent from the file keeps its default");
        // waypoint gets a first-seen mark at this start, and the saved file must then carry that
        // mark under newSince.
        assertTrue(ModuleManager.isNew("waypoint"), "first sighting starts the NOVITÀ week");

        module(manager, "coords").toggle();
        // The toggle is saved here, and the client is stopped before the file is read back.
        manager.saveStates();
        client.stop();

        var states = JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject().getAsJsonObject("moduleStates");
        // Toggling coords once must store it as true, while fps keeps the false value it had in
        // the file.
        assertTrue(states.get("coords").getAsBoolean());
        assertFalse(states.get("fps").getAsBoolean());
        assertTrue(JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject()
                .getAsJsonObject("newSince").has("waypoint"));
    }

    @Test
    void brokenConfigIsMovedAsideAndDefaultsKept() throws Exception {
        TestClient.wipeGameDir();
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "{ not json");

        // Loads the config directly, without a client, so the manager below sees whatever load
        // leaves after the parse failure.
        ConfigManager.load();
        ModuleManager manager = new ModuleManager();
        manager.init();

        // The unreadable file must now sit beside the config under the .broken suffix.
        assertTrue(Files.exists(CONFIG.resolveSibling("charlieclient.json.broken")));
        // fps on and crosshair off are the defaults, the opposite of what the other test writes to
        // the file.
        assertTrue(module(manager, "fps").isEnabled());
        assertFalse(module(manager, "crosshair").isEnabled());
    }

    /**
     * Finds a module by id and throws NoSuchElementException when none matches.
     */
    private static Module module(ModuleManager manager, String id) {
        return manager.getModules().stream().filter(m -> m.getId().equals(id)).findFirst().orElseThrow();
    }
}
