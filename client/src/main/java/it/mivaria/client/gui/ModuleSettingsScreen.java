/*
 * Builds a scrollable settings panel for one module and turns each of its settings into an
 * interactive row. init creates one Row subclass per setting, stacks the rows with 8-pixel gaps,
 * and sizes and centres the panel, capping its height at the screen height minus 24. Rendering
 * draws the header, the rows clipped to the body, the scrollbar and a footer with a reset button.
 * While drawing, each row records its own hit boxes, so clicks are tested against the geometry of
 * the last frame. Keys and characters go first to a focused text field and then to a keybind row
 * that is capturing. A row that accepts a click becomes activeRow and receives drag events until
 * the button is released.
 */
package it.mivaria.client.gui;

import com.mojang.blaze3d.platform.InputConstants;

import it.mivaria.client.module.modules.CrosshairModule;
import it.mivaria.client.module.setting.Setting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

/**
 * Scheda di configurazione di un modulo: pannello centrato e scrollabile con
 * una riga per ciascun {@link Setting} — cursori, selettori a opzioni,
 * picker del colore, cattura del tasto, switch on/off, campi di testo e pulsanti.
 */
public class ModuleSettingsScreen extends CharlieScreen {

    // ===== Stile =====

    private static final int PANEL_BG        = 0xF60E1118;
    private static final int PANEL_BORDER    = 0xFF262C38;
    private static final int CARD_BG         = 0xFF171B24;
    private static final int CARD_BG_HOVER   = 0xFF202634;
    private static final int CARD_BORDER_ON  = 0xFF68337F;
    private static final int ACCENT          = 0xFFBD5AE7;
    private static final int TEXT_PRIMARY    = 0xFFF2F4F8;
    private static final int TEXT_MUTED      = 0xFF8B94A6;
    private static final int SEPARATOR       = 0xFF1E232E;
    private static final int TRACK           = 0xFF12151D;

    /**
     * Layout sizes in pixels: PAD is the inner margin on every side, and the header and footer
     * heights are subtracted from the panel to get the scrollable body.
     */
    private static final int PAD     = 12;
    private static final int PANEL_W = 300;
    private static final int HEADER_H = 44;
    private static final int FOOTER_H = 32;

    /**
     * Screen that onClose reopens, which is used by both the back button and the screen's own
     * close path.
     */
    private final Screen parent;
    private final it.mivaria.client.module.Module module;

    /**
     * Rebuilt from the module's settings on every init, so any per-row state such as focus or
     * capture is lost when init runs again.
     */
    private final List<Row> rows = new ArrayList<>();

    /**
     * Computed only in init and read by rendering and input, so every hit test uses the same
     * geometry that was drawn.
     */
    private int panelX, panelY, panelH;
    private int bodyTop, bodyBottom;
    /**
     * Total height of the stacked rows without the trailing gap; it is 0 when there are no rows.
     */
    private int contentH;
    /**
     * Scroll offset in pixels, kept between 0 and maxScroll(); it is not reset by init, so the
     * position survives a re-layout and is only re-clamped.
     */
    private double scrollY;

    /** Riga che ha accettato l'ultimo click e riceve i drag del mouse. */
    private Row activeRow;

    public ModuleSettingsScreen(Screen parent, it.mivaria.client.module.Module module) {
        super(Component.literal(module.getDisplayName()));
        this.parent = parent;
        this.module = module;
    }

    // ===== Layout =====

    @Override
    protected void init() {
        // init runs again whenever the screen is resized, and without this clear every row would
        // be added a second time.
        rows.clear();

        // Per il mirino, un'anteprima live in testa alle impostazioni.
        if (module instanceof CrosshairModule) {
            rows.add(new PreviewRow());
        }

        // Each setting type maps to exactly one row class; a setting that matches none of these
        // types gets no row and does not appear.
        for (Setting setting : module.getSettings()) {
            if (setting instanceof Setting.Slider slider) rows.add(new SliderRow(slider));
            else if (setting instanceof Setting.Option option) rows.add(new OptionRow(option));
            else if (setting instanceof Setting.Color color) rows.add(new ColorRow(color));
            else if (setting instanceof Setting.Keybind keybind) rows.add(new KeybindRow(keybind));
            else if (setting instanceof Setting.Toggle toggle) rows.add(new ToggleRow(toggle));
            else if (setting instanceof Setting.TextInput textInput) rows.add(new TextRow(textInput));
            else if (setting instanceof Setting.Action action) rows.add(new ActionRow(action));
        }

        // Offsets accumulate height plus an 8-pixel gap. For example, a slider (26) followed by a
        // toggle (18) gets offsets 0 and 34, and yOff ends at 60.
        int yOff = 0;
        for (Row row : rows) {
            row.yOff = yOff;
            yOff += row.height + 8;
        }
        // The final gap is removed, so the example above gives contentH 52; an empty list would
        // give -8, which is clamped to 0.
        contentH = Math.max(0, yOff - 8);

        // Example: with contentH 52, desiredH is 44 + 52 + 12 + 32 = 140. On a 300-pixel screen
        // the cap is 276, so panelH stays 140.
        int desiredH = HEADER_H + contentH + PAD + FOOTER_H;
        panelH = Math.min(desiredH, this.height - 24);
        panelX = (this.width - PANEL_W) / 2;
        // Centres the panel; a panel capped at height - 24 leaves a 12-pixel margin above and
        // below.
        panelY = (this.height - panelH) / 2;
        // The body, which is the only area that scrolls and takes row clicks, lies between the
        // header and the footer.
        bodyTop = panelY + HEADER_H;
        bodyBottom = panelY + panelH - FOOTER_H;
        // Re-clamps after a resize, because a taller screen can lower maxScroll() below the stored
        // offset.
        scrollY = Mth.clamp(scrollY, 0, maxScroll());
    }

