/*
 * Disables the multiplayer screen's edit and delete buttons when the selected server's address
 * matches the client's featured address, but only while the client reports itself authorized. It
 * runs at the end of the selection-change handler, so it overrides whatever active state that
 * handler just set.
 */
package it.mivaria.client.mixin;

import it.mivaria.client.CharlieClient;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.multiplayer.ServerData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Disables two of the multiplayer screen's server buttons while the
 * selected entry is the featured server added by {@code ServerListMixin}.
 */
@Mixin(JoinMultiplayerScreen.class)
public abstract class MultiplayerScreenMixin {

    /**
     * Shadowed selected entry; when it is null, neither button is touched.
     */
    @Shadow
    private ServerData editingServer;

    @Shadow
    private Button editButton;

    @Shadow
    private Button deleteButton;

    @Inject(
            method = "onSelectedChange",
            at = @At("TAIL")
    )
    private void charlieclient$lockFeaturedButtons(CallbackInfo ci) {
        if (!CharlieClient.isAuthorized()) {
            return;
        }
        // The address check ignores case, so an entry differing only in letter case still locks
        // the buttons.
        if (this.editingServer != null && CharlieClient.FEATURED_ADDRESS.equalsIgnoreCase(this.editingServer.ip)) {
            // Each button is null-checked separately, so one missing button does not stop the
            // other being disabled.
            if (this.editButton != null) {
                this.editButton.active = false;
            }
            if (this.deleteButton != null) {
                this.deleteButton.active = false;
            }
        }
    }
}
