/*
 * Builds the list of modules, restores their saved on/off states from the config and tracks the
 * "new" badge window. init registers each factory through register, where a construction failure
 * is logged and skipped. It then applies the saved states and updates the first-seen timestamps in
 * the config. tick, getModules and getHudModules work only on the modules that loaded, and
 * saveStates writes their states back to the config.
 */
package it.mivaria.client.module;

import it.mivaria.client.CharlieClient;
import it.mivaria.client.config.ConfigManager;
import it.mivaria.client.module.modules.ArmorHudModule;
import it.mivaria.client.module.modules.AutoTextModule;
import it.mivaria.client.module.modules.ChatHistoryModule;
import it.mivaria.client.module.modules.ChatRestoreModule;
import it.mivaria.client.module.modules.ChatTimestampModule;
import it.mivaria.client.module.modules.ClockHudModule;
import it.mivaria.client.module.modules.CoordsHudModule;
import it.mivaria.client.module.modules.CpsHudModule;
import it.mivaria.client.module.modules.CrosshairModule;
import it.mivaria.client.module.modules.DirectionHudModule;
import it.mivaria.client.module.modules.FpsHudModule;
import it.mivaria.client.module.modules.FullbrightModule;
import it.mivaria.client.module.modules.HitboxModule;
import it.mivaria.client.module.modules.KeystrokesModule;
import it.mivaria.client.module.modules.LauncherBadgeModule;
import it.mivaria.client.module.modules.MemoryHudModule;
import it.mivaria.client.module.modules.PingHudModule;
import it.mivaria.client.module.modules.SelfNametagModule;
import it.mivaria.client.module.modules.ToggleSprintModule;
import it.mivaria.client.module.modules.WaypointModule;
import it.mivaria.client.module.modules.ZoomModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;

/**
 * Modules are loaded one by one: one that fails to construct is dropped from the list and logged,
 * the others keep working.
 */
public class ModuleManager {

    /**
     * Moduli riconoscibili come "new!" nel menu per una settimana dal primo avvio che li contiene.
     */
    private static final Set<String> NEW_MODULES = Set.of("waypoint");

    /**
     * Seven days in milliseconds: 604,800,000.
     */
    private static final long NEW_FOR_MS = 7L * 24 * 60 * 60 * 1000;

    /**
     * Holds the loaded modules in registration order, which is also the order used by tick and by
     * the getters.
     */
    private final List<Module> modules = new ArrayList<>();

    /**
     * Must run before tick or the getters, which otherwise see an empty list. Saved states are
     * applied only after every module has been constructed.
     */
    public void init() {
        register(ZoomModule::new);
        register(FpsHudModule::new);
        register(CoordsHudModule::new);
        register(PingHudModule::new);
        register(ClockHudModule::new);
        register(DirectionHudModule::new);
        register(CpsHudModule::new);
        register(MemoryHudModule::new);
        register(KeystrokesModule::new);
        register(ArmorHudModule::new);
        register(ToggleSprintModule::new);
        register(FullbrightModule::new);
        register(CrosshairModule::new);
        register(HitboxModule::new);
        register(SelfNametagModule::new);
        register(LauncherBadgeModule::new);
        register(ChatTimestampModule::new);
        register(ChatHistoryModule::new);
        register(ChatRestoreModule::new);
        register(AutoTextModule::new);
        register(WaypointModule::new);

        // Applica ON/OFF persistiti (chiavi = module.getId()).
        for (Module m : modules) {
            Boolean saved = ConfigManager.get().moduleStates.get(m.getId());
            // A module with no saved entry keeps the enabled state set by its own constructor.
            if (saved != null) m.setEnabled(saved);
        }
        markNewModules();
    }

    /**
     * Registra la prima vista dei moduli nuovi e toglie le voci dei moduli non più nuovi.
     * Scrive il config solo a un cambio vero.
     */
    private void markNewModules() {
        Map<String, Long> since = ConfigManager.get().newSince;
        boolean changed = false;
        long now = System.currentTimeMillis();
        for (String id : NEW_MODULES) {
            // A timestamp is written only the first time an id is seen, so the window counts from
            // the first launch that includes the module.
            if (!since.containsKey(id)) {
                since.put(id, now);
                changed = true;
            }
        }
        // Drops timestamps for ids no longer listed as new. The |= keeps changed true if it was
        // already set.
        changed |= since.keySet().removeIf(id -> !NEW_MODULES.contains(id));
        if (changed) ConfigManager.save();
    }

    /** {@code true} finché il modulo è nuovo (entro una settimana dal primo avvio che lo contiene). */
    public static boolean isNew(String moduleId) {
        if (!NEW_MODULES.contains(moduleId)) return false;
        Long since = ConfigManager.get().newSince.get(moduleId);
        // For example, a timestamp six days old gives true and one eight days old gives false. A
        // missing timestamp gives false.
        return since != null && System.currentTimeMillis() - since < NEW_FOR_MS;
    }

    private void register(Supplier<Module> factory) {
        // Catching Throwable also covers Errors thrown while a module is constructed. Only the
        // toString is logged, without the stack trace.
        try {
            modules.add(factory.get());
        } catch (Throwable t) {
            CharlieClient.LOGGER.error("Modulo non caricato, lo salto: {}", t.toString());
        }
    }

    public List<Module> getModules() {
        // Read-only view of the list, so callers cannot add or remove modules.
        return Collections.unmodifiableList(modules);
    }

    public List<HudModule> getHudModules() {
        // Builds a new list on each call.
        List<HudModule> result = new ArrayList<>();
        for (Module m : modules) if (m instanceof HudModule hud) result.add(hud);
        return result;
    }

    public void tick(Minecraft client) {
        for (Module m : modules) {
            if (m.isEnabled()) m.onTick(client);
        }
    }

    /** Persiste lo stato ON/OFF di tutti i moduli. */
    public void saveStates() {
        for (Module m : modules) {
            // Only loaded modules are written. Entries for modules that failed to load stay in
            // moduleStates as they were.
            ConfigManager.get().moduleStates.put(m.getId(), m.isEnabled());
        }
        ConfigManager.save();
    }
}
