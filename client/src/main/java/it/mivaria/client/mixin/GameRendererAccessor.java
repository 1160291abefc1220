package it.mivaria.client.mixin;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(GameRenderer.class)
public interface GameRendererAccessor {

    /**
     * The prefixed name keeps this invoker from clashing with members of GameRenderer.
     */
    @Invoker("getFov")
    float charlieclient$getFov(Camera camera, float tickDelta, boolean changingFov);
}
