/*
 * Prefixes a badge to the tab-list name of selected players, after vanilla has computed that name.
 * Whether a player qualifies is decided by the badge module from the profile id. Entries are left
 * unchanged when the client is not authorized, the module is missing or disabled, or the entry has
 * no profile.
 */
package it.mivaria.client.mixin;

import com.mojang.authlib.GameProfile;

import it.mivaria.client.CharlieClient;
import it.mivaria.client.module.modules.LauncherBadgeModule;

import java.util.UUID;

import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Se l'utente ha abilitato il modulo {@link LauncherBadgeModule}, aggiunge un badge
 * visivo accanto al nick dei giocatori della tab list. La logica di decisione sta
 * nel modulo, configurabile.
 */
@Mixin(PlayerTabOverlay.class)
public abstract class PlayerListHudMixin {

    @Inject(method = "getNameForDisplay", at = @At("RETURN"), cancellable = true)
    private void charlieclient$launcherBadge(PlayerInfo entry, CallbackInfoReturnable<Component> cir) {
        if (!CharlieClient.isAuthorized()) return;
        LauncherBadgeModule module = LauncherBadgeModule.getInstance();
        if (module == null || !module.isEnabled()) return;
        // A profile is needed to read the id, so entries without one are skipped before
        // shouldBadge is asked.
        if (entry.getProfile() == null) return;
        if (!module.shouldBadge(charlieclient$profileId(entry.getProfile()))) return;

        // This wraps the name instead of replacing it. The vanilla component is appended last and
        // keeps its own styling, giving badge, then a space, then the name.
        cir.setReturnValue(Component.empty()
                .append(module.badge())
                .append(Component.literal(" "))
                .append(cir.getReturnValue()));
    }

    private static UUID charlieclient$profileId(GameProfile profile) {
        return profile.id();
    }
}
