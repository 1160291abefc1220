/*
 * Counts left and right mouse button presses by hooking the mouse handler's button callback.
 */
package it.mivaria.client.mixin;

import it.mivaria.client.util.ClickTracker;

import net.minecraft.client.MouseHandler;
import net.minecraft.client.input.MouseButtonInfo;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public abstract class MouseMixin {

    /** Registra le pressioni dei tasti sinistro e destro del mouse. */
    @Inject(method = "onButton", at = @At("HEAD"))
    private void charlieclient$trackClicks(long window, MouseButtonInfo input, int action, CallbackInfo ci) {
        // Injected at HEAD without cancelling, so the click is recorded before vanilla handles it
        // and that handling is unchanged.
        this.charlieclient$onClick(input.button(), action);
    }

    private void charlieclient$onClick(int button, int action) {
        // Only presses count; releases and other actions are ignored.
        if (action != GLFW.GLFW_PRESS) {
            return;
        }
        // Buttons other than left and right are not tracked.
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            ClickTracker.onLeftClick();
        } else if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
            ClickTracker.onRightClick();
        }
    }
}
