/*
 * Shows entity hitboxes in a user-chosen colour. Its settings are a keybind and a colour stored in
 * the shared config, and the colour is handed to a renderer as float RGB by the getters. Turning
 * the module on or off asks the client to rebuild its debug entry list.
 */
package it.mivaria.client.module.modules;

import it.mivaria.client.CharlieClient;
import it.mivaria.client.config.Config;
import it.mivaria.client.config.ConfigManager;
import it.mivaria.client.module.setting.Setting;

import java.util.List;

import net.minecraft.client.Minecraft;

public class HitboxModule extends it.mivaria.client.module.Module {

	private static HitboxModule instance;

	public HitboxModule() {
		super("hitbox", "Hitbox", "Mostra le hitbox delle entità, con colore a scelta.", false);
		instance = this;
	}

	public static HitboxModule getInstance() {
		return instance;
	}

	@Override
	public List<Setting> getSettings() {
		return List.of(
				new Setting.Keybind("toggle_key", "Tasto rapido", CharlieClient.getToggleHitboxKey()),
				new Setting.Color("color", "Colore hitbox", false,
						() -> ConfigManager.get().hitbox.color,
						v -> { ConfigManager.get().hitbox.color = v; ConfigManager.save(); }));
	}

	@Override
	public void resetSettings() {
		// Swaps in a defaults object and saves, then clears each keybind setting among the freshly
		// built settings.
		ConfigManager.get().hitbox = new Config.HitboxSettings();
		ConfigManager.save();
		for (Setting setting : getSettings()) {
			if (setting instanceof Setting.Keybind keybind) keybind.clear();
		}
	}

	@Override
	protected void onEnabled() {
		refreshDebugRenderers();
	}

	@Override
	protected void onDisabled() {
		refreshDebugRenderers();
	}

	/** Forza il rebuild dei debug renderer. */
	private void refreshDebugRenderers() {
		Minecraft client = Minecraft.getInstance();
		// Skips the rebuild when the client or its debug entry list is null.
		if (client != null && client.debugEntries != null) client.debugEntries.rebuildCurrentList();
	}

	/** Componenti RGB del colore (0-1) per il renderer. */
	public float getRed()   { return ((ConfigManager.get().hitbox.color >> 16) & 0xFF) / 255.0f; }
	/**
	 * Each getter takes one byte and ignores alpha: 0xFF8040 gives red 1.0, green about 0.502,
	 * blue about 0.251.
	 */
	public float getGreen() { return ((ConfigManager.get().hitbox.color >> 8) & 0xFF) / 255.0f; }
	public float getBlue()  { return (ConfigManager.get().hitbox.color & 0xFF) / 255.0f; }
}
