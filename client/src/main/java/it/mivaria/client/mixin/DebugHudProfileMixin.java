/*
 * Makes the entity hitbox debug entry report enabled while the hitbox module is on.
 */
package it.mivaria.client.mixin;

import it.mivaria.client.module.modules.HitboxModule;

import net.minecraft.client.gui.components.debug.DebugScreenEntries;
import net.minecraft.client.gui.components.debug.DebugScreenEntryList;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Con il modulo hitbox attivo, la voce di debug delle hitbox delle entità
 * risulta sempre abilitata.
 */
@Mixin(DebugScreenEntryList.class)
public abstract class DebugHudProfileMixin {

    /**
     * Runs before vanilla: setting the return value ends the call with true; otherwise vanilla's
     * own answer stands.
     */
    @Inject(method = "isCurrentlyEnabled", at = @At("HEAD"), cancellable = true)
    private void charlieclient$forceHitboxes(Identifier id, CallbackInfoReturnable<Boolean> cir) {
        // Every other debug entry is left to vanilla.
        if (!DebugScreenEntries.ENTITY_HITBOXES.equals(id)) {
            return;
        }

        HitboxModule module = HitboxModule.getInstance();
        if (module != null && module.isEnabled()) {
            cir.setReturnValue(true);
        }
    }
}
