/*
 * Shows every module as a card in a scrollable grid, split into a game section and a HUD section
 * and filtered by a typed search query. init picks 1 to 3 columns from the screen width and calls
 * rebuildContent to place sections and cards at offsets relative to the content top. It then sizes
 * the panel from the resulting content height. Rendering turns those offsets into screen positions
 * by subtracting scrollY and clips them to the grid area. Typing or backspace edits the query,
 * rebuilds the layout and re-clamps the scroll. Clicks close the menu, open the HUD editor, toggle
 * a module, or open its settings, and a toggle animates over ANIM_MS using the click time stored
 * per module id.
 */
package it.mivaria.client.gui;

import com.mojang.blaze3d.platform.InputConstants;

import it.mivaria.client.CharlieClient;
import it.mivaria.client.module.HudModule;
import it.mivaria.client.module.Module;
import it.mivaria.client.module.ModuleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Menu principale ModMenu: griglia di "riquadri" (una tile per modulo) con
 * barra di ricerca, raggruppamento per categoria, toggle animati, accesso alle
 * impostazioni e tooltip con la descrizione del modulo.
 */
public class ModMenuScreen extends CharlieScreen {

    // Palette dei riquadri ModMenu.
    private static final int PANEL_BG = 0xF60E1118;
    private static final int PANEL_BORDER = 0xFF262C38;
    private static final int CARD_BG = 0xFF171B24;
    private static final int CARD_BG_HOVER = 0xFF202634;
    private static final int CARD_BORDER_ON = 0xFF68337F;
    private static final int ACCENT = 0xFFBD5AE7;
    private static final int TOGGLE_OFF = 0xFF2A303C;
    private static final int TEXT_PRIMARY = 0xFFF2F4F8;
    private static final int TEXT_MUTED = 0xFF8B94A6;
    private static final int SEPARATOR = 0xFF1E232E;
    private static final int SEARCH_BG = 0xFF12151D;

    /**
     * Layout sizes in GUI units; CARD_W and GAP also decide the column count in init.
     */
    private static final int PAD = 10;
    private static final int CARD_W = 150;
    private static final int CARD_H = 34;
    private static final int GAP = 5;
    private static final int HEADER_H = 54;
    private static final int FOOTER_H = 30;
    private static final int SECTION_H = 14;
    private static final int TOGGLE_W = 22;
    private static final int TOGGLE_H = 12;
    /**
     * Duration of the toggle's knob slide and colour fade in toggleProgress.
     */
    private static final long ANIM_MS = 140L;

    // Icona (item) mostrata nel riquadro di ogni modulo.
    private static final Map<String, ItemStack> ICONS = Map.ofEntries(
            Map.entry("zoom", new ItemStack(Items.SPYGLASS)),
            Map.entry("togglesprint", new ItemStack(Items.SUGAR)),
            Map.entry("fullbright", new ItemStack(Items.LANTERN)),
            Map.entry("fps", new ItemStack(Items.REDSTONE)),
            Map.entry("coords", new ItemStack(Items.COMPASS)),
            Map.entry("ping", new ItemStack(Items.ENDER_EYE)),
            Map.entry("clock", new ItemStack(Items.CLOCK)),
            Map.entry("direction", new ItemStack(Items.RECOVERY_COMPASS)),
            Map.entry("memory", new ItemStack(Items.CHEST)),
            Map.entry("cps", new ItemStack(Items.STONE_BUTTON)),
            Map.entry("keystrokes", new ItemStack(Items.OAK_BUTTON)),
            Map.entry("armor", new ItemStack(Items.IRON_CHESTPLATE)),
            Map.entry("crosshair", new ItemStack(Items.TARGET)),
            Map.entry("hitbox", new ItemStack(Items.ARMOR_STAND)),
            Map.entry("selfnametag", new ItemStack(Items.NAME_TAG)),
            Map.entry("launcherbadge", new ItemStack(Items.PLAYER_HEAD)),
            Map.entry("chattimestamp", new ItemStack(Items.CLOCK)),
            Map.entry("chathistory", new ItemStack(Items.BOOK)),
            Map.entry("chatrestore", new ItemStack(Items.WRITTEN_BOOK)),
            Map.entry("autotext", new ItemStack(Items.WRITABLE_BOOK)),
            Map.entry("waypoint", new ItemStack(Items.LODESTONE)));

