package it.mivaria.client.mixin;

import it.mivaria.client.module.modules.FullbrightModule;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Se il modulo {@link FullbrightModule} e' abilitato, l'opzione di gamma
 * (luminosita') restituisce un valore fisso molto alto, portando ogni
 * superficie alla massima luce.
 */
@Mixin(OptionInstance.class)
public abstract class SimpleOptionMixin {

    @Inject(method = "get", at = @At("HEAD"), cancellable = true)
    private void charlieclient$fullbright(CallbackInfoReturnable<Object> cir) {
        FullbrightModule fullbright = FullbrightModule.getInstance();
        if (fullbright == null || !fullbright.isEnabled()) return;
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.options == null) return;
        // get() is hooked on every OptionInstance, so this identity check limits the override to
        // the gamma option.
        if ((Object) this != client.options.gamma()) return;
        // Only the value read is replaced; the stored gamma is left unchanged, so disabling the
        // module brings back the player's setting.
        cir.setReturnValue(16.0D);
    }
}
