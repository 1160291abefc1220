/*
 * Builds, holds and drives the client's modules. init constructs each module through a factory,
 * applies the enabled states saved in the config, and then updates the new-module markers; the
 * other methods read the list that init fills. tick calls onTick only on enabled modules.
 * saveStates writes every module's state back and saves once. The HUD subset is built on first
 * request and then cached.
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

public class ModuleManager {

    // Moduli segnati come "nuovi". Il momento della prima scoperta viene
    // registrato in Config.newSince e gestisce automaticamente la scadenza:
    // oltre NEW_FOR_MS dalla prima scoperta il modulo non è più "nuovo".
    private static final Set<String> NEW_MODULES = Set.of("waypoint");

    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
     */
    private static final long NEW_FOR_MS = 7L * 24 * 60 * 60 * 1000;
    /**
     * Modules keep their registration order, which is also the order used by tick, saveStates and
     * the HUD list.
     */
    private final List<Module> modules = new ArrayList<>();
    /**
     * Stays null until the first getHudModules call. It is then built once from modules and not
     * refreshed.
     */
    private List<HudModule> hudModules;

    public void init() {
        // Ogni modulo è isolato: se uno fallisce al caricamento gli altri
        // restano funzionanti.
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

        // Only ids that have a stored value are applied. A module with no entry keeps whatever
        // state its construction gave it.
        for (Module module : modules) {
            Boolean saved = ConfigManager.get().moduleStates.get(module.getId());
            if (saved != null) module.setEnabled(saved);
        }

        markNewModules();
    }

    // Registra la prima scoperta dei moduli nuovi e rimuove le voci di
    // moduli non più nuovi; salva solo se qualcosa è cambiato.
    private void markNewModules() {
        Map<String, Long> since = ConfigManager.get().newSince;
        boolean changed = false;
        long now = System.currentTimeMillis();
        for (String id : NEW_MODULES) {
            // An id is stamped only once. Later starts find the key and keep the first discovery
            // time, which is what lets the seven-day window run out.
            if (!since.containsKey(id)) {
                since.put(id, now);
                changed = true;
            }
        }
        // Drops stamps for ids that are no longer in NEW_MODULES. The |= operator keeps changed
        // true if the loop above already set it.
        changed |= since.keySet().removeIf(moduleId -> !NEW_MODULES.contains(moduleId));
        if (changed) ConfigManager.save();
    }

    /**
     * Un modulo è "nuovo" solo entro {@link #NEW_FOR_MS} dalla prima
     * scoperta registrata.
     */
    public static boolean isNew(String moduleId) {
        // Example: if "waypoint" was stamped at time T, it is new until T + 604,800,000 ms and not
        // new from then on. An id outside the set, or one with no stamp, is never new.
        if (!NEW_MODULES.contains(moduleId)) return false;
        Long since = ConfigManager.get().newSince.get(moduleId);
        return since != null && System.currentTimeMillis() - since < NEW_FOR_MS;
    }

    private void register(Supplier<Module> factory) {
        try {
            // Throwable is caught, so even an Error thrown while building a module only skips that
            // module. The failure is logged and nothing is added.
            modules.add(factory.get());
        } catch (Throwable t) {
            CharlieClient.LOGGER.error("Modulo non caricato, lo salto: {}", t.toString());
        }
    }

    /**
     * Returns a read-only view over the live list, so callers cannot add or remove modules.
     */
    public List<Module> getModules() { return Collections.unmodifiableList(modules); }

    public List<HudModule> getHudModules() {
        if (hudModules == null) {
            List<HudModule> result = new ArrayList<>();
            for (Module module : modules) {
                // Pattern matching keeps only HudModule subclasses, in registration order.
                if (module instanceof HudModule hud) result.add(hud);
            }
            hudModules = Collections.unmodifiableList(result);
        }
        return hudModules;
    }

    public void tick(Minecraft client) {
        // Disabled modules are skipped here, so onTick is only ever called while a module is
        // enabled.
        for (Module module : modules) {
            if (module.isEnabled()) module.onTick(client);
        }
    }

    public void saveStates() {
        for (Module module : modules) {
            // Every module's state is written, replacing any earlier value, and a single save
            // follows the loop.
            ConfigManager.get().moduleStates.put(module.getId(), module.isEnabled());
        }
        ConfigManager.save();
    }
}
