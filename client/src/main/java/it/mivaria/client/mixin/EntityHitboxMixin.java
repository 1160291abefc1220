/*
 * Replaces the red, green and blue components of the hitbox render state with the hitbox module's
 * colour while that module is enabled.
 */
package it.mivaria.client.mixin;

import it.mivaria.client.module.modules.HitboxModule;

import net.minecraft.client.renderer.entity.state.HitboxRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Ridipinge le hitbox: con il modulo attivo i componenti del colore vengono
 * letti dal modulo a ogni richiesta.
 */
@Mixin(HitboxRenderState.class)
public abstract class EntityHitboxMixin {

    /**
     * Setting the return value at HEAD skips vanilla's getter; an absent or disabled module falls
     * through to the vanilla component.
     */
    @Inject(method = "red", at = @At("HEAD"), cancellable = true)
    private void charlieclient$red(CallbackInfoReturnable<Float> cir) {
        // The module is looked up on every call, so a colour change shows on the next read; green
        // and blue follow the same pattern.
        HitboxModule module = HitboxModule.getInstance();
        if (module != null && module.isEnabled()) {
            cir.setReturnValue(module.getRed());
        }
    }

    @Inject(method = "green", at = @At("HEAD"), cancellable = true)
    private void charlieclient$green(CallbackInfoReturnable<Float> cir) {
        HitboxModule module = HitboxModule.getInstance();
        if (module != null && module.isEnabled()) {
            cir.setReturnValue(module.getGreen());
        }
    }

    @Inject(method = "blue", at = @At("HEAD"), cancellable = true)
    private void charlieclient$blue(CallbackInfoReturnable<Float> cir) {
        HitboxModule module = HitboxModule.getInstance();
        if (module != null && module.isEnabled()) {
            cir.setReturnValue(module.getBlue());
        }
    }
}
