// Stand-in for Minecraft's AvatarRenderer: fills a player's render state; like vanilla, other
// players get a name tag and the local player does not.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.EntityAttachment;

public class AvatarRenderer {

    public void extractRenderState(Avatar avatar, AvatarRenderState state, float partialTick) {
        boolean self = avatar == Minecraft.getInstance().player;
        state.nameTag = self ? null : avatar.getDisplayName();
        state.nameTagAttachment = self ? null
                : avatar.getAttachments().getNullable(EntityAttachment.NAME_TAG, 0, avatar.getViewYRot(partialTick));
    }
}
