// Stand-in for Minecraft's HitboxRenderState: one hitbox to draw and its colour.
package net.minecraft.client.renderer.entity.state;

public record HitboxRenderState(double x0, double y0, double z0, double x1, double y1, double z1,
                                float red, float green, float blue) {
}
