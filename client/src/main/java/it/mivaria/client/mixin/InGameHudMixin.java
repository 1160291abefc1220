package it.mivaria.client.mixin;

import it.mivaria.client.module.modules.CrosshairModule;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Disegna il nostro mirino al posto di quello di vanilla quando il modulo e'
 * attivo, l'HUD e' visibile e la camera e' in prima persona; altrimenti lascia
 * fare a vanilla.
 */
@Mixin(Hud.class)
public abstract class InGameHudMixin {

    @Inject(method = "extractCrosshair", at = @At("HEAD"), cancellable = true)
    private void charlieclient$customCrosshair(GuiGraphicsExtractor context, DeltaTracker tickCounter, CallbackInfo ci) {
        CrosshairModule module = CrosshairModule.getInstance();
        // With the module off, the vanilla crosshair is drawn.
        if (module == null || !module.isEnabled()) {
            return;
        }

        Minecraft client = Minecraft.getInstance();
        // When the HUD is hidden or the view is not first person, vanilla decides what happens to
        // the crosshair.
        if (client.gui.hud.isHidden() || !client.options.getCameraType().isFirstPerson()) {
            return;
        }

        module.render(context, client);
        // Cancelling only after our own crosshair is drawn keeps the vanilla one from being drawn
        // too.
        ci.cancel();
    }
}
