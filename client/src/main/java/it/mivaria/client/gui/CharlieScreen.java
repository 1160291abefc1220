package it.mivaria.client.gui;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Classe base per le schermate Charlie Client, con override espliciti verso
 * l'API dell'input vanilla (che usa wrapper per click, caratteri e tasti
 * al posto delle coppie {@code (x, y, button)}).
 *
 * <p>Le sottoclassi sovrascrivono {@link #onClick(double, double, int)},
 * {@link #onDrag}, {@link #onRelease}, {@link #onChar}, {@link #onKey}
 * e {@link #onScroll}; questa base traduce gli eventi vanilla verso di loro.
 */
public abstract class CharlieScreen extends Screen {

    protected CharlieScreen(Component title) {
        super(title);
    }

    // ---- Override semplificati per le sottoclassi ------------------------

    protected boolean onClick(double mouseX, double mouseY, int button) { return false; }
    /**
     * Each hook returns true to consume the event. Returning false lets the vanilla handler run,
     * so widgets still get input.
     */
    protected boolean onDrag(double mouseX, double mouseY, int button) { return false; }
    protected boolean onRelease(int button) { return false; }
    protected boolean onChar(char chr) { return false; }
    protected boolean onKey(int keyCode, int modifiers, InputConstants.Key key) { return false; }
    protected boolean onScroll(double mouseX, double mouseY, double amount) { return false; }

    // ---- Adattatori verso l'API vanilla ----------------------------------

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Short-circuit: when the subclass handles the click, super never sees it, so child
        // widgets do not receive that click.
        return onClick(click.x(), click.y(), click.button()) || super.mouseClicked(click, doubled);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent click, double deltaX, double deltaY) {
        return onDrag(click.x(), click.y(), click.button()) || super.mouseDragged(click, deltaX, deltaY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        return onRelease(click.button()) || super.mouseReleased(click);
    }

    @Override
    public boolean charTyped(CharacterEvent input) {
        // The code point is narrowed to char, so characters above the Basic Multilingual Plane are
        // truncated.
        return onChar((char) input.codepoint()) || super.charTyped(input);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        return onKey(input.key(), input.modifiers(), InputConstants.getKey(input)) || super.keyPressed(input);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        // Only vertical scroll is passed to subclasses. Horizontal scroll reaches the vanilla
        // handler alone.
        return onScroll(mouseX, mouseY, vertical) || super.mouseScrolled(mouseX, mouseY, horizontal, vertical);
    }
}
