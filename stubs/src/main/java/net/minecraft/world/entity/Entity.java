// Stand-in for Minecraft's Entity: position, rotation, id and name.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class Entity {

    private final UUID uuid;
    private final String name;
    private Vec3 position = new Vec3(0.0, 0.0, 0.0);
    private float yRot;
    private float xRot;
    public double height = 1.8;

    public Entity(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x();
    }

    public double getY() {
        return position.y();
    }

    public double getZ() {
        return position.z();
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(getX(), getY(), getZ());
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /**
     * Ignores partialTick and returns the current yaw; Minecraft interpolates from the previous
     * tick's yaw.
     */
    public float getViewYRot(float partialTick) {
        return yRot;
    }

    public Direction getDirection() {
        return Direction.fromYRot(yRot);
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public Component getDisplayName() {
        return getName();
    }

    public EntityAttachments getAttachments() {
        return new EntityAttachments(height);
    }

    /**
     * Always true here; Minecraft's Entity reports false once it is removed.
     */
    public boolean isAlive() {
        return true;
    }
}
