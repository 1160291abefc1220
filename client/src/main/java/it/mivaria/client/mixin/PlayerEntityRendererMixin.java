/*
 * Adjusts the player name tags that the renderer extracts for each avatar, as configured by the
 * self-nametag module. Tags of players other than the local one can be cleared. The local player's
 * own tag can be filled in when the local player is the camera entity and the camera is not in
 * first person. The hook runs at the tail of state extraction, so it edits the finished render
 * state instead of the entity.
 */
package it.mivaria.client.mixin;

import it.mivaria.client.CharlieClient;
import it.mivaria.client.module.modules.SelfNametagModule;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityAttachment;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gestisce i nametag in base al modulo {@link SelfNametagModule}: puo'
 * nascondere quelli degli altri giocatori e mostrare il proprio in terza
 * persona, usando il nome restituito da {@code Entity.getDisplayName}.
 */
@Mixin(AvatarRenderer.class)
public abstract class PlayerEntityRendererMixin {

    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/Avatar;Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;F)V",
            at = @At("TAIL"))
    private void charlieclient$nametags(Avatar player, AvatarRenderState state, float tickDelta, CallbackInfo ci) {
        charlieclient$applyNametag(player, state, tickDelta);
    }

    /**
     * Each guard returns early. When any check fails, the render state stays exactly as the
     * vanilla extraction set it.
     */
    private void charlieclient$applyNametag(Entity player, AvatarRenderState state, float tickDelta) {
        if (!CharlieClient.isAuthorized()) return;
        SelfNametagModule module = SelfNametagModule.getInstance();
        if (module == null || !module.isEnabled()) return;

        Minecraft client = Minecraft.getInstance();
        // This is an identity check against the local player. Any other avatar only has its tag
        // cleared, and only when hideOthers is on, and it never reaches the self-tag code below.
        if (client.player != player) {
            if (module.hideOthers()) state.nameTag = null;
            return;
        }

        // A tag that is already present is kept. The local name is only supplied when vanilla left
        // the tag null.
        if (!module.showSelf() || state.nameTag != null) return;
        if (client.getCameraEntity() != player) return;
        if (client.gui.hud.isHidden() || client.options.getCameraType().isFirstPerson()) return;
        // The attachment is looked up at index 0 with the interpolated view yaw. A null result
        // means there is no name-tag point, and then nothing is set.
        Vec3 labelPos = player.getAttachments().getNullable(
                EntityAttachment.NAME_TAG, 0, player.getViewYRot(tickDelta));
        if (labelPos == null) return;

        // The text and its position are set together, so the state never holds a tag without an
        // attachment point.
        state.nameTag = player.getDisplayName();
        state.nameTagAttachment = labelPos;
    }
}
