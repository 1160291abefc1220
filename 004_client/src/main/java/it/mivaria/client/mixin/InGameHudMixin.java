package it.mivaria.client.mixin;

import it.mivaria.client.module.modules.CrosshairModule;

import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Renders the module's crosshair in place of the vanilla one. Vanilla's crosshair is a HUD element
 * drawn inside {@code renderCrosshair}, so we cancel that method at HEAD while the module is
 * enabled. When the module is off (or absent) vanilla renders normally.
 */
@Mixin(class_329.class)
public abstract class InGameHudMixin {

    /**
     * The handler runs at HEAD so that it can cancel the crosshair call before vanilla draws
     * anything.
     */
    @Inject(method = "method_1736", at = @At("HEAD"), cancellable = true)
    private void charlieclient$customCrosshair(class_332 context, float tickDelta, CallbackInfo ci) {
        CrosshairModule module = CrosshairModule.getInstance();
        // With no module instance, or the module disabled, this returns without cancelling, so
        // vanilla draws its own crosshair.
        if (module == null || !module.isEnabled()) return;

        class_310 client = class_310.method_1551();
        // Leave it to vanilla when the HUD is hidden or the camera is not in first person.
        if (client.field_1690.field_1842 || !client.field_1690.method_31044().method_31034()) {
            return;
        }

        module.render(context, client);
        // Cancel only after the module has drawn, so that exactly one crosshair appears per frame.
        ci.cancel();
    }
}
