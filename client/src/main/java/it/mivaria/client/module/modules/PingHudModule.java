/*
 * Shows the local player's latency, read from the connection's player-list entry for their UUID;
 * text(), shared by width and render, falls back to a placeholder when any lookup is missing.
 */
package it.mivaria.client.module.modules;

import it.mivaria.client.module.HudModule;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.PlayerInfo;

/** HUD: mostra il ping (latenza) verso il server. */
public class PingHudModule extends HudModule {

    public PingHudModule() {
        super("ping", "Ping", "Mostra la latenza verso il server.", false, 4, 32);
    }

    private String text(Minecraft client) {
        // -1 means no value and stays when there is no player, no connection, or no entry for the
        // player's UUID.
        int ping = -1;
        if (client.player != null && client.getConnection() != null) {
            PlayerInfo entry = client.getConnection().getPlayerInfo(client.player.getUUID());
            if (entry != null) ping = entry.getLatency();
        }
        // A latency of 0 or more prints as e.g. "42 ms"; any negative value, including the -1
        // default, yields "Ping: -".
        return ping >= 0 ? ping + " ms" : "Ping: -";
    }

    /**
     * Width follows whichever of the two texts is currently shown, plus 6 pixels.
     */
    @Override public int getWidth(Minecraft client) { return client.font.width(text(client)) + 6; }
    @Override public int getHeight(Minecraft client) { return 12; }

    @Override
    public void render(GuiGraphicsExtractor context, Minecraft client, int x, int y) {
        drawLine(context, client, text(client), x, y);
    }
}
