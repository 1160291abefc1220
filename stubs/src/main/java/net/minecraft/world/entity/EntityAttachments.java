// Stand-in for Minecraft's EntityAttachments: where each attachment sits on an entity.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public record EntityAttachments(double height) {

    /** The name tag sits half a block above the entity's height; other points are unknown. */
    public Vec3 getNullable(EntityAttachment attachment, int index, float yRot) {
        // yRot is ignored; Minecraft rotates the point.
        return attachment == EntityAttachment.NAME_TAG && index == 0 ? new Vec3(0.0, height + 0.5, 0.0) : null;
    }
}
