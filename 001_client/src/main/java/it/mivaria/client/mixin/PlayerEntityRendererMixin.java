/*
 * Hooks the end of the player renderer's state update and rewrites the label fields of the render
 * state. Players other than client.field_1724 can have their label cleared when hideOthers is on.
 * The local player gets a label only if showSelf is on and none is set yet. The camera entity must
 * also be that player, the HUD must be visible, and the view must not be first person. Everything
 * is skipped unless CharlieClient.isAuthorized() and the module is enabled.
 */
package it.mivaria.client.mixin;

import it.mivaria.client.CharlieClient;
import it.mivaria.client.module.modules.SelfNametagModule;

import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_742;
import net.minecraft.class_9064;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1007.class)
public abstract class PlayerEntityRendererMixin {

    // A stato di render aggiornato, il nametag si imposta qui.
    @Inject(method = "method_62604(Lnet/minecraft/class_742;Lnet/minecraft/class_10055;F)V", at = @At("TAIL"))
    private void charlieclient$nametags(
        class_742 player, class_10055 state, float tickDelta,
        CallbackInfo ci
    ) {
        // Running at TAIL means the fields written below overwrite whatever the original method
        // just set in state.
        charlieclient$applyNametag(player, state, tickDelta);
    }

    private void charlieclient$applyNametag(
        class_1297 player, class_10055 state, float tickDelta
    ) {
        if (!CharlieClient.isAuthorized()) return;

        SelfNametagModule module = SelfNametagModule.getInstance();
        if (module == null || !module.isEnabled()) return;

        class_310 client = class_310.method_1551();
        if (client.field_1724 != player) {
            // Setting the field to null clears it for every other player. It does nothing when
            // hideOthers is off.
            if (module.hideOthers()) state.field_53337 = null;
            return;
        }
        // An existing label is left alone, so only a missing one is filled in.
        if (!module.showSelf() || state.field_53337 != null) return;
        // Solo se la camera segue il giocatore stesso
        if (client.method_1560() != player) return;
        // Niente nametag con HUD nascosto o in prima persona
        if (client.field_1690.field_1842 || client.field_1690.method_31044().method_31034()) return;
        // Punto di attacco del nametag preso dall'entità
        class_243 labelPos = player.method_56072().method_55675(class_9064.field_47745,
            0, player.method_61415(tickDelta));
        if (labelPos == null) return;
        // The text and the position are written together, and only after labelPos is known to be
        // non-null.
        state.field_53337 = player.method_5476();
        state.field_53338 = labelPos;
    }
}