    private int rowX() { return panelX + PAD; }

    private int rowW() { return PANEL_W - PAD * 2; }

    /**
     * Rows start 6 pixels below the header. Scrolling shifts every row up by the same amount,
     * truncated to whole pixels.
     */
    private int rowY(Row row) { return bodyTop + 6 + row.yOff - (int) scrollY; }

    /**
     * The content plus a bottom margin of PAD, minus the visible body height. For example,
     * contentH 400 and a 200-pixel body give 212; when the content fits, the result is 0.
     */
    private int maxScroll() {
        return Math.max(0, contentH + PAD - (bodyBottom - bodyTop));
    }

    // ===== Render =====

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        super.extractRenderState(context, mouseX, mouseY, delta);

        // Pannello esterno
        context.fill(panelX, panelY, panelX + PANEL_W, panelY + panelH, PANEL_BG);
        Draw.border(context, panelX, panelY, PANEL_W, panelH, PANEL_BORDER);

        // Intestazione: torna indietro + titolo
        boolean backHover = contains(backRect(), mouseX, mouseY);
        // Only the colour reacts to hover; the clickable area is backRect(), which is computed
        // from the same label width.
        context.text(font,
                "‹ Indietro",
                panelX + PAD, panelY + 8, backHover ? TEXT_PRIMARY : TEXT_MUTED, false);

        context.text(font, module.getDisplayName(),
                panelX + PAD, panelY + 22, TEXT_PRIMARY, true);
        // Short accent underline drawn beneath the module title.
        context.fill(panelX + PAD, panelY + 33, panelX + PAD + 22, panelY + 35, ACCENT);

        boolean closeHover = contains(closeRect(), mouseX, mouseY);
        context.text(font, "✕",
                panelX + PANEL_W - PAD - 4, panelY + 8,
                closeHover ? TEXT_PRIMARY : TEXT_MUTED, false);

        // Corpo: le righe si disegnano ritagliate alla zona di scorrimento.
        context.enableScissor(panelX + 1, bodyTop, panelX + PANEL_W - 1, bodyBottom);
        // Every row is drawn even when it is scrolled off, and the scissor hides it. Drawing also
        // refreshes each row's stored hit boxes, which the next click relies on.
        for (Row row : rows) {
            row.render(context, rowX(), rowY(row), rowW(), mouseX, mouseY);
        }
        context.disableScissor();
        renderScrollbar(context);

        // Pié di pagina: ripristina impostazioni
        int top = panelY + panelH - FOOTER_H;
        context.fill(panelX + 1, top, panelX + PANEL_W - 1, top + 1, SEPARATOR);

