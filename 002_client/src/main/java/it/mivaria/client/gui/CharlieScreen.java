package it.mivaria.client.gui;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_3675;
import net.minecraft.class_437;

/**
 * Classe base per le schermate Charlie Client, con override espliciti verso
 * l'API dell'input vanilla (che usa wrapper per click, caratteri e tasti
 * al posto delle coppie {@code (x, y, button)}).
 *
 * <p>Le sottoclassi sovrascrivono {@link #onClick(double, double, int)},
 * {@link #onDrag}, {@link #onRelease}, {@link #onChar}, {@link #onKey}
 * e {@link #onScroll}; questa base traduce gli eventi vanilla verso di loro.
 */
public abstract class CharlieScreen extends class_437 {

    protected CharlieScreen(class_2561 title) {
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
    protected boolean onKey(int keyCode, int modifiers, class_3675.class_306 key) { return false; }
    protected boolean onScroll(double mouseX, double mouseY, double amount) { return false; }

    // ---- Adattatori verso l'API vanilla ----------------------------------

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Short-circuit: when the subclass handles the click, super never sees it, so child
        // widgets do not receive that click.
        return onClick(click.comp_4798(), click.comp_4799(), click.method_74245()) || super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        return onDrag(click.comp_4798(), click.comp_4799(), click.method_74245()) || super.method_25403(click, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        return onRelease(click.method_74245()) || super.method_25406(click);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        // The code point is narrowed to char, so characters above the Basic Multilingual Plane are
        // truncated.
        return onChar((char) input.comp_4793()) || super.method_25400(input);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        return onKey(input.comp_4795(), input.comp_4797(), class_3675.method_15985(input)) || super.method_25404(input);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        // Only vertical scroll is passed to subclasses. Horizontal scroll reaches the vanilla
        // handler alone.
        return onScroll(mouseX, mouseY, vertical) || super.method_25401(mouseX, mouseY, horizontal, vertical);
    }
}
