/*
 * Makes the entity render dispatcher report hitboxes as shown whenever the hitbox module exists
 * and is enabled, and otherwise leaves the original method to decide.
 */
package it.mivaria.client.mixin;

import it.mivaria.client.module.modules.HitboxModule;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EntityRenderDispatcher.class)
public abstract class EntityRenderDispatcherMixin {

    @Inject(method = "shouldRenderHitboxes", at = @At("HEAD"), cancellable = true)
    private void charlieclient$forceHitboxes(CallbackInfoReturnable<Boolean> cir) {
        HitboxModule hitboxModule = HitboxModule.getInstance();
        if (hitboxModule != null && hitboxModule.isEnabled()) {
            // Setting a return value at the method head cancels the original body, so it never
            // runs in this case.
            cir.setReturnValue(true);
        }
    }
}