        // Drawing and onClick share resetRect(), so the painted button and its clickable area
        // always match.
        int[] reset = resetRect();
        boolean resetHover = contains(reset, mouseX, mouseY);
        context.fill(reset[0], reset[1], reset[0] + reset[2], reset[1] + reset[3],
                resetHover ? CARD_BG_HOVER : CARD_BG);
        Draw.border(context, reset[0], reset[1], reset[2], reset[3], resetHover ? ACCENT : SEPARATOR);
        // Centres the label vertically inside the 18-pixel button, with one extra pixel of
        // downward offset.
        context.centeredText(font, "Ripristina",
                reset[0] + reset[2] / 2, reset[1] + (reset[3] - font.lineHeight) / 2 + 1, TEXT_PRIMARY);
    }

    private void renderScrollbar(GuiGraphicsExtractor context) {
        int max = maxScroll();
        // No scrollbar is drawn when the content fits in the body.
        if (max <= 0) return;
        int trackH = bodyBottom - bodyTop;
        // The thumb length is proportional to the visible fraction, with a minimum of 16. For
        // example, trackH 200 and content 412 give 40000 / 412 = 97.
        int barH = Math.max(16, trackH * trackH / (contentH + PAD));
        // The thumb moves in proportion to scrollY / max, so at full scroll its bottom edge meets
        // bodyBottom.
        int barY = bodyTop + (int) ((trackH - barH) * (scrollY / max));
        int barX = panelX + PANEL_W - 4;
        context.fill(barX, bodyTop, barX + 2, bodyTop + trackH, SEPARATOR);
        context.fill(barX, barY, barX + 2, barY + barH, 0xFF3A4354);
    }

    // ===== Input =====

    @Override
    protected boolean onChar(char chr) {
        // Characters are consumed only when a text field has focus; otherwise false is returned.
        TextRow focused = focusedTextRow();
        if (focused != null) {
            focused.typed(chr);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onDrag(double mouseX, double mouseY, int button) {
        // 0 = tasto sinistro
        if (activeRow != null && button == 0) {
            // The row's y is recomputed with the current scroll, although current rows use the
            // boxes stored during render.
            activeRow.mouseDragged(mouseX, mouseY, rowX(), rowY(activeRow), rowW());
            return true;
        }
        return false;
    }

    @Override
    protected boolean onRelease(int button) {
        // Releasing any button ends the drag and lets the row reset its own state; ColorRow uses
        // this to drop the active channel.
        if (activeRow != null) {
            activeRow.mouseReleased();
            activeRow = null;
            return true;
        }
        return false;
    }

    @Override
    protected boolean onKey(int keyCode, int modifiers, InputConstants.Key pressed) {
        // While a field is focused, every key returns true, so no key reaches the keybind capture
        // below.
        TextRow focused = focusedTextRow();
        if (focused != null) {
            // 41 = Esc, 40 = Invio, 88 = Invio del tastierino
            if (keyCode == 41 || keyCode == 40
                    || keyCode == 88) {
                focused.focused = false;
                return true;
            }
            // 42 = Backspace
            if (keyCode == 42) {
                focused.backspace(Draw.controlDown(modifiers));
                return true;
            }
            // 25 = V (Ctrl+V incolla)
            if (keyCode == 25 && Draw.controlDown(modifiers) && minecraft != null) {
                focused.paste(minecraft.keyboardHandler.getClipboard());
                return true;
            }
            // Tutti gli altri tasti appartengono al campo di testo.
            return true;
        }
        // A capturing keybind row takes the next key, which is Esc to clear or any other key to
        // bind, and then stops listening.
        KeybindRow listening = listeningRow();
        if (listening != null) {
            // Esc cancella l'associazione
            if (keyCode == 41) {
                listening.setting.clear();
            } else {
                listening.setting.bind(pressed);
            }
            listening.listening = false;
            playClick();
            return true;
        }
        return false;
    }

    @Override
    protected boolean onClick(double mouseX, double mouseY, int button) {
        // Capture is checked before anything else, so even a click on the back or close buttons
        // becomes the binding, whichever mouse button is used.
        KeybindRow listening = listeningRow();
        if (listening != null) {
            // Cattura in corso: qualunque click (anche laterale) diventa il tasto.
            listening.setting.bind(Draw.mouseKey(button));
            listening.listening = false;
            playClick();
            return true;
        }

        // Beyond this point, only the left button is handled.
        if (button != 0) return false;

        // Any left click first drops text focus; a click on a field's box focuses it again through
        // that row's mouseClicked below.
        unfocusTextRows();
        if (contains(backRect(), mouseX, mouseY)) {
            playClick();
            onClose();
            return true;
        }
        if (contains(closeRect(), mouseX, mouseY)) {
            playClick();
            // Unlike the back button, this closes to no screen instead of returning to the parent.
            if (minecraft != null) minecraft.setScreenAndShow(null);
            return true;
        }
        if (contains(resetRect(), mouseX, mouseY)) {
            playClick();
            // Rows read their setting values on every render, so the restored values show on the
            // next frame.
            module.resetSettings();
            return true;
        }

        // The body bounds check stops rows scrolled under the header or footer from taking clicks.
        // Rows are tried in order, and the first one that accepts wins.
        if (mouseY >= bodyTop && mouseY < bodyBottom) {
            for (Row row : rows) {
                if (row.mouseClicked(mouseX, mouseY, rowX(), rowY(row), rowW())) {
                    activeRow = row;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected boolean onScroll(double mouseX, double mouseY, double verticalAmount) {
        if (maxScroll() > 0) {
            // Each scroll unit moves 16 pixels, and a positive amount scrolls toward the top. For
            // example, 40 with amount 1 becomes 24.
            scrollY = Mth.clamp(scrollY - verticalAmount * 16, 0, maxScroll());
            return true;
        }
        return false;
    }

    // ===== Elementi interni =====

    private TextRow focusedTextRow() {
        // At most one field is focused at a time, because every left click unfocuses all fields
        // before any single one can take focus.
        for (Row row : rows) {
            if (row instanceof TextRow text && text.focused) return text;
        }
        return null;
    }

    private void unfocusTextRows() {
        for (Row row : rows) {
            if (row instanceof TextRow text) text.focused = false;
        }
    }

    private KeybindRow listeningRow() {
        // Only one row can be capturing, because while one is listening, the next click binds it
        // before any other row sees that click.
        for (Row row : rows) {
            if (row instanceof KeybindRow keybind && keybind.listening) return keybind;
        }
        return null;
    }

    private int[] backRect() {
        // Hit rectangles are {x, y, w, h}, rebuilt from the current panel position on each call.
        return new int[] { panelX + PAD, panelY + 6, font.width("‹ Indietro") + 4, 12 };
    }

    private int[] closeRect() {
        return new int[] { panelX + PANEL_W - PAD - 8, panelY + 6, 14, 12 };
    }

    /**
     * Right-aligned in the footer and centred vertically, plus one pixel. For example, a footer of
     * 32 and a button of 18 give a top at footer top + 7 + 1.
     */
    private int[] resetRect() {
        int w = font.width("Ripristina") + 20;
        int h = 18;
        return new int[] { panelX + PANEL_W - PAD - w, panelY + panelH - FOOTER_H + (FOOTER_H - h) / 2 + 1, w, h };
    }

    private static boolean contains(int[] rect, double mouseX, double mouseY) {
        // Half-open test: the left and top edges are inside, while the right and bottom edges are
        // outside.
        return mouseX >= rect[0] && mouseX < rect[0] + rect[2]
                && mouseY >= rect[1] && mouseY < rect[1] + rect[3];
    }

    private void playClick() {
        if (minecraft != null) Draw.playClick(minecraft);
    }

    @Override
    public void onClose() {
        // Returns to the parent, and is also reached from the back button.
        if (minecraft != null) minecraft.setScreenAndShow(parent);
    }

    // ===== Righe =====

    private abstract class Row {
        /**
         * Vertical offset within the content, assigned by init; rowY() converts it to a screen
         * coordinate.
         */
        int yOff;
        final int height;

        Row(int height) { this.height = height; }

        abstract void render(GuiGraphicsExtractor ctx, int x, int y, int w, int mouseX, int mouseY);

        /**
         * Returning true makes this row activeRow for later drags. Rows test against hit boxes
         * they stored during render, not against the x, y and w arguments.
         */
        boolean mouseClicked(double mx, double my, int x, int y, int w) { return false; }

        void mouseDragged(double mx, double my, int x, int y, int w) {}

        void mouseReleased() {}
    }

    /** Cursore a barra riusabile: canale colore, slider, ecc. */
    private static final class Bar {
        /**
         * Track geometry, refreshed by set() on each render and read later by the click and drag
         * handlers.
         */
        int x, y, w, h;

        void set(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }

        boolean contains(double mx, double my) {
            // The hit area is inclusive and padded: 3 pixels on each side, 5 above and 7 below, so
            // a 4-pixel bar can be grabbed easily.
            return mx >= x - 3 && mx <= x + w + 3 && my >= y - 5 && my <= y + h + 7;
        }

        float fractionAt(double mx) {
            // Example: with x 10 and w 100, mx 60 gives 0.5 and anything left of the track gives
            // 0. A zero width returns 0 instead of dividing by zero.
            return w <= 0 ? 0 : (float) Mth.clamp((mx - x) / w, 0, 1);
        }

        void draw(GuiGraphicsExtractor ctx, float fraction, int fill) {
            ctx.fill(x, y, x + w, y + h, TRACK);
            int filled = Math.round(fraction * w);
            ctx.fill(x, y, x + filled, y + h, fill);
            // The 4-pixel knob centre is clamped to between 2 and w - 2 from the start, so at 0 or
            // 1 the knob stays inside the track.
            int knobX = x + Mth.clamp(filled, 2, w - 2);
            ctx.fill(knobX - 2, y - 3, knobX + 2, y + h + 3, 0xFFF5F7FA);
        }
    }

    /**
     * Numeric slider: a label, the current value with its suffix right-aligned, and a bar 15
     * pixels below.
     */
    private final class SliderRow extends Row {
        private final Setting.Slider setting;
        private final Bar bar = new Bar();

        SliderRow(Setting.Slider setting) {
            super(26);
            this.setting = setting;
        }

        @Override
        void render(GuiGraphicsExtractor ctx, int x, int y, int w, int mouseX, int mouseY) {
            ctx.text(font, setting.label, x, y + 1, TEXT_PRIMARY, false);
            String val = setting.get() + setting.suffix;
            ctx.text(font, val, x + w - font.width(val), y + 1, ACCENT, false);

            // The bar position is stored here and then reused by mouseClicked and mouseDragged.
            bar.set(x, y + 15, w, 4);
            bar.draw(ctx, setting.fraction(), ACCENT);
        }

        @Override
        boolean mouseClicked(double mx, double my, int x, int y, int w) {
            if (bar.contains(mx, my)) {
                setting.setFraction(bar.fractionAt(mx));
                return true;
            }
            return false;
        }

        @Override
        void mouseDragged(double mx, double my, int x, int y, int w) {
            // Drags apply anywhere once the slider is active; fractionAt clamps positions past
            // either end to 0 or 1.
            setting.setFraction(bar.fractionAt(mx));
        }
    }

    private final class OptionRow extends Row {
        private final Setting.Option setting;
        private final List<int[]> buttons = new ArrayList<>();

        OptionRow(Setting.Option setting) {
            super(28);
            this.setting = setting;
        }

        @Override
        void render(GuiGraphicsExtractor ctx, int x, int y, int w, int mouseX, int mouseY) {
            ctx.text(font, setting.label, x, y + 1, TEXT_PRIMARY, false);

            // Button rectangles are rebuilt each frame, and list index i matches both labels and
            // keys.
            buttons.clear();
            int n = setting.labels.size();
            int gap = 4;
            // The width is split evenly after the gaps. For example, w 276 and 3 options give (276
            // - 8) / 3 = 89 pixels each.
            int bw = (w - gap * (n - 1)) / n;
            int by = y + 13;
            int bx = x;
            for (int i = 0; i < n; i++) {
                boolean selected = i == setting.index();
                boolean hover = mouseX >= bx && mouseX < bx + bw && mouseY >= by && mouseY < by + 15;
                ctx.fill(bx, by, bx + bw, by + 15,
                        selected ? 0xFF541E6B : (hover ? CARD_BG_HOVER : CARD_BG));
                Draw.border(ctx, bx, by, bw, 15, selected ? ACCENT : SEPARATOR);
                ctx.centeredText(font, setting.labels.get(i), bx + bw / 2, by + 4,
                        selected ? TEXT_PRIMARY : TEXT_MUTED);
                buttons.add(new int[] { bx, by, bw, 15 });
                bx += bw + gap;
            }
        }

        @Override
        boolean mouseClicked(double mx, double my, int x, int y, int w) {
            for (int i = 0; i < buttons.size(); i++) {
                if (contains(buttons.get(i), mx, my)) {
                    // The clicked position selects the key at the same index as the label that was
                    // drawn.
                    setting.set(setting.keys.get(i));
                    playClick();
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Size of the on/off pill, with TOGGLE_OFF as its colour when off and not hovered.
     */
    private static final int TOGGLE_W = 22;
    private static final int TOGGLE_H = 12;
    private static final int TOGGLE_OFF = 0xFF2A303C;

    private final class ToggleRow extends Row {
        private final Setting.Toggle setting;
        private final int[] box = new int[4];

        ToggleRow(Setting.Toggle setting) {
            super(18);
            this.setting = setting;
        }

        @Override
        void render(GuiGraphicsExtractor ctx, int x, int y, int w, int mouseX, int mouseY) {
            boolean on = setting.get();
            ctx.text(font, setting.label, x, y + 3, on ? TEXT_PRIMARY : TEXT_MUTED, false);

            int tx = x + w - TOGGLE_W;
            int ty = y + 1;
            // The hit box extends 4 pixels beyond the pill on each side and 3 pixels above and
            // below.
            box[0] = tx - 4;
            box[1] = ty - 3;
            box[2] = TOGGLE_W + 8;
            box[3] = TOGGLE_H + 6;
            boolean hover = contains(box, mouseX, mouseY);

            int bg = on ? ACCENT : (hover ? CARD_BG_HOVER : TOGGLE_OFF);
            // Pillola con angoli smussati ottenuta da due rettangoli sovrapposti.
            ctx.fill(tx + 1, ty, tx + TOGGLE_W - 1, ty + TOGGLE_H, bg);
            ctx.fill(tx, ty + 1, tx + TOGGLE_W, ty + TOGGLE_H - 1, bg);
            // When on, the knob shifts by TOGGLE_W - TOGGLE_H = 10 pixels. It is 8 pixels wide, so
            // it spans tx + 12 to tx + 20.
            int knobX = tx + 2 + (on ? TOGGLE_W - TOGGLE_H : 0);
            ctx.fill(knobX, ty + 2, knobX + TOGGLE_H - 4, ty + TOGGLE_H - 2, 0xFFF5F7FA);
        }

        @Override
        boolean mouseClicked(double mx, double my, int x, int y, int w) {
            if (contains(box, mx, my)) {
                setting.toggle();
                playClick();
                return true;
            }
            return false;
        }
    }

    private final class TextRow extends Row {
        private final Setting.TextInput setting;
        private final int[] box = new int[4];
        /**
         * Set by clicking the box; cleared by any left click, Esc or Enter.
         */
        boolean focused;

        TextRow(Setting.TextInput setting) {
            super(32);
            this.setting = setting;
        }

        @Override
        void render(GuiGraphicsExtractor ctx, int x, int y, int w, int mouseX, int mouseY) {
            ctx.text(font, setting.label, x, y + 1, TEXT_PRIMARY, false);

            int bh = 17;
            int by = y + 12;
            box[0] = x;
            box[1] = by;
            box[2] = w;
            box[3] = bh;
            boolean hover = contains(box, mouseX, mouseY);

            ctx.fill(x, by, x + w, by + bh, TRACK);
            Draw.border(ctx, x, by, w, bh, focused ? ACCENT : (hover ? CARD_BORDER_ON : SEPARATOR));

            String value = setting.get();
            // The placeholder shows only when the value is empty and the field is not focused.
            boolean showPlaceholder = value.isEmpty() && !focused;
            String shown = showPlaceholder ? setting.placeholder : value;
            // Tiene visibile la coda del testo se non rientra nella casella.
            int maxW = w - 12;
            while (!shown.isEmpty() && font.width(shown) > maxW) shown = shown.substring(1);

            int tx = x + 5;
            int ty = by + 5;
            ctx.text(font, shown, tx, ty, showPlaceholder ? TEXT_MUTED : TEXT_PRIMARY, false);
            // Blinks the cursor: 400 ms visible, then 400 ms hidden.
            if (focused && Util.getMillis() / 400 % 2 == 0) {
                // Text is only appended or removed at the end, so the cursor always sits after the
                // visible tail.
                int cursorX = tx + font.width(shown);
                ctx.fill(cursorX + 1, ty - 1, cursorX + 2, ty + font.lineHeight, TEXT_PRIMARY);
            }
        }

        @Override
        boolean mouseClicked(double mx, double my, int x, int y, int w) {
            if (contains(box, mx, my)) {
                focused = true;
                return true;
            }
            return false;
        }

        void typed(char chr) {
            // Drops ASCII control characters below 32 and DEL (127).
            if (chr >= 32 && chr != 127) {
                setting.set(setting.get() + chr);
            }
        }

        void backspace(boolean clearAll) {
            String value = setting.get();
            if (value.isEmpty()) return;
            // With control held, the whole value is cleared; otherwise one char is removed from
            // the end.
            setting.set(clearAll ? "" : value.substring(0, value.length() - 1));
        }

        void paste(String clipboard) {
            if (clipboard == null || clipboard.isEmpty()) return;
            // Line breaks become spaces, so pasted text stays on a single line; a null or empty
            // clipboard is ignored.
            setting.set(setting.get() + clipboard.replace('\n', ' ').replace('\r', ' '));
        }
    }

    private final class KeybindRow extends Row {
        private final Setting.Keybind setting;
        private final int[] button = new int[4];
        /**
         * Set by clicking the button; onKey or onClick clears it after capturing one input.
         */
        boolean listening;

        KeybindRow(Setting.Keybind setting) {
            super(24);
            this.setting = setting;
        }

        @Override
        void render(GuiGraphicsExtractor ctx, int x, int y, int w, int mouseX, int mouseY) {
            ctx.text(font, setting.label, x, y + 6, TEXT_PRIMARY, false);

            String text = listening ? "Premi un tasto…"
                    : (setting.isUnbound() ? "Nessuno" : setting.keyName());

            // The button is at least 78 pixels wide and grows with its text plus 14 pixels of
            // padding, right-aligned within the row.
            int bw = Math.max(78, font.width(text) + 14);
            int bh = 17;
            int bx = x + w - bw;
            int by = y + 2;
            button[0] = bx;
            button[1] = by;
            button[2] = bw;
            button[3] = bh;
            boolean hover = contains(button, mouseX, mouseY);

            ctx.fill(bx, by, bx + bw, by + bh,
                    listening ? 0xFF541E6B : (hover ? CARD_BG_HOVER : CARD_BG));
            Draw.border(ctx, bx, by, bw, bh, listening ? ACCENT : (hover ? CARD_BORDER_ON : SEPARATOR));
            ctx.centeredText(font, text, bx + bw / 2, by + 5,
                    listening ? TEXT_PRIMARY : (setting.isUnbound() ? TEXT_MUTED : ACCENT));
        }

        @Override
        boolean mouseClicked(double mx, double my, int x, int y, int w) {
            if (contains(button, mx, my)) {
                // Only starts capture; the binding itself is done by the screen's onKey or onClick
                // on the next input.
                listening = true;
                playClick();
                return true;
            }
            return false;
        }
    }

    /** Riga con un pulsante che esegue un'azione. */
    private final class ActionRow extends Row {
        private final Setting.Action setting;
        private final int[] button = new int[4];

        ActionRow(Setting.Action setting) {
            super(24);
            this.setting = setting;
        }

        @Override
        void render(GuiGraphicsExtractor ctx, int x, int y, int w, int mouseX, int mouseY) {
            // Same label and right-aligned button layout as the keybind row, with the button sized
            // from buttonLabel.
            ctx.text(font, setting.label, x, y + 6, TEXT_PRIMARY, false);

            int bw = Math.max(78, font.width(setting.buttonLabel) + 14);
            int bh = 17;
            int bx = x + w - bw;
            int by = y + 2;
            button[0] = bx;
            button[1] = by;
            button[2] = bw;
            button[3] = bh;
            boolean hover = contains(button, mouseX, mouseY);

            ctx.fill(bx, by, bx + bw, by + bh, hover ? CARD_BG_HOVER : CARD_BG);
            Draw.border(ctx, bx, by, bw, bh, hover ? CARD_BORDER_ON : SEPARATOR);
            ctx.centeredText(font, setting.buttonLabel, bx + bw / 2, by + 5, ACCENT);
        }

        @Override
        boolean mouseClicked(double mx, double my, int x, int y, int w) {
            if (contains(button, mx, my)) {
                // Plays the click sound before running the action.
                playClick();
                setting.run();
                return true;
            }
            return false;
        }
    }

    private final class ColorRow extends Row {
        /**
         * Twelve presets laid out six per row, giving two rows of swatches.
         */
        private static final int[] PRESETS = {
                0xFFFFFFFF, 0xFF000000, 0xFFFF3B30, 0xFFFF9500, 0xFFFFCC00, 0xFF34C759,
                0xFF2FE0FF, 0xFF007AFF, 0xFF5856D6, 0xFFAF52DE, 0xFFFF2D55, 0xFF8E8E93
        };

        private final Setting.Color setting;
        private final Bar rBar = new Bar();
        private final Bar gBar = new Bar();
        private final Bar bBar = new Bar();
        private final Bar aBar = new Bar();
        private final List<int[]> swatches = new ArrayList<>();
        /**
         * The channel is chosen on click and read by drags; mouseReleased sets it back to -1.
         */
        private int active = -1; // 0=R 1=G 2=B 3=A

        ColorRow(Setting.Color setting) {
            // Alpha-enabled colours are taller, to make room for the fourth channel bar.
            super(setting.alpha ? 128 : 110);
            this.setting = setting;
        }

        @Override
        void render(GuiGraphicsExtractor ctx, int x, int y, int w, int mouseX, int mouseY) {
            ctx.text(font, setting.label, x, y + 1, TEXT_PRIMARY, false);

            int color = setting.get();
            int swSize = 30;
            int swX = x;
            int swY = y + 14;
            // Forced opaque with 0xFF000000 | (color & 0xFFFFFF), so the preview shows the RGB
            // value regardless of alpha.
            ctx.fill(swX, swY, swX + swSize, swY + swSize, 0xFF000000 | (color & 0xFFFFFF));
            Draw.border(ctx, swX, swY, swSize, swSize, PANEL_BORDER);

            // Griglia di preset a destra dell'anteprima.
            swatches.clear();
            int cols = 6;
            int sw = 14;
            int gap = 3;
            // The grid starts 8 pixels right of the 30-pixel preview; two rows of 14-pixel
            // swatches with a 3-pixel gap span 31 pixels.
            int px0 = swX + swSize + 8;
            for (int i = 0; i < PRESETS.length; i++) {
                int col = i % cols;
                int rowI = i / cols;
                int px = px0 + col * (sw + gap);
                int py = swY + rowI * (sw + gap);
                ctx.fill(px, py, px + sw, py + sw, 0xFF000000 | (PRESETS[i] & 0xFFFFFF));
                // The current preset is outlined by comparing RGB only, ignoring alpha.
                boolean current = (PRESETS[i] & 0xFFFFFF) == (color & 0xFFFFFF);
                Draw.border(ctx, px, py, sw, sw, current ? ACCENT : SEPARATOR);
                // The fifth element stores the preset colour that a click applies.
                swatches.add(new int[] { px, py, sw, sw, PRESETS[i] });
            }

            // Tre/quattro canali numerici a cursore.
            int chY = swY + swSize + 8;
            // Each channel call returns the y for the next one, 15 pixels lower.
            chY = channel(ctx, "R", rBar, x, chY, w, (color >> 16) & 0xFF, 0xFFFF5555);
            chY = channel(ctx, "G", gBar, x, chY, w, (color >> 8) & 0xFF, 0xFF55DD55);
            chY = channel(ctx, "B", bBar, x, chY, w, color & 0xFF, 0xFF5588FF);
            if (setting.alpha) {
                channel(ctx, "A", aBar, x, chY, w, (color >>> 24) & 0xFF, 0xFFBBBBBB);
            }
        }

        /**
         * Draws a letter, a bar, and the 0-255 value right-aligned; 10 pixels on the left and 24
         * on the right are reserved for the text.
         */
        private int channel(GuiGraphicsExtractor ctx, String letter, Bar bar,
                            int x, int y, int w, int value, int tint) {
            ctx.text(font, letter, x, y, TEXT_MUTED, false);
            String v = String.valueOf(value);
            ctx.text(font, v, x + w - font.width(v), y, TEXT_MUTED, false);
            int barX = x + 10;
            int barW = w - 10 - 24;
            bar.set(barX, y + 3, barW, 4);
            bar.draw(ctx, value / 255f, tint);
            return y + 15;
        }

        @Override
        boolean mouseClicked(double mx, double my, int x, int y, int w) {
            for (int[] s : swatches) {
                if (contains(s, mx, my)) {
                    applyRgb(s[4]);
                    playClick();
                    return true;
                }
            }
            // Padded hit areas of adjacent bars overlap. A bar at y reaches y + 11, and the next
            // bar at y + 15 starts at y + 10, so the earlier bar in this order wins the overlap.
            if (rBar.contains(mx, my)) { active = 0; }
            else if (gBar.contains(mx, my)) { active = 1; }
            else if (bBar.contains(mx, my)) { active = 2; }
            else if (setting.alpha && aBar.contains(mx, my)) { active = 3; }
            else return false;
            // Applies on the click itself, so a single click sets the value without a drag.
            applyChannel(mx);
            return true;
        }

        @Override
        void mouseDragged(double mx, double my, int x, int y, int w) {
            // Ignored unless a channel bar was hit on click, so a drag that began on a swatch
            // changes nothing.
            if (active >= 0) applyChannel(mx);
        }

        @Override
        void mouseReleased() { active = -1; }

        private Bar barFor(int idx) {
            return switch (idx) {
                case 0 -> rBar;
                case 1 -> gBar;
                case 2 -> bBar;
                // Index 3, and any other value, maps to the alpha bar.
                default -> aBar;
            };
        }

        private void applyChannel(double mx) {
            // Example: fraction 0.5 gives 127.5, which rounds to 128.
            int value = Math.round(barFor(active).fractionAt(mx) * 255);
            int c = setting.get();
            int a = (c >>> 24) & 0xFF;
            int r = (c >> 16) & 0xFF;
            int g = (c >> 8) & 0xFF;
            int b = c & 0xFF;
            switch (active) {
                case 0 -> r = value;
                case 1 -> g = value;
                case 2 -> b = value;
                default -> a = value;
            }
            // Colours without alpha are always stored fully opaque.
            if (!setting.alpha) a = 0xFF;
            // Repacks the channels as ARGB, with alpha in the top byte.
            setting.set((a << 24) | (r << 16) | (g << 8) | b);
        }

        private void applyRgb(int preset) {
            int c = setting.get();
            // Keeps the existing alpha when alpha is editable; otherwise stores the colour opaque.
            int a = setting.alpha ? (c >>> 24) & 0xFF : 0xFF;
            setting.set((a << 24) | (preset & 0xFFFFFF));
        }
    }

    /** Anteprima live del mirino, mostrata in testa alle sue impostazioni. */
    private final class PreviewRow extends Row {

        /**
         * Fixed 56-pixel-tall frame with no click handling, so it never becomes activeRow.
         */
        PreviewRow() {
            super(56);
        }

        @Override
        void render(GuiGraphicsExtractor ctx, int x, int y, int w, int mouseX, int mouseY) {
            ctx.fill(x, y, x + w, y + height, 0xFF05070B);
            Draw.border(ctx, x, y, w, height, CARD_BORDER_ON);

            CrosshairModule crosshair = CrosshairModule.getInstance();
            // If no crosshair instance is available, only the empty frame is drawn; otherwise the
            // crosshair is drawn at the frame's centre.
            if (crosshair != null) {
                crosshair.draw(ctx, x + w / 2, y + height / 2);
            }
        }
    }
}
