/*
 * Gives subclasses of class_437 simple hook methods for click, drag, release, character, key and
 * scroll input. Each override calls its hook first and falls through to the superclass handler
 * only when the hook returns false. Every default hook returns false, so a subclass overrides just
 * the hooks it needs and the inherited behaviour stays untouched for the rest.
 */
package it.mivaria.client.gui;

import net.minecraft.class_2561;
import net.minecraft.class_3675;
import net.minecraft.class_437;

public abstract class CharlieScreen extends class_437 {
    protected CharlieScreen(class_2561 title) {
        super(title);
    }

    protected boolean onClick(double mouseX, double mouseY, int button) {
        return false;
    }

    protected boolean onDrag(double mouseX, double mouseY, int button) {
        return false;
    }

    protected boolean onRelease(int button) {
        return false;
    }

    protected boolean onChar(char chr) {
        return false;
    }

    /**
     * The method_25404 override passes the raw keyCode plus a class_3675.class_306 built from
     * keyCode and scanCode; scanCode itself is not passed on.
     */
    protected boolean onKey(int keyCode, int modifiers, class_3675.class_306 key) {
        return false;
    }

    protected boolean onScroll(double mouseX, double mouseY, double vertical) {
        return false;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return onClick(mouseX, mouseY, button) || super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return onDrag(mouseX, mouseY, button) || super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Only the button reaches onRelease; the mouse position is used only by the superclass
        // call.
        return onRelease(button) || super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return onChar(chr) || super.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return onKey(keyCode, modifiers, class_3675.method_15985(keyCode, scanCode))
                || super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        return onScroll(mouseX, mouseY, amount) || super.method_25401(mouseX, mouseY, amount);
    }
}
