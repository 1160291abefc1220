/*
 * Shows the player's position with one decimal, or a dash when there is no player.
 */
package it.mivaria.client.module.modules;

import it.mivaria.client.module.TextHudModule;

import net.minecraft.client.Minecraft;

public class CoordsHudModule extends TextHudModule {

    public CoordsHudModule() {
        super("coords", "Coordinate", "Mostra le tue coordinate XYZ.", false, 4, 18);
    }

    @Override
    protected String text(Minecraft client) {
        if (client.player == null) return "XYZ: -";
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("XYZ: %.1f / %.1f / %.1f",
                client.player.getX(), client.player.getY(), client.player.getZ());
    }
}
