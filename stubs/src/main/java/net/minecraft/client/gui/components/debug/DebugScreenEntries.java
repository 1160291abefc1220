// Stand-in for Minecraft's DebugScreenEntries: ids of the debug overlays.
package net.minecraft.client.gui.components.debug;

import net.minecraft.resources.Identifier;

public final class DebugScreenEntries {

    public static final Identifier ENTITY_HITBOXES = Identifier.withDefaultNamespace("entity_hitboxes");

    private DebugScreenEntries() {
    }
}
