package it.mivaria.client.module.modules;

import net.minecraft.client.Minecraft;

/** Attiva la corsa permanente (equivale a tenere premuto il tasto scatto). */
public class ToggleSprintModule extends it.mivaria.client.module.Module {

	public ToggleSprintModule() {
		super("togglesprint", "Scatto automatico", "Corri sempre senza tenere premuto CTRL.", false);
	}

	/** Ad ogni tick tiene premuto il tasto scatto. */
	@Override
	public void onTick(Minecraft client) {
		if (client.player != null) {
			// Skipped when no player exists, so nothing is pressed on menus.
			client.options.keySprint.setDown(true);
		}
	}

	/** Rilascia il tasto alla disattivazione. */
	@Override
	protected void onDisabled() {
		Minecraft client = Minecraft.getInstance();
		if (client != null) {
			// Without this release, sprint would stay held after the module is turned off.
			client.options.keySprint.setDown(false);
		}
	}
}
