/*
 * Sets up the mod on the client, but only after LauncherGate.verify passes. If it passes, the
 * config is loaded, modules are built, networking is started, and three key mappings, an
 * end-of-tick handler, a shutdown hook and a HUD layer are registered. Each tick, the handler
 * polls the menu and hitbox triggers, advances networking and modules, and finally flushes the
 * config so that saves from that tick are queued for writing. The static manager and key fields
 * stay null unless isAuthorized returns true.
 */
package it.mivaria.client;

import com.mojang.blaze3d.platform.InputConstants;

import it.mivaria.client.config.ConfigManager;
import it.mivaria.client.gui.ModMenuScreen;
import it.mivaria.client.hud.HudRenderer;
import it.mivaria.client.license.LauncherGate;
import it.mivaria.client.module.ModuleManager;
import it.mivaria.client.module.modules.HitboxModule;
import it.mivaria.client.net.CharlieNetworking;
import it.mivaria.client.util.KeyTrigger;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CharlieClient implements ClientModInitializer {

    public static final String MOD_ID = "charlieclient";
    public static final Logger LOGGER = LoggerFactory.getLogger("Charlie Client");

    /** Display name of the featured server entry. */
    public static final String FEATURED_NAME = "§9§lSponsorizzato";

    /** The server address to feature. */
    public static final String FEATURED_ADDRESS = "mc.featured.example";

    /**
     * Registered during class initialization, before onInitializeClient runs, so all three key
     * mappings below can share this category.
     */
    public static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath(MOD_ID, "general"));

    private static ModuleManager moduleManager;
    private static KeyMapping openMenuKey;
    private static KeyMapping zoomKey;
    private static KeyMapping toggleHitboxKey;
    /** Whether the launcher check passed; nothing is set up otherwise. */
    private static boolean authorized;

    public static boolean isAuthorized() {
        return authorized;
    }

    /**
     * Null until onInitializeClient gets past the launcher check, and it stays null if the check
     * fails.
     */
    public static ModuleManager getModuleManager() {
        return moduleManager;
    }

    public static KeyMapping getZoomKey() {
        return zoomKey;
    }

    public static KeyMapping getToggleHitboxKey() {
        return toggleHitboxKey;
    }

    @Override
    public void onInitializeClient() {
        // Charlie Client only runs when launched by the Charlie Launcher.
        // Otherwise the mod stays disabled: no HUD, no config, no networking.
        authorized = LauncherGate.verify();
        // Returning here skips every registration below, so no tick handler or HUD layer can touch
        // the null manager or key fields.
        if (!authorized) {
            LOGGER.warn("Charlie Client è disattivato: questa copia di Minecraft non è stata avviata dal Charlie Launcher. Scaricalo da https://download.example");
            return;
        }

        // Loading comes before the module manager is created, so anything read from
        // ConfigManager.get during init sees the saved file, or defaults if the file was missing
        // or unreadable.
        ConfigManager.load();

        moduleManager = new ModuleManager();
        moduleManager.init();

        CharlieNetworking.init();

        // The third argument is the default raw key code, which the player can rebind in Controls.
        openMenuKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.charlieclient.open_menu",
                InputConstants.Type.KEYBOARD,
                229,
                CATEGORY
        ));
        zoomKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.charlieclient.zoom",
                InputConstants.Type.KEYBOARD,
                6,
                CATEGORY
        ));
        // Unbound by default: only does something once the player picks a key for it
        // in the vanilla Controls menu.
        toggleHitboxKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.charlieclient.toggle_hitbox",
                InputConstants.Type.KEYBOARD,
                InputConstants.UNKNOWN.getValue(),
                CATEGORY
        ));

        KeyTrigger openMenuTrigger = new KeyTrigger(openMenuKey);
        KeyTrigger toggleHitboxTrigger = new KeyTrigger(toggleHitboxKey);

        // Order matters within one tick: key actions run first, then networking and modules, and
        // the config flush runs last.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (openMenuTrigger.poll()) {
                client.gui.setScreen(new ModMenuScreen(null));
            }
            if (toggleHitboxTrigger.poll()) {
                toggleHitbox(client);
            }
            CharlieNetworking.tick();
            moduleManager.tick(client);
            // Placed last so that a ConfigManager.save made earlier in this same tick is
            // serialized now rather than one tick later; flush does nothing when no save happened.
            ConfigManager.flush();
        });

        // Flush the config on exit so no change is lost if the
        // async writer hasn't reached it yet.
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> ConfigManager.flushNow());

        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath(MOD_ID, "hud"),
                (graphics, tickCounter) -> {
                    Minecraft mc = Minecraft.getInstance();
                    // Returns without drawing while the vanilla HUD is hidden, so the mod's
                    // overlay hides along with it.
                    if (mc.gui.hud.isHidden()) return;
                    HudRenderer.render(graphics);
                }
        );

        LOGGER.info("Charlie Client inizializzato ({} moduli)", moduleManager.getModules().size());
    }

    /**
     * Does nothing if HitboxModule has no instance. Otherwise it flips the module, saves module
     * states, and shows a green ON or red OFF overlay message that reads the state after the
     * toggle.
     */
    private static void toggleHitbox(Minecraft client) {
        HitboxModule hitbox = HitboxModule.getInstance();
        if (hitbox == null) return;
        hitbox.toggle();
        moduleManager.saveStates();
        // The message is skipped if the GUI is not available yet, but the toggle and save above
        // have still happened.
        if (client.gui != null) {
            client.gui.hud.setOverlayMessage(
                    Component.literal("Hitbox: ")
                            .append(Component.literal(hitbox.isEnabled() ? "ON" : "OFF")
                                    .withStyle(hitbox.isEnabled() ? ChatFormatting.GREEN : ChatFormatting.RED)),
                    false);
        }
    }
}
