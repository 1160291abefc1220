// Stand-in for Minecraft's EntityRenderDispatcher: whether entity hitboxes are drawn.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.debug.DebugScreenEntries;

public class EntityRenderDispatcher {

    public boolean shouldRenderHitboxes() {
        return Minecraft.getInstance().debugEntries.isCurrentlyEnabled(DebugScreenEntries.ENTITY_HITBOXES);
    }
}
