package it.mivaria.client.mixin;

import it.mivaria.client.module.modules.ZoomModule;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies {@link ZoomModule}'s factor to the final FOV while zooming, by
 * scaling the result of the game renderer's FOV computation.
 */
@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {

    /**
     * Scales the finished FOV at return. Every caller, including the waypoint projection, sees the
     * zoomed value.
     */
    @Inject(method = "getFov", at = @At("RETURN"), cancellable = true)
    private void charlieclient$applyZoom(CallbackInfoReturnable<Float> cir) {
        ZoomModule zoom = ZoomModule.getInstance();
        if (zoom != null && zoom.isZooming()) {
            // A factor below 1 narrows the FOV and so magnifies the view.
            cir.setReturnValue(cir.getReturnValueF() * zoom.getZoomFactor());
        }
    }
}
