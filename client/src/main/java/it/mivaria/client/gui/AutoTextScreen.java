/*
 * Draws a centred panel that lists the auto-text slots of AutoTextModule; while a slot is being
 * edited, an editor for that slot's message and key binding takes the list's place. The `editing`
 * field (-1 in list mode) picks the renderer, the click handler, the title and the footer. `init`
 * recomputes the panel geometry from that field, so each mode switch goes through openEditor or
 * closeEditor, and both call init. Hit tests reuse the rectangle helpers that drawing uses, so
 * what is drawn and what is clicked always line up. Messages are read and written through static
 * AutoTextModule methods, while key bindings go through the module instance and are saved to the
 * game options.
 */
package it.mivaria.client.gui;

import com.mojang.blaze3d.platform.InputConstants;

import it.mivaria.client.module.modules.AutoTextModule;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

/**
 * Schermata del modulo Auto text: una lista verticale di 10 righe con
 * messaggio ed eventuale tasto, e un editor che prende il posto della lista.
 */
public class AutoTextScreen extends CharlieScreen {

    private static final int PANEL_BG = 0xF60E1118;
    private static final int PANEL_BORDER = 0xFF262C38;
    private static final int CARD_BG = 0xFF171B24;
    private static final int CARD_BG_HOVER = 0xFF202634;
    private static final int CARD_BORDER_ON = 0xFF68337F;
    private static final int ACCENT = 0xFFBD5AE7;
    private static final int DANGER = 0xFFFF453A;
    private static final int TEXT_PRIMARY = 0xFFF2F4F8;
    private static final int TEXT_MUTED = 0xFF8B94A6;
    private static final int SEPARATOR = 0xFF1E232E;
    private static final int TRACK = 0xFF12151D;

    /**
     * Layout sizes in GUI pixels; each list row takes ROW_H + ROW_GAP = 32 px of vertical space.
     */
    private static final int PAD = 12;
    private static final int PANEL_W = 320;
    private static final int HEADER_H = 44;
    private static final int FOOTER_H = 34;
    private static final int ROW_H = 28;
    private static final int ROW_GAP = 4;

    private final Screen parent;
    /**
     * Index of the slot open in the editor, or -1 for the list; it also decides the title, the
     * footer buttons and the content height.
     */
    private int editing = -1;
    /**
     * True while waiting for the next key or mouse button to become the edited slot's binding; the
     * next onKey or onClick consumes it and clears it.
     */
    private boolean capturing;
    /** The character of the digit key that opened the editor, which arrives right after it. */
    private boolean skipChar;
    private final Field messageField = new Field(AutoTextModule.MAX_MESSAGE_LENGTH);

    /**
     * Geometry written by init and read by the render and click code; it only changes when init
     * runs again.
     */
    private int panelX;
    private int panelY;
    private int panelH;
    private int bodyTop;
    private int bodyBottom;
    private int contentH;
    /**
     * Scroll offset in pixels, kept in [0, maxScroll()].
     */
    private double scrollY;

    public AutoTextScreen(Screen parent) {
        super(Component.literal("Auto text"));
        this.parent = parent;
    }

    private static AutoTextModule module() {
        return AutoTextModule.getInstance();
    }

    @Override
    protected void init() {
        // List height is SLOTS rows without the trailing gap; with 10 slots that is 10 * 32 - 4 =
        // 316.
        contentH = editing >= 0 ? editHeight() : Math.max(0, AutoTextModule.SLOTS * (ROW_H + ROW_GAP) - ROW_GAP);
        int desiredH = HEADER_H + contentH + PAD + FOOTER_H;
        // The panel grows to fit its content, but is at least 44 + 12 + 34 + 48 = 138 tall and at
        // most the screen height minus 24; when the cap applies, the body scrolls.
        panelH = Math.min(Math.max(desiredH, HEADER_H + PAD + FOOTER_H + 48), height - 24);
        panelX = (width - PANEL_W) / 2;
        panelY = (height - panelH) / 2;
        bodyTop = panelY + HEADER_H;
        bodyBottom = panelY + panelH - FOOTER_H;
        // Re-clamp because a resize or a mode change can shrink maxScroll below the current
        // offset.
        scrollY = Mth.clamp(scrollY, 0, maxScroll());
    }

