package it.mivaria.client.module.modules;

import it.mivaria.client.net.CharlieNetworking;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;

public class LauncherBadgeModule extends it.mivaria.client.module.Module {

	/** Font dedicato al glifo del badge. */
	private static final Identifier BADGE_FONT = Identifier.fromNamespaceAndPath("charlieclient", "badge");
	/** Codepoint Private Use Area mappato sul badge nel font. */
	private static final String BADGE_GLYPH = "\uE000";
	/** Badge come componente renderizzabile: glifo col font dedicato. */
	private static final Component BADGE = Component.literal(BADGE_GLYPH)
			.setStyle(Style.EMPTY.withFont(new FontDescription.Resource(BADGE_FONT)));

	private static LauncherBadgeModule instance;

	public LauncherBadgeModule() {
		super("launcherbadge", "Badge launcher (beta)", "Segna nel TAB chi gioca col Charlie Launcher.", true);
		instance = this;
	}

	public static LauncherBadgeModule getInstance() {
		return instance;
	}

	/** Vero per l'utente locale e per chiunque sia registrato come utente launcher. */
	public boolean shouldBadge(UUID uuid) {
		if (uuid == null) return false;
		// The local player is always badged, even if not reported by the network as a launcher
		// user.
		return uuid.equals(selfUuid()) || CharlieNetworking.isLauncherUser(uuid);
	}

	/** Icona da anteporre al nome. */
	public Component badge() {
		return BADGE;
	}

	private static UUID selfUuid() {
		LocalPlayer player = Minecraft.getInstance().player;
		// Returns null before the player exists, so only launcher users can match then.
		return player == null ? null : player.getUUID();
	}
}
