// Stand-in for Fabric API's HudElement: something a mod draws on the HUD each frame.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface HudElement {

    void extractRenderState(GuiGraphicsExtractor context, DeltaTracker deltaTracker);
}