    private int editHeight() {
        // Mirrors the steps in renderEdit: 34 for the field, 26 for the key row, 12 for the
        // placeholder heading and 10 per placeholder line; changing the spacing there means
        // changing this too.
        return 34 + 26 + 12 + AutoTextModule.PLACEHOLDERS.length * 10;
    }

    private int rowX() {
        return panelX + PAD;
    }

    private int rowW() {
        return PANEL_W - PAD * 2;
    }

    private int contentY() {
        return bodyTop + 6 - (int) scrollY;
    }

    private int maxScroll() {
        // PAD keeps a bottom margin after the last item; for example, a 150 px body with contentH
        // 316 gives 316 + 12 - 150 = 178.
        return Math.max(0, contentH + PAD - (bodyBottom - bodyTop));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        super.extractRenderState(context, mouseX, mouseY, delta);

        context.fill(panelX, panelY, panelX + PANEL_W, panelY + panelH, PANEL_BG);
        Draw.border(context, panelX, panelY, PANEL_W, panelH, PANEL_BORDER);

        renderHeader(context, mouseX, mouseY);

        // Clips scrolled content to the body between header and footer; the 1 px inset keeps the
        // panel border visible.
        context.enableScissor(panelX + 1, bodyTop, panelX + PANEL_W - 1, bodyBottom);
        if (editing >= 0) {
            renderEdit(context, mouseX, mouseY);
        } else {
            renderList(context, mouseX, mouseY);
        }
        context.disableScissor();
        renderScrollbar(context);

        renderFooter(context, mouseX, mouseY);
    }

    private void renderHeader(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        boolean backHover = contains(backRect(), mouseX, mouseY);
        context.text(font, "\u2039 Indietro", panelX + PAD, panelY + 8, backHover ? TEXT_PRIMARY : TEXT_MUTED, false);

        String title = editing >= 0 ? "Messaggio " + (editing + 1) : "Auto text";
        context.text(font, title, panelX + PAD, panelY + 22, TEXT_PRIMARY, true);
        context.fill(panelX + PAD, panelY + 33, panelX + PAD + 22, panelY + 35, ACCENT);

        boolean closeHover = contains(closeRect(), mouseX, mouseY);
        context.text(font, "\u2715", panelX + PANEL_W - PAD - 4, panelY + 8, closeHover ? TEXT_PRIMARY : TEXT_MUTED, false);
    }

    private void renderList(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        int x = rowX();
        int w = rowW();
        int y = contentY();
        for (int slot = 0; slot < AutoTextModule.SLOTS; slot++) {
            renderRow(context, slot, x, y, w, mouseX, mouseY);
            y += ROW_H + ROW_GAP;
        }
    }

    private void renderRow(GuiGraphicsExtractor context, int slot, int x, int y, int w, int mouseX, int mouseY) {
        // Rectangles are {x, y, width, height} arrays, the form contains expects.
        int[] row = {x, y, w, ROW_H};
        int[] edit = editRect(x, y, w);
        int[] clear = clearRect(x, y, w);
        boolean hoverRow = contains(row, mouseX, mouseY);
        String message = AutoTextModule.getMessage(slot);
        boolean empty = message.isBlank();
        context.fill(x, y, x + w, y + ROW_H, hoverRow ? CARD_BG_HOVER : CARD_BG);
        Draw.border(context, x, y, w, ROW_H, hoverRow ? CARD_BORDER_ON : SEPARATOR);

        // Slot 9 is labelled 0 to match the digit key that slotForKey maps to it.
        String index = slot == 9 ? "0" : String.valueOf(slot + 1);
        context.text(font, index, x + 8, y + 10, empty ? TEXT_MUTED : ACCENT, false);

        int textX = x + 20;
        // Both text lines stop 6 px before the edit icon.
        int textW = edit[0] - textX - 6;
        context.text(font, trim(empty ? "\u2014 vuoto \u2014" : message, textW), textX, y + 5, empty ? TEXT_MUTED : TEXT_PRIMARY, false);
        context.text(font, trim(keyLabel(slot), textW), textX, y + 16, TEXT_MUTED, false);

        context.text(font, "\u270E", edit[0] + 3, edit[1] + 3, contains(edit, mouseX, mouseY) ? TEXT_PRIMARY : TEXT_MUTED, false);
        // The clear icon is drawn only for non-blank slots, matching listClicked, where a click
        // there on a blank slot falls through to sendSlot.
        if (!empty) {
            context.text(font, "\u2715", clear[0] + 3, clear[1] + 3, contains(clear, mouseX, mouseY) ? DANGER : TEXT_MUTED, false);
        }
    }

