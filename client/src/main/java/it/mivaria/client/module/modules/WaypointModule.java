/*
 * Registers two key mappings on construction, then on each client tick polls them: one opens the
 * waypoint list, the other creates a waypoint at the player's position unless the manager is full
 * or another waypoint lies within the duplicate radius. The same tick tracks whether the player is
 * dead and asks the manager to mark the death point only on the alive-to-dead transition, if the
 * config option allows it. The settings list exposes both keys and the waypoint config values.
 * Each change writes into the shared config object and saves it at once.
 */
package it.mivaria.client.module.modules;

import it.mivaria.client.config.Config;
import it.mivaria.client.config.ConfigManager;
import it.mivaria.client.gui.WaypointsScreen;
import it.mivaria.client.module.setting.Setting;
import it.mivaria.client.util.ClientCompat;
import it.mivaria.client.util.KeyTrigger;
import it.mivaria.client.waypoint.Waypoint;
import it.mivaria.client.waypoint.WaypointManager;

import java.util.List;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Waypoint nel mondo.
 *
 * <p>Qui resta il "lavoro" del modulo: i tasti (crea / elenco), l'aggiunta sul posto
 * con il no-duplicati e il waypoint automatico alla morte.
 */
public class WaypointModule extends it.mivaria.client.module.Module {

    /**
     * Set by the constructor, so getInstance returns the most recently constructed module, or null
     * before any exists.
     */
    private static WaypointModule instance;

    /**
     * Distance passed to WaypointManager.nearbyHere; a new waypoint is refused when an existing
     * one is found within it.
     */
    private static final double DUPLICATE_RADIUS = 3.0;

    private final KeyMapping openKey;
    private final KeyMapping addKey;
    private final KeyTrigger openTrigger;
    private final KeyTrigger addTrigger;

    /**
     * Death state seen on the previous tick. Comparing it with the current state finds the single
     * tick where the player goes from alive to dead.
     */
    private boolean wasDead;

    public WaypointModule() {
        super("waypoint",
                "Waypoint",
                "Segna posti sul mondo e ritrovali a colpo d'occhio.",
                true);
        instance = this;
        // The mappings are registered once, here, and kept both for the triggers and for the
        // Keybind settings, which edit these same objects.
        openKey = KeyMappingHelper.registerKeyMapping(ClientCompat.newKey("key.charlieclient.waypoints", 5));
        addKey = KeyMappingHelper.registerKeyMapping(ClientCompat.newKey("key.charlieclient.add_waypoint", 17));
        openTrigger = new KeyTrigger(openKey);
        addTrigger = new KeyTrigger(addKey);
    }

    public static WaypointModule getInstance() {
        return instance;
    }

    /**
     * Reads through ConfigManager.get() on every call instead of caching. After resetSettings
     * swaps in a new WaypointSettings object, every lambda below sees the new one.
     */
    private static Config.WaypointSettings settings() {
        return ConfigManager.get().waypoint;
    }

    // ------------------------------------------------------------- ciclo di vita

    @Override
    public void onTick(Minecraft client) {
        // Order each tick: open the list, then add a waypoint, then check for death. The death
        // check runs even on ticks where a key fired.
        if (openTrigger.poll()) {
            ClientCompat.setScreen(client, new WaypointsScreen(null));
        }
        if (addTrigger.poll()) {
            addHere(client);
        }
        checkDeath(client);
    }

    @Override
    protected void onEnabled() {
        openTrigger.reset();
        addTrigger.reset();
        // Cleared so the next death check compares against alive rather than a state left from
        // before the module was enabled.
        wasDead = false;
    }

    // ------------------------------------------------------------------ azioni

