package it.mivaria.client.hud;

import it.mivaria.client.CharlieClient;
import it.mivaria.client.module.HudModule;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Avvia un frame di rendering degli overlay e disegna i moduli HUD abilitati.
 */
public final class HudRenderer {

    private HudRenderer() {
    }

    public static void render(GuiGraphicsExtractor context) {
        // Advances the shared frame counter before any module draws, so every module in this frame
        // sees the same frame.
        HudModule.nextFrame();
        // Waypoints are drawn first, so HUD modules are painted over them.
        WaypointRenderer.render(context);
        for (HudModule module : CharlieClient.getModuleManager().getHudModules()) {
            if (module.isEnabled()) {
                module.renderHud(context);
            }
        }
    }
}
