// Stand-in for Minecraft's PlayerTabOverlay: the tab list of players.
package net.minecraft.client.gui.components;

import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;

public class PlayerTabOverlay {

    public Component getNameForDisplay(PlayerInfo info) {
        // Always the profile name; Minecraft prefers the tab-list display name and team
        // formatting.
        return Component.literal(info.getProfile().name());
    }
}
