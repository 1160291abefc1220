// Stand-in for Minecraft's HitResult: what the crosshair points at.
package net.minecraft.world.phys;

public record HitResult(Type getType) {

    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