    private String keyLabel(int slot) {
        // With no module instance, every row reports no key.
        KeyMapping binding = module() == null ? null : module().keyFor(slot);
        if (binding == null || binding.isUnbound()) {
            return "nessun tasto";
        }
        return "tasto " + binding.getTranslatedKeyMessage().getString();
    }

    /**
     * Returns text that fits unchanged; otherwise it drops characters from the end until text plus
     * ellipsis fits, which can leave only the ellipsis; a non-positive width gives an empty
     * string.
     */
    private String trim(String text, int maxWidth) {
        if (maxWidth <= 0) {
            return "";
        }
        String shown = text;
        if (font.width(shown) <= maxWidth) {
            return shown;
        }
        while (!shown.isEmpty() && font.width(shown + "\u2026") > maxWidth) {
            shown = shown.substring(0, shown.length() - 1);
        }
        return shown + "\u2026";
    }

    private void renderEdit(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        int x = rowX();
        int w = rowW();
        int y = contentY();

        messageField.render(context, x, y, w, mouseX, mouseY);
        // These y steps must match editHeight and the contentY() + 34 that editClicked uses for
        // the key box.
        y += 34;

        int[] key = keyRect(x, y, w);
        boolean hoverKey = contains(key, mouseX, mouseY);
        context.text(font, "Tasto", x, y + 6, TEXT_PRIMARY, false);
        context.fill(key[0], key[1], key[0] + key[2], key[1] + key[3], hoverKey ? CARD_BG_HOVER : CARD_BG);
        Draw.border(context, key[0], key[1], key[2], key[3], capturing ? ACCENT : (hoverKey ? CARD_BORDER_ON : SEPARATOR));
        // For a bound key this strips the "tasto " prefix, leaving the key name; "nessun tasto"
        // has no space after "tasto", so it is shown whole.
        String label = capturing ? "premi un tasto\u2026" : keyLabel(editing).replace("tasto ", "");
        context.centeredText(font, label, key[0] + key[2] / 2, key[1] + (key[3] - font.lineHeight) / 2 + 1, capturing ? ACCENT : TEXT_PRIMARY);
        y += 26;

        context.text(font, "Segnaposto (sostituiti all'invio)", x, y, TEXT_MUTED, false);
        y += 12;
        // Each placeholder is a pair of token and description, with the description drawn 46 px to
        // the right.
        for (String[] placeholder : AutoTextModule.PLACEHOLDERS) {
            context.text(font, placeholder[0], x, y, ACCENT, false);
            context.text(font, placeholder[1], x + 46, y, TEXT_MUTED, false);
            y += 10;
        }
    }

    private void renderScrollbar(GuiGraphicsExtractor context) {
        int max = maxScroll();
        if (max <= 0) {
            return;
        }
        int trackH = bodyBottom - bodyTop;
        // Bar height is proportional to the visible fraction, at least 16; for example, a 150 px
        // track with 316 + 12 content gives 150 * 150 / 328 = 68.
        int barH = Math.max(16, trackH * trackH / (contentH + PAD));
        // The bar moves linearly from the top of the track at scrollY 0 to the bottom at scrollY
        // == max.
        int barY = bodyTop + (int) ((trackH - barH) * (scrollY / max));
        int barX = panelX + PANEL_W - 4;
        context.fill(barX, bodyTop, barX + 2, bodyTop + trackH, SEPARATOR);
        context.fill(barX, barY, barX + 2, barY + barH, 0xFF3A4354);
    }

    private void renderFooter(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        int top = panelY + panelH - FOOTER_H;
        context.fill(panelX + 1, top, panelX + PANEL_W - 1, top + 1, SEPARATOR);
        if (editing >= 0) {
            drawButton(context, cancelRect(), "Annulla", mouseX, mouseY, TEXT_MUTED);
            drawButton(context, saveRect(), "Salva", mouseX, mouseY, ACCENT);
        } else {
            context.text(font, "Clic o numero per inviare", panelX + PAD, top + 13, TEXT_MUTED, false);
        }
    }

