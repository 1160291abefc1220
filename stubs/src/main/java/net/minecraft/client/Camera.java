// Stand-in for Minecraft's Camera: where the view is, where it looks, and its field of view.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {

    private Vec3 position = new Vec3(0.0, 0.0, 0.0);
    private float yRot;
    private float xRot;
    private float fov = 70.0F;

    /** Follows the entity's eyes and rotation, with the given field of view. */
    public void setup(Entity entity, float fov) {
        // Eye height is fixed at 1.62; Minecraft uses the entity's own.
        this.position = new Vec3(entity.getX(), entity.getY() + 1.62, entity.getZ());
        this.yRot = entity.getYRot();
        this.xRot = entity.getXRot();
        this.fov = fov;
    }

    public Vec3 position() {
        return position;
    }

    public float yRot() {
        return yRot;
    }

    public float xRot() {
        return xRot;
    }

    public float getFov() {
        return fov;
    }
}