    /** Crea un waypoint nella posizione attuale, se non ce n'è già uno vicino. */
    public void addHere(Minecraft client) {
        if (client.player == null) return;

        // The limit is checked before the duplicate search, so at the limit the player gets the
        // limit message even when standing on an existing waypoint.
        if (WaypointManager.isFull()) {
            feedback(client, Component.literal("Hai raggiunto il limite di 200 waypoint")
                    .withStyle(ChatFormatting.RED));
            return;
        }

        // When a nearby waypoint exists, nothing is created and its name is shown instead.
        Waypoint existing = WaypointManager.nearbyHere(client, DUPLICATE_RADIUS);
        if (existing != null) {
            feedback(client, Component.literal("Qui c'\u00e8 già ")
                    .withStyle(ChatFormatting.GRAY)
                    .append(Component.literal(existing.displayName()).withStyle(ChatFormatting.WHITE)));
            return;
        }

        // prepareHere builds the waypoint from the current position and add stores it. The name
        // shown in the message is read back from the built waypoint.
        Waypoint waypoint = WaypointManager.prepareHere(client);
        WaypointManager.add(waypoint);
        feedback(client, Component.literal("Waypoint ").withStyle(ChatFormatting.GRAY)
                .append(Component.literal(waypoint.displayName()).withStyle(ChatFormatting.WHITE))
                .append(Component.literal(" creato").withStyle(ChatFormatting.GRAY)));
    }

    /** Segna il punto della morte, una sola volta al passaggio dalla vita alla morte. */
    private void checkDeath(Minecraft client) {
        // With no player, dead is false, so wasDead also goes back to false while no player
        // exists.
        boolean dead = client.player != null && !client.player.isAlive();
        // wasDead is updated below whatever the option says. Turning the option on while already
        // dead therefore marks nothing: tick 1 alive, tick 2 dead (marked if enabled), tick 3
        // still dead, no mark.
        if (dead && !wasDead && settings().deathWaypoint) {
            WaypointManager.markDeath(client);
        }
        wasDead = dead;
    }

    /**
     * All player feedback goes to the overlay message through ClientCompat rather than to chat.
     */
    private static void feedback(Minecraft client, Component message) {
        ClientCompat.overlayMessage(client, message);
    }

    // ------------------------------------------------------------------ impostazioni

    @Override
    public List<Setting> getSettings() {
        // A new list is built on each call. Each entry holds lambdas that read and write through
        // settings(), so no value is copied into the Setting.
        return List.of(
                new Setting.Action("manage", "I tuoi waypoint", "Gestisci", () -> {
                    Minecraft client = Minecraft.getInstance();
                    // Opened from the settings with the current screen as parent. The key in
                    // onTick passes null instead.
                    ClientCompat.setScreen(client, new WaypointsScreen(ClientCompat.activeScreen(client)));
                }),
                new Setting.Keybind("add_key", "Tasto crea waypoint", addKey),
                new Setting.Keybind("open_key", "Tasto elenco waypoint", openKey),
                new Setting.Slider("max_distance", "Distanza massima", 100, 5000, 100, " m",
                        () -> settings().maxDistance, v -> {
                    settings().maxDistance = v;
                    ConfigManager.save();
                }),
                new Setting.Slider("scale", "Dimensione marker", 50, 200, 5, "%",
                        () -> settings().scale, v -> {
                    settings().scale = v;
                    ConfigManager.save();
                }),
                new Setting.Toggle("show_distance", "Mostra la distanza",
                        () -> settings().showDistance, v -> {
                    settings().showDistance = v;
                    ConfigManager.save();
                }),
                new Setting.Toggle("edge_markers", "Marker sui bordi dello schermo",
                        () -> settings().edgeMarkers, v -> {
                    settings().edgeMarkers = v;
                    ConfigManager.save();
                }),
                new Setting.Toggle("current_dimension", "Solo la dimensione corrente",
                        () -> settings().currentDimensionOnly, v -> {
                    settings().currentDimensionOnly = v;
                    ConfigManager.save();
                }),
                new Setting.Toggle("death_waypoint", "Segna il punto della morte",
                        () -> settings().deathWaypoint, v -> {
                    settings().deathWaypoint = v;
                    ConfigManager.save();
                })
        );
    }

    @Override
    public void resetSettings() {
        // Replaces the whole waypoint config with a fresh default object and saves it. Key
        // bindings live in the KeyMapping objects, not in this config, so they are reset
        // separately below.
        ConfigManager.get().waypoint = new Config.WaypointSettings();
        ConfigManager.save();
        for (Setting setting : getSettings()) {
            if (setting instanceof Setting.Keybind keybind) keybind.resetToDefault();
        }
    }
}