    private void drawButton(GuiGraphicsExtractor context, int[] rect, String label, int mouseX, int mouseY, int labelColor) {
        boolean hover = contains(rect, mouseX, mouseY);
        context.fill(rect[0], rect[1], rect[0] + rect[2], rect[1] + rect[3], hover ? CARD_BG_HOVER : CARD_BG);
        Draw.border(context, rect[0], rect[1], rect[2], rect[3], hover ? CARD_BORDER_ON : SEPARATOR);
        context.centeredText(font, label, rect[0] + rect[2] / 2, rect[1] + (rect[3] - font.lineHeight) / 2 + 1, labelColor);
    }

    private int[] backRect() {
        // Sized from the same label string that renderHeader draws, plus 4 px.
        return new int[]{panelX + PAD, panelY + 6, font.width("\u2039 Indietro") + 4, 12};
    }

    private int[] closeRect() {
        return new int[]{panelX + PANEL_W - PAD - 8, panelY + 6, 14, 12};
    }

    private int[] editRect(int x, int y, int w) {
        // The edit icon starts 40 px and the clear icon 20 px from the row's right edge; both are
        // 14x13 and sit 8 px below the row top.
        return new int[]{x + w - 40, y + 8, 14, 13};
    }

    private int[] clearRect(int x, int y, int w) {
        return new int[]{x + w - 20, y + 8, 14, 13};
    }

    private int[] keyRect(int x, int y, int w) {
        return new int[]{x + w - 120, y, 120, 18};
    }

    private int[] footerButton(int fromRight, int width) {
        int h = 18;
        // The button's right edge sits fromRight px left of the panel's inner edge, centred
        // vertically in the footer plus 1; Salva is 54 wide at the right and Annulla is 58 wide,
        // ending 58 px in, which leaves a 4 px gap.
        return new int[]{panelX + PANEL_W - PAD - fromRight - width, panelY + panelH - FOOTER_H + (FOOTER_H - h) / 2 + 1, width, h};
    }

    private int[] saveRect() {
        return footerButton(0, 54);
    }

    private int[] cancelRect() {
        return footerButton(58, 58);
    }

    /**
     * Half-open bounds, so touching rectangles never both match one point.
     */
    private static boolean contains(int[] rect, double mouseX, double mouseY) {
        return mouseX >= rect[0] && mouseX < rect[0] + rect[2]
                && mouseY >= rect[1] && mouseY < rect[1] + rect[3];
    }