    /**
     * Used for any module id missing from ICONS.
     */
    private static final ItemStack DEFAULT_ICON = new ItemStack(Items.PAPER);

    /** Intestazione di sezione (categoria) già posizionata nel contenuto. */
    private record SectionPos(String label, int yOff) {}
    /** Riquadro posizionato (coordinate relative al contenuto scorribile). */
    private record CardPos(Module module, int relX, int yOff) {}

    private final Screen parent;
    /**
     * Module id to the time of its last toggle from a click here. Ids never toggled read as 0 in
     * toggleProgress, so they show the settled state.
     */
    private final Map<String, Long> toggleTimes = new HashMap<>();

    /**
     * Both lists are refilled by rebuildContent and hold offsets relative to the top of the
     * scrollable content, not screen coordinates.
     */
    private final List<SectionPos> sections = new ArrayList<>();
    private final List<CardPos> cards = new ArrayList<>();

    /**
     * Search text, limited to 28 printable characters by onChar.
     */
    private String query = "";
    private int panelX, panelY, panelW, panelH;
    private int cols;
    private int gridTop, gridBottom;
    private int contentH;
    /**
     * Pixels scrolled down from the content top, kept between 0 and maxScroll().
     */
    private double scrollY;

    public ModMenuScreen(Screen parent) {
        super(Component.literal("Charlie Client"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int maxPanelW = width - 16;
        // The extra GAP accounts for n cards needing only n - 1 gaps. At width 500: (484 - 20 + 5)
        // / 155 = 3 columns; at width 300: 269 / 155 = 1. The clamp keeps at least one column on
        // very narrow screens.
        cols = Mth.clamp((maxPanelW - PAD * 2 + GAP) / (CARD_W + GAP), 1, 3);
        // With 3 columns: 450 + 10 + 20 = 480.
        panelW = cols * CARD_W + (cols - 1) * GAP + PAD * 2;

        // Must run after cols is set and before panelH is computed, since it uses the column count
        // and produces contentH.
        rebuildContent();

        int desiredH = HEADER_H + contentH + PAD + FOOTER_H;
        // The cap leaves a 12 px margin above and below. When the content is taller than this, the
        // grid scrolls instead.
        panelH = Math.min(desiredH, height - 24);
        panelX = (width - panelW) / 2;
        panelY = (height - panelH) / 2;
        gridTop = panelY + HEADER_H;
        gridBottom = panelY + panelH - FOOTER_H;

        // A resize can shrink the content or grid, so the kept scroll is re-clamped.
        scrollY = Mth.clamp(scrollY, 0, maxScroll());
    }

    /** Ricostruisce le posizioni di sezioni e riquadri applicando il filtro. */
    private void rebuildContent() {
        sections.clear();
        cards.clear();

        // Modules are split by whether they are HUD modules, and each keeps the order of
        // getModules().
        List<Module> game = new ArrayList<>();
        List<Module> hud = new ArrayList<>();
        for (Module module : CharlieClient.getModuleManager().getModules()) {
            if (!matchesQuery(module)) continue;
            (module instanceof HudModule ? hud : game).add(module);
        }

        int yOff = 0;
        yOff = layoutSection("GIOCO", game, yOff);
        yOff = layoutSection("HUD", hud, yOff);
        // Drops the 8 px trailing spacing added after the last section; this gives 0 when nothing
        // matches.
        contentH = Math.max(0, yOff - 8);
    }

    /**
     * Returns the offset where the next section starts, and skips an empty section without adding
     * a header. For 4 modules in 3 columns starting at 0: header at 0, rows at 14 and 53, and it
     * returns 14 + 2 * 39 - 5 + 8 = 95.
     */
    private int layoutSection(String label, List<Module> modules, int yOff) {
        if (modules.isEmpty()) return yOff;
        sections.add(new SectionPos(label, yOff));
        yOff += SECTION_H;
        for (int i = 0; i < modules.size(); i++) {
            int col = i % cols;
            int row = i / cols;
            cards.add(new CardPos(modules.get(i), col * (CARD_W + GAP), yOff + row * (CARD_H + GAP)));
        }
        int rows = Mth.positiveCeilDiv(modules.size(), cols);
        return yOff + rows * (CARD_H + GAP) - GAP + 8;
    }

    /**
     * Case-insensitive substring match on the display name or the description; an empty query
     * matches every module.
     */
    private boolean matchesQuery(Module module) {
        if (query.isEmpty()) return true;
        String q = query.toLowerCase(Locale.ROOT);
        return module.getDisplayName().toLowerCase(Locale.ROOT).contains(q)
                || module.getDescription().toLowerCase(Locale.ROOT).contains(q);
    }

    /**
     * Content height minus the visible grid height (less one GAP). With contentH 300 and a 200 px
     * grid, this is 300 - 195 = 105.
     */
    private int maxScroll() {
        return Math.max(0, contentH - (gridBottom - gridTop - GAP));
    }

    private int cardX(CardPos card) {
        return panelX + PAD + card.relX();
    }

    private int cardY(CardPos card) {
        // Scroll is truncated to whole pixels; renderSection uses the same conversion so headers
        // and cards stay aligned.
        return gridTop + card.yOff() - (int) scrollY;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // Draw order is panel, header, clipped grid, scrollbar, footer, then tooltip, so the
        // tooltip lands on top.
        super.extractRenderState(context, mouseX, mouseY, delta);

        // Pannello principale.
        context.fill(panelX, panelY, panelX + panelW, panelY + panelH, PANEL_BG);
        Draw.border(context, panelX, panelY, panelW, panelH, PANEL_BORDER);

        renderHeader(context, mouseX, mouseY);

        // Area contenuto scorribile (clip sulla griglia).
        context.enableScissor(panelX + 1, gridTop, panelX + panelW - 1, gridBottom);
        for (SectionPos section : sections) renderSection(context, section);

        // The hovered card is remembered here and its tooltip is drawn only after the scissor is
        // disabled, so it is not clipped to the grid.
        Module hoveredCard = null;
        for (CardPos card : cards) {
            int x = cardX(card);
            int y = cardY(card);
            boolean hovered = isCardHovered(x, y, mouseX, mouseY);
            if (hovered) hoveredCard = card.module();
            renderCard(context, card.module(), x, y, hovered);
        }
        if (cards.isEmpty()) {
            context.centeredText(font, "Nessun modulo trovato", panelX + panelW / 2, gridTop + 24, TEXT_MUTED);
        }
        context.disableScissor();

        renderScrollbar(context);
        renderFooter(context, mouseX, mouseY);

        // Descrizione del riquadro sotto il mouse come tooltip.
        if (hoveredCard != null) renderDescriptionTooltip(context, hoveredCard, mouseX, mouseY);
    }

    private void renderHeader(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        int textY = panelY + 10;
        Draw.modLogo(context, panelX + PAD, panelY + 6, 16);
        context.text(font, "Charlie Client", panelX + PAD + 21, textY, TEXT_PRIMARY, true);
        context.fill(panelX + PAD + 21, textY + 11, panelX + PAD + 21 + 26, textY + 13, ACCENT);

        List<Module> all = CharlieClient.getModuleManager().getModules();
        // Counts all modules, not just those matching the query.
        long active = all.stream().filter(Module::isEnabled).count();
        String counter = active + "/" + all.size() + " attive";
        int counterW = font.width(counter);
        // Right-aligned with 14 px left free for the close glyph.
        context.text(font, counter, panelX + panelW - PAD - 14 - counterW, textY, TEXT_MUTED, false);

        // Pulsante chiudi.
        boolean closeHover = isCloseHovered(mouseX, mouseY);
        context.text(font, "✕", panelX + panelW - PAD - 6, textY, closeHover ? TEXT_PRIMARY : TEXT_MUTED, false);

        // Barra di ricerca.
        int[] box = searchRect();
        // searchRect returns {x, y, width, height}.
        context.fill(box[0], box[1], box[0] + box[2], box[1] + box[3], SEARCH_BG);
        Draw.border(context, box[0], box[1], box[2], box[3], query.isEmpty() ? SEPARATOR : CARD_BORDER_ON);
        if (query.isEmpty()) {
            context.text(font, "Cerca modulo…", box[0] + 6, box[1] + 4, 0xFF5A6375, false);
        } else {
            context.text(font, query, box[0] + 6, box[1] + 4, TEXT_PRIMARY, false);
        }
        // Cursore lampeggiante.
        boolean blink = (Util.getMillis() / 500) % 2 == 0;
        // The cursor is visible for 500 ms, then hidden for 500 ms.
        if (blink) {
            // With a non-empty query the cursor sits 1 px after the text's width.
            int cursorX = box[0] + 6 + (query.isEmpty() ? 0 : font.width(query) + 1);
            context.fill(cursorX, box[1] + 3, cursorX + 1, box[1] + box[3] - 3, TEXT_PRIMARY);
        }
    }

    private int[] searchRect() {
        return new int[] {panelX + PAD, panelY + 30, panelW - PAD * 2, 16};
    }

    private void renderSection(GuiGraphicsExtractor context, SectionPos section) {
        int y = gridTop + section.yOff() - (int) scrollY;
        context.text(font, section.label(), panelX + PAD, y + 1, 0xFF6B747F, false);
    }

    private void renderCard(GuiGraphicsExtractor context, Module module, int x, int y, boolean hovered) {
        context.fill(x, y, x + CARD_W, y + CARD_H, hovered ? CARD_BG_HOVER : CARD_BG);
        if (module.isEnabled()) {
            Draw.border(context, x, y, CARD_W, CARD_H, CARD_BORDER_ON);
            context.fill(x, y, x + 2, y + CARD_H, ACCENT);
        }

        // Icona rappresentativa dell'item, al centro a sinistra.
        context.item(ICONS.getOrDefault(module.getId(), DEFAULT_ICON), x + 7, y + 9);

        // Titolo e, sotto, l'etichetta "Novità" oppure la descrizione.
        int textX = x + 28;
        int textMaxW = 88;
        // Name and description are cut to 88 px so they end before the settings dots and toggle.
        String name = font.plainSubstrByWidth(module.getDisplayName(), textMaxW);
        context.text(font, name, textX, y + 7,
                module.isEnabled() ? TEXT_PRIMARY : 0xFFC6CCD8, false);
        // The new-module label takes the description's place.
        if (ModuleManager.isNew(module.getId())) {
            context.text(font, "NOVITÀ", textX, y + 19, ACCENT, false);
        } else {
            String desc = font.plainSubstrByWidth(module.getDescription(), textMaxW);
            context.text(font, desc, textX, y + 19, TEXT_MUTED, false);
        }

        // Indicatore impostazioni (tre punti) subito prima del toggle.
        if (module.hasSettings()) {
            int dotY = y + 17 - 1;
            // Sits 11 px left of the toggle. The three 2 px dots at a 3 px step span 8 px, leaving
            // a 3 px gap: x + 111 to x + 119 before the toggle at x + 122.
            int dotX = x + CARD_W - 6 - TOGGLE_W - 11;
            int dotColor = hovered ? ACCENT : 0xFF5A6375;
            for (int i = 0; i < 3; i++) {
                context.fill(dotX + i * 3, dotY, dotX + i * 3 + 2, dotY + 2, dotColor);
            }
        }

        // This x must match the one in isToggleHovered so the hit area lines up with the drawing.
        renderToggle(context, module, x + CARD_W - 6 - TOGGLE_W, y + 11);
    }

    private void renderToggle(GuiGraphicsExtractor context, Module module, int x, int y) {
        // Progress 0 means fully off and 1 fully on, and it drives both the colour and the knob
        // position.
        float progress = toggleProgress(module);
        int bg = lerpColor(TOGGLE_OFF, ACCENT, progress);
        // Two overlapping fills, one narrower and one shorter, leave the four corner pixels empty.
        context.fill(x + 1, y, x + TOGGLE_W - 1, y + TOGGLE_H, bg);
        context.fill(x, y + 1, x + TOGGLE_W, y + TOGGLE_H - 1, bg);
        // The knob is 8 px wide and travels 10 px, from x + 2 to x + 12, ending 2 px inside the
        // right edge.
        int knobTravel = TOGGLE_W - TOGGLE_H;
        int knobX = x + 2 + Math.round(progress * knobTravel);
        context.fill(knobX, y + 2, knobX + TOGGLE_H - 4, y + TOGGLE_H - 2, 0xFFF5F7FA);
    }

    private float toggleProgress(Module module) {
        // Elapsed time since the last toggle. For an id never toggled this is the whole clock
        // value, so t is 1.
        long since = Util.getMillis() - toggleTimes.getOrDefault(module.getId(), 0L);
        float t = Mth.clamp(since / (float) ANIM_MS, 0.0F, 1.0F);
        // 70 ms after enabling, t is 0.5 and the knob is halfway. After disabling, 1 - t runs the
        // same motion backwards.
        return module.isEnabled() ? t : 1.0F - t;
    }

    /**
     * Interpolates each RGB channel separately and forces full alpha, so at t = 0 it returns
     * from's RGB.
     */
    private static int lerpColor(int from, int to, float t) {
        int r = Math.round(Mth.lerp(t, (from >> 16) & 0xFF, (to >> 16) & 0xFF));
        int g = Math.round(Mth.lerp(t, (from >> 8) & 0xFF, (to >> 8) & 0xFF));
        int b = Math.round(Mth.lerp(t, from & 0xFF, to & 0xFF));
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private void renderScrollbar(GuiGraphicsExtractor context) {
        int max = maxScroll();
        // No scrollbar when everything fits.
        if (max <= 0) return;
        int trackTop = gridTop;
        int trackH = gridBottom - gridTop;
        // The bar height follows the visible share of the content, with a 12 px minimum. A 200 px
        // track over content 390 gives 200 * 200 / 400 = 100.
        int barH = Math.max(12, trackH * trackH / (contentH + PAD));
        // Maps scrollY / max onto the space the bar can move in, so at max scroll the bar touches
        // the track bottom.
        int barY = trackTop + (int) ((trackH - barH) * (scrollY / max));
        int barX = panelX + panelW - 4;
        context.fill(barX, trackTop, barX + 2, trackTop + trackH, SEPARATOR);
        context.fill(barX, barY, barX + 2, barY + barH, 0xFF3A4354);
    }

    private void renderFooter(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        int top = panelY + panelH - FOOTER_H;
        context.fill(panelX + 1, top, panelX + panelW - 1, top + 1, SEPARATOR);
        context.text(font, "Shift destro apre questo menù", panelX + PAD,
                top + (FOOTER_H - font.lineHeight) / 2 + 1, TEXT_MUTED, false);

        // Pulsante "Modifica HUD" in basso a destra.
        int[] btn = hudButtonRect();
        boolean hovered = contains(btn, mouseX, mouseY);
        context.fill(btn[0], btn[1], btn[0] + btn[2], btn[1] + btn[3],
                hovered ? 0xFF78279B : 0xFF541E6B);
        Draw.border(context, btn[0], btn[1], btn[2], btn[3], hovered ? ACCENT : CARD_BORDER_ON);
        context.centeredText(font, "Modifica HUD", btn[0] + btn[2] / 2,
                btn[1] + (btn[3] - font.lineHeight) / 2 + 1, TEXT_PRIMARY);
    }

    private void renderDescriptionTooltip(GuiGraphicsExtractor context, Module module, int mouseX, int mouseY) {
        // Wraps the description at 180 px. The box follows the cursor but is pushed left or up to
        // stay 8 px inside the screen.
        List<FormattedCharSequence> lines = font.split(FormattedText.of(module.getDescription()), 180);
        int w = lines.stream().mapToInt(font::width).max().orElse(0);
        int h = lines.size() * (font.lineHeight + 1);
        int x = Math.min(mouseX + 10, width - w - 8);
        int y = Math.min(mouseY + 12, height - h - 8);

        context.fill(x - 3, y - 3, x + w + 3, y + h + 3, 0xF80B0D12);
        Draw.border(context, x - 3, y - 3, w + 6, h + 6, PANEL_BORDER);
        for (int i = 0; i < lines.size(); i++) {
            context.text(font, lines.get(i), x, y + i * (font.lineHeight + 1), 0xFFCBD2DE, false);
        }
    }

    private boolean isCardHovered(int x, int y, double mouseX, double mouseY) {
        // Cards scrolled outside the grid are hidden by the scissor, so the pointer must also be
        // within the grid's vertical range.
        if (mouseY < gridTop || mouseY >= gridBottom) return false;
        return mouseX >= x && mouseX < x + CARD_W && mouseY >= y && mouseY < y + CARD_H;
    }

    /**
     * The hit area extends 4 px beyond the drawn toggle on every side, making a 30 x 20 target.
     */
    private boolean isToggleHovered(int cardX, int cardY, double mouseX, double mouseY) {
        int tx = cardX + CARD_W - 6 - TOGGLE_W;
        int ty = cardY + 11;
        return mouseX >= tx - 4 && mouseX < tx + TOGGLE_W + 4 && mouseY >= ty - 4 && mouseY < ty + TOGGLE_H + 4;
    }

    private boolean isCloseHovered(double mouseX, double mouseY) {
        // A 14 x 14 box around the glyph drawn at panelX + panelW - PAD - 6.
        int x = panelX + panelW - PAD - 10;
        int y = panelY + 6;
        return mouseX >= x && mouseX < x + 14 && mouseY >= y && mouseY < y + 14;
    }

    /**
     * Both renderFooter and onClick use this, so the drawn button and its click area always agree.
     * Its width is the label plus 16 px, and it is centred vertically in the footer.
     */
    private int[] hudButtonRect() {
        int w = font.width("Modifica HUD") + 16;
        int h = 18;
        return new int[] {panelX + panelW - PAD - w, panelY + panelH - FOOTER_H + (FOOTER_H - h) / 2 + 1, w, h};
    }

    private static boolean contains(int[] rect, double mouseX, double mouseY) {
        // Half-open bounds: the right and bottom edges are outside.
        return mouseX >= rect[0] && mouseX < rect[0] + rect[2] && mouseY >= rect[1] && mouseY < rect[1] + rect[3];
    }

    @Override
    protected boolean onChar(char chr) {
        // Characters below 32 are control characters and are ignored.
        if (chr >= 32 && query.length() < 28) {
            query += chr;
            onQueryChanged();
            return true;
        }
        return false;
    }

    @Override
    protected boolean onKey(int keyCode, int modifiers, InputConstants.Key key) {
        // 42: tasto di cancellazione (backspace).
        if (keyCode == 42 && !query.isEmpty()) {
            query = query.substring(0, query.length() - 1);
            onQueryChanged();
            return true;
        }
        return false;
    }

    @Override
    protected boolean onClick(double mouseX, double mouseY, int button) {
        // Only the left button is handled.
        if (button != 0) return false;

        if (isCloseHovered(mouseX, mouseY)) {
            playClick();
            onClose();
            return true;
        }
        if (contains(hudButtonRect(), mouseX, mouseY)) {
            playClick();
            // Passes this screen as parent so the HUD editor returns here when closed.
            if (minecraft != null) minecraft.setScreenAndShow(new HudEditScreen(this));
            return true;
        }

        // Cards never overlap, so the first hovered one is the clicked one.
        for (CardPos card : cards) {
            int x = cardX(card);
            int y = cardY(card);
            if (isCardHovered(x, y, mouseX, mouseY)) {
                Module module = card.module();
                // A click on the toggle, or anywhere on a card without settings, toggles the
                // module; elsewhere on a card with settings it opens the settings screen.
                if (isToggleHovered(x, y, mouseX, mouseY) || !module.hasSettings()) {
                    module.toggle();
                    // Recording the time starts the animation, and saveStates persists the new
                    // state at once.
                    toggleTimes.put(module.getId(), Util.getMillis());
                    CharlieClient.getModuleManager().saveStates();
                    playClick();
                } else {
                    playClick();
                    if (minecraft != null) minecraft.setScreenAndShow(new ModuleSettingsScreen(this, module));
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onScroll(double mouseX, double mouseY, double verticalAmount) {
        // Returns false when the content fits, leaving the scroll unhandled.
        if (maxScroll() <= 0) return false;
        // 14 px per scroll unit, and a positive amount moves up. From 30 with amount 1 the scroll
        // becomes 16.
        scrollY = Mth.clamp(scrollY - verticalAmount * 14.0, 0, maxScroll());
        return true;
    }

    private void onQueryChanged() {
        rebuildContent();
        // Filtering can shorten the content, so the scroll is pulled back into range.
        scrollY = Mth.clamp(scrollY, 0, maxScroll());
    }

    private void playClick() {
        Draw.playClick(minecraft);
    }

    @Override
    public void onClose() {
        // Goes back without saving the config; toggles were already persisted by saveStates in
        // onClick.
        if (minecraft != null) minecraft.setScreenAndShow(parent);
    }
}
