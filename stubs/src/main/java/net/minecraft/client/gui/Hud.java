// Stand-in for Minecraft's Hud: the in-game overlay (crosshair, overlay message, mod elements)
// with its chat and tab list.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class Hud {

    private final Minecraft minecraft;
    private final ChatComponent chat = new ChatComponent();
    private final PlayerTabOverlay tabList = new PlayerTabOverlay();
    private Component overlayMessage;

    public Hud(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public boolean isHidden() {
        return minecraft.options.hideGui;
    }

    public ChatComponent getChat() {
        return chat;
    }

    public PlayerTabOverlay getTabList() {
        return tabList;
    }

    /**
     * Here the animate flag is ignored and the message never times out, while the real one fades
     * after a few seconds and animate cycles its colour.
     */
    public void setOverlayMessage(Component message, boolean animate) {
        overlayMessage = message;
    }

    /** Draws the crosshair and overlay message unless hidden, then the registered elements in order. */
    public void extractRenderState(GuiGraphicsExtractor context, DeltaTracker deltaTracker) {
        if (!isHidden()) {
            extractCrosshair(context, deltaTracker);
            if (overlayMessage != null) {
                context.centeredText(minecraft.font, overlayMessage, context.guiWidth() / 2, context.guiHeight() - 68, 0xFFFFFFFF);
            }
        }
        HudElementRegistry.extractAll(context, deltaTracker);
    }

    private void extractCrosshair(GuiGraphicsExtractor context, DeltaTracker deltaTracker) {
        if (!minecraft.options.getCameraType().isFirstPerson()) return;
        context.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("hud/crosshair"),
                (context.guiWidth() - 15) / 2, (context.guiHeight() - 15) / 2, 15, 15);
    }
}