    @Override
    protected boolean onChar(char chr) {
        // Swallows exactly one character event.
        if (skipChar) {
            skipChar = false;
            return true;
        }
        if (editing >= 0 && messageField.focused) {
            messageField.typed(chr);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onClick(double mouseX, double mouseY, int button) {
        // Checked before the left-button test, so any mouse button can become the binding while
        // capturing.
        if (capturing) {
            playClick();
            bind(editing, Draw.mouseKey(button));
            capturing = false;
            return true;
        }
        if (button != 0) {
            return false;
        }
        if (contains(backRect(), mouseX, mouseY)) {
            playClick();
            // In the editor, back returns to the list without saving.
            if (editing >= 0) {
                closeEditor();
            } else {
                onClose();
            }
            return true;
        }
        if (contains(closeRect(), mouseX, mouseY)) {
            playClick();
            if (minecraft != null) {
                // Closes every screen instead of returning to the parent.
                minecraft.setScreenAndShow(null);
            }
            return true;
        }
        return editing >= 0 ? editClicked(mouseX, mouseY) : listClicked(mouseX, mouseY);
    }

    private boolean listClicked(double mouseX, double mouseY) {
        // Clicks outside the visible body are consumed with no action, which also ignores rows
        // scrolled out of view.
        if (mouseY < bodyTop || mouseY >= bodyBottom) {
            return true;
        }
        int x = rowX();
        int w = rowW();
        int y = contentY();
        for (int slot = 0; slot < AutoTextModule.SLOTS; slot++) {
            int[] row = {x, y, w, ROW_H};
            if (contains(row, mouseX, mouseY)) {
                playClick();
                // The edit icon is tested before the clear icon; the rest of the row sends the
                // slot.
                if (contains(editRect(x, y, w), mouseX, mouseY)) {
                    openEditor(slot);
                } else if (contains(clearRect(x, y, w), mouseX, mouseY) && !AutoTextModule.getMessage(slot).isBlank()) {
                    AutoTextModule.setMessage(slot, "");
                } else {
                    sendSlot(slot);
                }
                return true;
            }
            y += ROW_H + ROW_GAP;
        }
        return true;
    }

    private boolean editClicked(double mouseX, double mouseY) {
        if (contains(saveRect(), mouseX, mouseY)) {
            playClick();
            saveEditor();
            return true;
        }
        if (contains(cancelRect(), mouseX, mouseY)) {
            playClick();
            closeEditor();
            return true;
        }
        if (contains(keyRect(rowX(), contentY() + 34, rowW()), mouseX, mouseY)) {
            playClick();
            capturing = true;
            messageField.focused = false;
            return true;
        }
        // Any other click drops focus first, then refocuses only if it lands inside the box from
        // the last render.
        messageField.focused = false;
        messageField.clicked(mouseX, mouseY);
        return true;
    }

    @Override
    protected boolean onScroll(double mouseX, double mouseY, double verticalAmount) {
        if (maxScroll() > 0) {
            // 16 px per scroll unit; positive amounts move back toward the top.
            scrollY = Mth.clamp(scrollY - verticalAmount * 16, 0, maxScroll());
            return true;
        }
        return false;
    }

    /** Codici tasto: 41 Esc, 40/88 Invio, 42 Backspace, 25 V. */
    @Override
    protected boolean onKey(int keyCode, int modifiers, InputConstants.Key key) {
        // Reset on every key so a stale flag cannot swallow an unrelated character.
        skipChar = false;
        if (capturing) {
            // Esc cancels capture and leaves the binding unchanged; any other key becomes the
            // binding.
            if (keyCode != 41) {
                bind(editing, key);
            }
            capturing = false;
            return true;
        }
        if (editing >= 0) {
            if (messageField.focused) {
                if (keyCode == 41) {
                    messageField.focused = false;
                    return true;
                }
                if (keyCode == 40 || keyCode == 88) {
                    saveEditor();
                    return true;
                }
                if (keyCode == 42) {
                    messageField.backspace(Draw.controlDown(modifiers));
                    return true;
                }
                if (keyCode == 25 && Draw.controlDown(modifiers) && minecraft != null) {
                    messageField.paste(minecraft.keyboardHandler.getClipboard());
                    return true;
                }
                // Every other key is consumed while the field has focus; typed characters arrive
                // separately through onChar.
                return true;
            }
            if (keyCode == 41) {
                closeEditor();
                return true;
            }
            // With the field unfocused, only Esc is handled here.
            return false;
        }
        int slot = slotForKey(keyCode);
        if (slot >= 0) {
            sendSlot(slot);
            // sendSlot opens the editor for a blank slot, focusing the field; the digit's
            // following character event would then be typed into it, so it is skipped. When the
            // message is sent instead, editing stays -1 and nothing is skipped.
            skipChar = editing >= 0;
            return true;
        }
        return false;
    }

    /** Tasti 1-9 e 0, anche del tastierino numerico, verso le righe 0-9. */
    private static int slotForKey(int keyCode) {
        // For example, keyCode 32 gives slot 2, shown as row "3".
        if (keyCode >= 30 && keyCode <= 38) {
            return keyCode - 30;
        }
        if (keyCode == 39) {
            return 9;
        }
        if (keyCode >= 89 && keyCode <= 97) {
            return keyCode - 89;
        }
        if (keyCode == 98) {
            return 9;
        }
        return -1;
    }

    /** Invio di una riga: con messaggio vuoto apre direttamente l'editor. */
    private void sendSlot(int slot) {
        if (AutoTextModule.getMessage(slot).isBlank()) {
            openEditor(slot);
            return;
        }
        if (minecraft != null) {
            // The screen is closed before the module sends the slot's message.
            minecraft.setScreenAndShow(null);
            AutoTextModule.sendSlot(minecraft, slot);
        }
    }

    private void openEditor(int slot) {
        editing = slot;
        capturing = false;
        messageField.set(AutoTextModule.getMessage(slot));
        messageField.focused = true;
        // contentH and the panel size depend on editing, so the scroll resets and init runs again.
        scrollY = 0;
        init();
    }

    private void saveEditor() {
        if (editing >= 0) {
            // Stored trimmed; a message of only spaces becomes empty and the row shows as blank.
            AutoTextModule.setMessage(editing, messageField.value.trim());
        }
        closeEditor();
    }

    private void closeEditor() {
        editing = -1;
        capturing = false;
        messageField.focused = false;
        scrollY = 0;
        init();
    }

    private void bind(int slot, InputConstants.Key key) {
        AutoTextModule module = module();
        // A missing module, key or binding is ignored silently; callers still clear capturing.
        if (module == null || key == null) {
            return;
        }
        KeyMapping binding = module.keyFor(slot);
        if (binding == null) {
            return;
        }
        binding.setKey(key);
        // Refreshes KeyMapping's key lookup so the new key applies, then saves the options to keep
        // it.
        KeyMapping.resetMapping();
        if (minecraft != null) {
            minecraft.options.save();
        }
    }

    private void playClick() {
        if (minecraft != null) {
            Draw.playClick(minecraft);
        }
    }

    @Override
    public void onClose() {
        if (minecraft != null) {
            // Back in list mode returns to the screen this one was opened from.
            minecraft.setScreenAndShow(parent);
        }
    }

    /** Campo di testo a singola riga, selezionato al clic. */
    private final class Field {

        private final int maxLength;
        /**
         * Last drawn input rectangle, filled by render and read by clicked; before the first
         * render it is all zero, so no click matches.
         */
        private final int[] box = new int[4];
        private String value = "";
        /**
         * Set and cleared directly by the outer screen as well as by clicked.
         */
        private boolean focused;

        Field(int maxLength) {
            this.maxLength = maxLength;
        }

        void set(String value) {
            this.value = value == null ? "" : value;
        }

        void render(GuiGraphicsExtractor context, int x, int y, int w, int mouseX, int mouseY) {
            context.text(font, "Messaggio o /comando", x, y + 1, TEXT_PRIMARY, false);
            int h = 17;
            int by = y + 12;
            box[0] = x;
            box[1] = by;
            box[2] = w;
            box[3] = h;
            boolean hover = contains(box, mouseX, mouseY);
            context.fill(x, by, x + w, by + h, TRACK);
            Draw.border(context, x, by, w, h, focused ? ACCENT : (hover ? CARD_BORDER_ON : SEPARATOR));

            String shown = value;
            int maxW = w - 12;
            // Drops leading characters so the end, where typing happens, stays visible; 12 px are
            // left for padding and the cursor.
            while (!shown.isEmpty() && font.width(shown) > maxW) {
                shown = shown.substring(1);
            }
            int tx = x + 5;
            int ty = by + 5;
            context.text(font, shown, tx, ty, TEXT_PRIMARY, false);
            // The cursor blinks, shown for 400 ms and hidden for the next 400 ms.
            if (focused && (Util.getMillis() / 400L) % 2L == 0L) {
                int cursorX = tx + font.width(shown);
                context.fill(cursorX + 1, ty - 1, cursorX + 2, ty + font.lineHeight, TEXT_PRIMARY);
            }
        }

        boolean clicked(double mouseX, double mouseY) {
            if (contains(box, mouseX, mouseY)) {
                focused = true;
                return true;
            }
            return false;
        }

        void typed(char chr) {
            // Accepts only characters from code 32 upward, except 127, up to maxLength; extra
            // characters are dropped silently.
            if (chr >= 32 && chr != 127 && value.length() < maxLength) {
                value += chr;
            }
        }

        void backspace(boolean clearAll) {
            if (!value.isEmpty()) {
                // Control+backspace clears the whole value.
                value = clearAll ? "" : value.substring(0, value.length() - 1);
            }
        }

        void paste(String clipboard) {
            if (clipboard == null || clipboard.isEmpty()) {
                return;
            }
            // Line breaks become spaces, and every character goes through typed, so pasted text
            // gets the same filtering and length cap.
            for (char chr : clipboard.replace('\n', ' ').replace('\r', ' ').toCharArray()) {
                typed(chr);
            }
        }
    }
}
