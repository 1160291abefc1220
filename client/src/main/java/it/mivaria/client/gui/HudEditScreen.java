/*
 * Lets the user reposition and resize the enabled HUD modules directly on screen. Each frame draws
 * every enabled module at its current position inside a border, highlighting the one under the
 * cursor or being dragged and showing its scale as a percentage. onClick picks the topmost module
 * under the cursor and records the grab offset, onDrag moves it by that offset, and onRelease ends
 * the drag, so these three share the dragging state in that order. Scrolling over a module changes
 * its scale in 5% steps, and closing saves the configuration before returning to the parent
 * screen.
 */
package it.mivaria.client.gui;

import it.mivaria.client.CharlieClient;
import it.mivaria.client.config.ConfigManager;
import it.mivaria.client.module.HudModule;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Modalità di modifica HUD: trascina i moduli del HUD per posizionarli e
 * usa la rotellina del mouse per ridimensionarli. Il layout viene salvato
 * nella configurazione.
 */
public class HudEditScreen extends CharlieScreen {

    /**
     * Screen shown again by onClose.
     */
    private final Screen parent;

    /**
     * Module under a left-button drag, or null when none. It is set in onClick, moved in onDrag
     * and cleared in onRelease, and it stays highlighted even if the cursor leaves its bounds.
     */
    private HudModule dragging;
    /**
     * Cursor position minus the module's top-left corner at press time, so the module does not
     * jump to the cursor. Pressing at (110, 50) on a module at (100, 40) gives offsets 10 and 10.
     */
    private int dragOffsetX;
    private int dragOffsetY;

    public HudEditScreen(Screen parent) {
        super(Component.literal("Modifica HUD"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Resets every HUD module, including disabled ones that are not drawn here.
        addRenderableWidget(Button.builder(Component.literal("Ripristina tutto"), b -> {
            for (HudModule module : CharlieClient.getModuleManager().getHudModules()) {
                module.resetPosition();
            }
        }).bounds(width / 2 - 133, height - 28, 130, 20).build());

        // Goes through onClose so the layout is saved.
        addRenderableWidget(Button.builder(Component.literal("Fatto"), b -> onClose())
                .bounds(width / 2 + 3, height - 28, 130, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        super.extractRenderState(context, mouseX, mouseY, delta);
        context.centeredText(font, Component.literal("Trascina per spostare · Rotellina per ridimensionare"),
                width / 2, 15, 0xFFFFFFFF);

        // Without a client instance only the hint text is drawn.
        if (minecraft == null) return;

        // Avanza il frame dei moduli HUD una sola volta prima di disegnarli.
        HudModule.nextFrame();

        for (HudModule module : CharlieClient.getModuleManager().getHudModules()) {
            if (!module.isEnabled()) continue;

            int x = module.getX(minecraft);
            int y = module.getY(minecraft);
            int w = module.getScaledWidth(minecraft);
            int h = module.getScaledHeight(minecraft);

            module.renderScaled(context, minecraft, x, y);

            // The dragged module stays highlighted even when a fast drag leaves the cursor outside
            // its box.
            boolean hovered = module == dragging || isOver(module, mouseX, mouseY);
            int color = hovered ? 0xFF55FF55 : 0x80FFFFFF;
            Draw.border(context, x - 1, y - 1, w + 2, h + 2, color);

            if (hovered) {
                String label = Math.round(module.getScale() * 100) + "%";
                // The label goes 12 px above the box unless that would put it above y = 2, in
                // which case it goes below. With y = 5, 5 - 12 = -7, so the label is drawn at y +
                // h + 4.
                int labelY = y - 12 >= 2 ? y - 12 : y + h + 4;
                context.text(font, label, x, labelY, 0xFF55FF55);
            }
        }
    }

    /**
     * Bounds are inclusive and grown by 1 px on each side, matching the border drawn around the
     * module.
     */
    private boolean isOver(HudModule module, double mouseX, double mouseY) {
        if (minecraft == null) return false;
        int x = module.getX(minecraft);
        int y = module.getY(minecraft);
        return mouseX >= x - 1 && mouseX <= x + module.getScaledWidth(minecraft) + 1
                && mouseY >= y - 1 && mouseY <= y + module.getScaledHeight(minecraft) + 1;
    }

    @Override
    protected boolean onClick(double mouseX, double mouseY, int button) {
        if (button != 0 || minecraft == null) return false;

        List<HudModule> modules = CharlieClient.getModuleManager().getHudModules();
        // Scans from the end of the list because later modules are drawn on top, so the visible
        // one wins when boxes overlap.
        for (int i = modules.size() - 1; i >= 0; i--) {
            HudModule module = modules.get(i);
            if (module.isEnabled() && isOver(module, mouseX, mouseY)) {
                dragging = module;
                // The casts truncate fractional mouse coordinates before the offset is computed.
                dragOffsetX = (int) mouseX - module.getX(minecraft);
                dragOffsetY = (int) mouseY - module.getY(minecraft);
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onDrag(double mouseX, double mouseY, int button) {
        if (dragging != null && button == 0) {
            // Clamps the new position at 0 so the module cannot be dragged past the left or top
            // edge.
            dragging.setPosition(Math.max(0, (int) mouseX - dragOffsetX), Math.max(0, (int) mouseY - dragOffsetY));
            return true;
        }
        return false;
    }

    @Override
    protected boolean onRelease(int button) {
        if (dragging != null && button == 0) {
            dragging = null;
            return true;
        }
        return false;
    }

    @Override
    protected boolean onScroll(double mouseX, double mouseY, double verticalAmount) {
        if (minecraft == null) return false;
        List<HudModule> modules = CharlieClient.getModuleManager().getHudModules();
        for (int i = modules.size() - 1; i >= 0; i--) {
            HudModule module = modules.get(i);
            if (module.isEnabled() && isOver(module, mouseX, mouseY)) {
                // Math.signum makes each scroll event change the scale by exactly 0.05 whatever
                // its magnitude, so 1.0 becomes 1.05 when scrolling up.
                module.setScale(module.getScale() + 0.05f * (float) Math.signum(verticalAmount));
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClose() {
        // Saves before switching screens so drags, resizes and resets are persisted.
        ConfigManager.save();
        if (minecraft != null) minecraft.setScreenAndShow(parent);
    }
}
