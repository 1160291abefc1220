package it.mivaria.client.mixin;

import it.mivaria.client.CharlieClient;

import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Salta gli elementi GUI in picture-in-picture con dimensioni impossibili
 * (nulle, negative o oltre il lato massimo) invece di lasciare che vanilla
 * crashi creando la texture.
 */
@Mixin(PictureInPictureRenderer.class)
public abstract class PictureInPictureRendererMixin {

    /** Lato massimo in pixel accettato per un elemento in picture-in-picture. */
    @Unique
    private static final int CHARLIECLIENT$MAX_SIDE = 8192;

    /** Il warning va loggato una volta sola: un modello rotto produrrebbe
     *  altrimenti una riga per frame. */
    @Unique
    private static boolean charlieclient$warned;

    @Inject(method = "prepare", at = @At("HEAD"), cancellable = true)
    private void charlieclient$skipDegenerate(PictureInPictureRenderState state, GuiRenderState guiRenderState,
            FeatureRenderDispatcher dispatcher, int guiScale, CallbackInfo ci) {
        // The sides are multiplied in long, so a huge span times guiScale cannot overflow int
        // before the checks.
        int dx = state.x1() - state.x0();
        int dy = state.y1() - state.y0();
        // Pixel size is the GUI-unit span times the scale; for example 100 units at scale 3 gives
        // 300 px.
        long w = (long) dx * guiScale;
        long h = (long) dy * guiScale;
        // The normal case is both sides between 1 and MAX_SIDE pixels; anything else is skipped.
        if (w > 0L && h > 0L && w <= CHARLIECLIENT$MAX_SIDE && h <= CHARLIECLIENT$MAX_SIDE) return;

        // The static flag means only the first bad element in the whole session is logged.
        if (!charlieclient$warned) {
            charlieclient$warned = true;
            CharlieClient.LOGGER.warn(
                "Salto un elemento GUI in PiP con dimensioni impossibili ({}x{} px, scala {}, stato {}): bounds degeneri del modello, vanilla crasherebbe in createTexture",
                w, h, guiScale, state.getClass().getSimpleName());
        }
        // Cancelling skips this element for this frame only; it is checked again on the next
        // frame.
        ci.cancel();
    }
}
