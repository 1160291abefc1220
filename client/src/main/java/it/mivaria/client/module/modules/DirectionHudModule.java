/*
 * Text HUD naming the player's facing plus its axis sign, e.g. NORTH gives "Nord (-Z)", with a
 * placeholder when there is no player.
 */
package it.mivaria.client.module.modules;

import it.mivaria.client.module.TextHudModule;

import net.minecraft.client.Minecraft;

public class DirectionHudModule extends TextHudModule {

	public DirectionHudModule() {
		super("direction", "Bussola", "Mostra la direzione in cui stai guardando.", false, 4, 60);
	}

	@Override
	protected String text(Minecraft client) {
		if (client.player == null) return "Direzione: -";
		return switch (client.player.getDirection()) {
			case NORTH -> "Nord (-Z)";
			case SOUTH -> "Sud (+Z)";
			case EAST -> "Est (+X)";
			case WEST -> "Ovest (-X)";
			// Any other direction value shows a dash.
			default -> "-";
		};
	}
}
