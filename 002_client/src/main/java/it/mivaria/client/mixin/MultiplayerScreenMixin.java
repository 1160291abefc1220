package it.mivaria.client.mixin;

import it.mivaria.client.CharlieClient;

import net.minecraft.class_4185;
import net.minecraft.class_500;
import net.minecraft.class_642;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Disables two of the multiplayer screen's server buttons while the
 * selected entry is the featured server added by {@code ServerListMixin}.
 */
@Mixin(class_500.class)
public abstract class MultiplayerScreenMixin {

    /**
     * Currently selected server entry. It is null when nothing is selected.
     */
    @Shadow
    private class_642 field_3051;

    @Shadow
    private class_4185 field_3041;

    @Shadow
    private class_4185 field_3047;

    /**
     * Runs after vanilla updates button states, so this override wins.
     */
    @Inject(
            method = "method_20121",
            at = @At("TAIL")
    )
    private void charlieclient$lockFeaturedButtons(CallbackInfo ci) {
        if (!CharlieClient.isAuthorized()) {
            return;
        }
        // The address match ignores case, the same rule ServerListMixin uses.
        if (this.field_3051 != null && "play.featured-server.example".equalsIgnoreCase(this.field_3051.field_3761)) {
            if (this.field_3041 != null) {
                // Buttons are only disabled here; vanilla recomputes them on the next update.
                this.field_3041.field_22763 = false;
            }
            if (this.field_3047 != null) {
                this.field_3047.field_22763 = false;
            }
        }
    }
}
