/*
 * Holds two nametag flags in the shared config, one to show your own tag and one to hide others'.
 * They are read by the getters and edited by toggles that save on every change. Reset swaps in a
 * fresh defaults object and saves.
 */
package it.mivaria.client.module.modules;

import it.mivaria.client.config.Config;
import it.mivaria.client.config.ConfigManager;
import it.mivaria.client.module.setting.Setting;

import java.util.List;

/** Controlla i nametag: mostrare anche il proprio e/o nascondere quelli degli altri. */
public class SelfNametagModule extends it.mivaria.client.module.Module {

	private static SelfNametagModule instance;

	public SelfNametagModule() {
		super("selfnametag", "Nametag", "Mostra il tuo nome sopra la testa e/o nasconde quelli degli altri.", false);
		instance = this;
	}

	public static SelfNametagModule getInstance() {
		return instance;
	}

	/**
	 * Re-reads the config on each call, so after resetSettings the getters see the new object.
	 */
	private static Config.NametagSettings settings() {
		return ConfigManager.get().nametag;
	}

	/** Impostazione "mostra il mio nametag". */
	public boolean showSelf()   { return settings().showSelf; }
	/** Impostazione "nascondi i nametag degli altri". */
	public boolean hideOthers() { return settings().hideOthers; }

	@Override
	public List<Setting> getSettings() {
		return List.of(
				new Setting.Toggle("show_self", "Mostra il mio", () -> settings().showSelf,
						v -> { settings().showSelf = v; ConfigManager.save(); }),
				new Setting.Toggle("hide_others", "Nascondi quelli degli altri", () -> settings().hideOthers,
						v -> { settings().hideOthers = v; ConfigManager.save(); }));
	}

	@Override
	public void resetSettings() {
		ConfigManager.get().nametag = new Config.NametagSettings();
		ConfigManager.save();
	}
}
