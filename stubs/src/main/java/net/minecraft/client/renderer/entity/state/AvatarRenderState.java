// Stand-in for Minecraft's AvatarRenderState: what a player model is drawn with, its name tag too.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class AvatarRenderState {

    public Component nameTag;
    public Vec3 nameTagAttachment;
}
