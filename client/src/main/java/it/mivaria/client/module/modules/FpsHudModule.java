/*
 * Text HUD showing the client's current frame rate, e.g. "144 FPS".
 */
package it.mivaria.client.module.modules;

import it.mivaria.client.module.TextHudModule;

import net.minecraft.client.Minecraft;

public class FpsHudModule extends TextHudModule {

	public FpsHudModule() {
		super("fps", "Contatore FPS", "Mostra gli FPS correnti.", true, 4, 4);
	}

	@Override
	protected String text(Minecraft client) {
		return client.getFps() + " FPS";
	}
}
