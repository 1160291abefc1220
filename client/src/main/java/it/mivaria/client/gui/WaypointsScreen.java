/*
 * Draws and drives a single modal panel for the current server's waypoints, switching between a
 * scrollable list and an editor depending on whether a waypoint is being edited. init() recomputes
 * all panel geometry and refreshes the row snapshot, so every state change (open or close the
 * editor, add, remove) ends by calling it before the next frame. Rendering and click handling both
 * rebuild the same rectangles from shared helper methods, so a hit test lines up with what was
 * drawn. Editor fields hold text and working values that are copied into the waypoint only on
 * save, which means cancelling discards every edit.
 */
package it.mivaria.client.gui;

import com.mojang.blaze3d.platform.InputConstants;

import it.mivaria.client.waypoint.Waypoint;
import it.mivaria.client.waypoint.WaypointManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.phys.Vec3;

/**
 * Waypoint manager. Two views share the panel: the list of saved points with
 * show/hide toggles, and an editor for creating or changing one. The "+ Qui" button saves the spot
 * the player is standing on without going through the editor at all.
 */
public class WaypointsScreen extends CharlieScreen {

    private static final int PANEL_BG = 0xF60E1118;
    private static final int PANEL_BORDER = 0xFF262C38;
    private static final int CARD_BG = 0xFF171B24;
    private static final int CARD_BG_HOVER = 0xFF202634;
    private static final int CARD_BORDER_ON = 0xFF68337F;
    private static final int ACCENT = 0xFFBD5AE7;
    private static final int DANGER = 0xFFFF453A;
    private static final int TOGGLE_OFF = 0xFF2A303C;
    private static final int TEXT_PRIMARY = 0xFFF2F4F8;
    private static final int TEXT_MUTED = 0xFF8B94A6;
    private static final int SEPARATOR = 0xFF1E232E;
    private static final int TRACK = 0xFF12151D;

    /**
     * Layout sizes in GUI pixels; the panel height is derived from these in init(), while the
     * width stays fixed at PANEL_W.
     */
    private static final int PAD = 12;
    private static final int PANEL_W = 320;
    private static final int HEADER_H = 44;
    private static final int FOOTER_H = 34;
    private static final int ROW_H = 28;
    private static final int ROW_GAP = 4;
    private static final int MAX_NAME_LENGTH = 32;

    private final Screen parent;

    /** The waypoint being edited, or null while the list is showing. */
    private Waypoint editing;
    /** True when {@link #editing} is a brand-new point not added to the list yet. */
    private boolean creating;

    private final Field nameField = new Field("Nome", false, MAX_NAME_LENGTH);
    private final Field xField = new Field("X", true, 8);
    private final Field yField = new Field("Y", true, 8);
    private final Field zField = new Field("Z", true, 8);
    /**
     * Working copies of the colour and visibility being edited, written into the waypoint only by
     * saveEditor(), so Annulla leaves the waypoint unchanged.
     */
    private int editColor = WaypointManager.PALETTE[0];
    private boolean editVisible = true;

    /** Snapshot of this server's waypoints, refreshed on every layout pass. */
    private List<Waypoint> rows = new ArrayList<>();

    /**
     * Panel and body bounds, recomputed by each init(); bodyTop/bodyBottom enclose the scrollable
     * area between header and footer, and contentH is the height of whichever view is showing.
     */
    private int panelX, panelY, panelH;
    private int bodyTop, bodyBottom;
    private int contentH;
    private double scrollY;

    public WaypointsScreen(Screen parent) {
        super(Component.literal("Waypoint"));
        this.parent = parent;
    }

    /**
     * Sizes the panel to its content, with a floor of header + 60 + footer and a ceiling of the
     * screen height minus 24. For example, three rows give contentH 3*32-4 = 92 and desired height
     * 44+92+12+34 = 182, while an empty list gives 90, which is raised to 138. scrollY is
     * re-clamped because the content may have shrunk since the last pass.
     */
    @Override
    protected void init() {
        if (minecraft != null) rows = WaypointManager.forCurrentServer(minecraft);
        // The trailing gap is removed so n rows take n*ROW_H + (n-1)*ROW_GAP; with zero rows that
        // expression is -4, hence the max with 0.
        contentH = editing != null ? editHeight() : Math.max(0, rows.size() * (ROW_H + ROW_GAP) - ROW_GAP);
        int desiredH = HEADER_H + contentH + PAD + FOOTER_H;
        panelH = Math.min(Math.max(desiredH, HEADER_H + 60 + FOOTER_H), height - 24);
        panelX = (width - PANEL_W) / 2;
        panelY = (height - panelH) / 2;
        bodyTop = panelY + HEADER_H;
        bodyBottom = panelY + panelH - FOOTER_H;
        scrollY = Mth.clamp(scrollY, 0, maxScroll());
    }

    /**
     * Must match the vertical steps in renderEdit() and editClicked(): 34 for the name, 34 for the
     * coordinates, 12 for the colour label, 22 for the swatches and 18 for the toggle, 120 in
     * total.
     */
    private int editHeight() {
        // Name + coordinates + colour label + swatches + visibility toggle.
        return 34 + 34 + 12 + 22 + 18;
    }
    private int rowX() { return panelX + PAD; }
    private int rowW() { return PANEL_W - PAD * 2; }
    /**
     * Top of the first row or field: a 6 px inset below the header, shifted up by the scroll
     * offset.
     */
    private int contentY() { return bodyTop + 6 - (int) scrollY; }

    /**
     * Stays 0 unless the screen-height cap in init() shortened the panel. For example, 10 rows
     * (contentH 316) on a 150 px screen give panelH 126, a body 48 tall, and a maximum scroll of
     * 316+12-48 = 280.
     */
    private int maxScroll() {
        return Math.max(0, contentH + PAD - (bodyBottom - bodyTop));
    }

    // ------------------------------------------------------------------ rendering

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        super.extractRenderState(context, mouseX, mouseY, delta);
        context.fill(panelX, panelY, panelX + PANEL_W, panelY + panelH, PANEL_BG);
        Draw.border(context, panelX, panelY, PANEL_W, panelH, PANEL_BORDER);

        renderHeader(context, mouseX, mouseY);

        // Clips the body so rows scrolled past the top or bottom don't paint over the header or
        // footer; the scrollbar and footer are drawn after the clip is lifted.
        context.enableScissor(panelX + 1, bodyTop, panelX + PANEL_W - 1, bodyBottom);
        if (editing != null) {
            renderEdit(context, mouseX, mouseY);
        } else if (rows.isEmpty()) {
            renderEmpty(context);
        } else {
            renderList(context, mouseX, mouseY);
        }
        context.disableScissor();

        renderScrollbar(context);
        renderFooter(context, mouseX, mouseY);
    }

    private void renderHeader(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        boolean backHover = contains(backRect(), mouseX, mouseY);
        context.text(font, "\u2039 Indietro", panelX + PAD, panelY + 8,
            backHover ? TEXT_PRIMARY : TEXT_MUTED, false);

        // The title and the server label depend on the view; the server scope is shown only in the
        // list.
        String title = editing != null ? (creating ? "Nuovo waypoint" : "Modifica waypoint") : "Waypoint";
        context.text(font, title, panelX + PAD, panelY + 22, TEXT_PRIMARY, true);
        context.fill(panelX + PAD, panelY + 33, panelX + PAD + 22, panelY + 35, ACCENT);

        if (editing == null && minecraft != null) {
            String scope = WaypointManager.currentServer(minecraft);
            int scopeW = font.width(scope);
            context.text(font, scope, panelX + PANEL_W - PAD - scopeW, panelY + 24, TEXT_MUTED, false);
        }

        boolean closeHover = contains(closeRect(), mouseX, mouseY);
        context.text(font, "\u2715", panelX + PANEL_W - PAD - 4, panelY + 8,
            closeHover ? TEXT_PRIMARY : TEXT_MUTED, false);
    }

    private void renderEmpty(GuiGraphicsExtractor context) {
        int cx = panelX + PANEL_W / 2;
        int cy = bodyTop + (bodyBottom - bodyTop) / 2;
        context.centeredText(font, "Nessun waypoint qui", cx, cy - 10, TEXT_PRIMARY);
        context.centeredText(font, "Creane uno con \u00ab+ Qui\u00bb o col tasto rapido", cx, cy + 2, TEXT_MUTED);
    }

    private void renderList(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        int x = rowX();
        int w = rowW();
        int y = contentY();
        for (Waypoint waypoint : rows) {
            renderRow(context, waypoint, x, y, w, mouseX, mouseY);
            y += ROW_H + ROW_GAP;
        }
    }

    private void renderRow(GuiGraphicsExtractor context, Waypoint waypoint, int x, int y, int w,
                           int mouseX, int mouseY) {
        int[] row = {x, y, w, ROW_H};
        int[] toggle = toggleRect(x, y, w);
        int[] delete = deleteRect(x, y, w);
        boolean hoverRow = contains(row, mouseX, mouseY);
        boolean hoverToggle = contains(toggle, mouseX, mouseY);
        boolean hoverDelete = contains(delete, mouseX, mouseY);

        context.fill(x, y, x + w, y + ROW_H, hoverRow ? CARD_BG_HOVER : CARD_BG);
        Draw.border(context, x, y, w, ROW_H, hoverRow ? CARD_BORDER_ON : SEPARATOR);

        // Forces full alpha on the stored colour; hidden waypoints reuse the same RGB with 0x60
        // alpha so the swatch appears faded.
        int color = 0xFF000000 | (waypoint.color & 0x00FFFFFF);
        context.fill(x + 7, y + 9, x + 17, y + 19, waypoint.visible ? color : (0x60000000 | (color & 0x00FFFFFF)));

        context.text(font, waypoint.displayName(), x + 23, y + 5, waypoint.visible ? TEXT_PRIMARY : TEXT_MUTED, false);
        context.text(font, subtitle(waypoint), x + 23, y + 16, TEXT_MUTED, false);

        // Visibility toggle (a small switch, accent-coloured when the waypoint is shown in the world).
        int tx = toggle[0] + 4;
        int ty = toggle[1] + 3;
        int bg = waypoint.visible ? ACCENT : (hoverToggle ? CARD_BG_HOVER : TOGGLE_OFF);
        // Two overlapping fills, one narrower and one shorter, leave the four corner pixels empty,
        // giving the switch rounded-looking corners; the knob moves 10 px right when the waypoint
        // is on.
        context.fill(tx + 1, ty, tx + 21, ty + 12, bg);
        context.fill(tx, ty + 1, tx + 22, ty + 11, bg);
        int knobX = tx + 2 + (waypoint.visible ? 10 : 0);
        context.fill(knobX, ty + 2, knobX + 8, ty + 10, 0xFFF5F7FA);

        context.text(font, "\u2715", delete[0] + 3, delete[1] + 3, hoverDelete ? DANGER : TEXT_MUTED, false);
    }

    /** Coordinates plus the distance, or the dimension when the point is elsewhere. */
    private String subtitle(Waypoint waypoint) {
        StringBuilder text = new StringBuilder(waypoint.coordsText());
        if (minecraft != null && minecraft.player != null) {
            String dimension = WaypointManager.currentDimension(minecraft);
            if (dimension.equals(waypoint.dimension)) {
                double distance = Draw.entityPos(minecraft.player).distanceTo(
                    new Vec3(waypoint.x + 0.5, waypoint.y + 0.5, waypoint.z + 0.5));
                text.append(" \u00b7 ").append(formatDistance(distance));
            } else {
                text.append(" \u00b7 ").append(shortDimension(waypoint.dimension));
            }
        }
        return text.toString();
    }

    /**
     * Drops a namespace prefix, so "minecraft:the_nether" becomes "the_nether"; a null or blank
     * value becomes "?".
     */
    private static String shortDimension(String dimension) {
        if (dimension == null || dimension.isBlank()) return "?";
        int slash = dimension.indexOf(':');
        return slash >= 0 ? dimension.substring(slash + 1) : dimension;
    }

    /**
     * Locale.ROOT keeps a dot as the decimal separator: 1234.5 becomes "1.2 km", while 999.6
     * rounds to "1000 m" because the km branch starts at exactly 1000.
     */
    private static String formatDistance(double distance) {
        if (distance >= 1000.0) return String.format(Locale.ROOT, "%.1f km", distance / 1000.0);
        return Math.round(distance) + " m";
    }

    private void renderEdit(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        int x = rowX();
        int w = rowW();
        int y = contentY();

        nameField.render(context, x, y, w, mouseX, mouseY);
        y += 34;

        // Splits the width into three columns with 4 px gaps; Z takes whatever remains, so
        // rounding leftovers land there. With w = 296, third = 96 and Z also gets 296-200 = 96.
        int third = (w - 8) / 3;
        xField.render(context, x, y, third, mouseX, mouseY);
        yField.render(context, x + third + 4, y, third, mouseX, mouseY);
        zField.render(context, x + (third + 4) * 2, y, w - (third + 4) * 2, mouseX, mouseY);
        y += 34;

        context.text(font, "Colore", x, y, TEXT_PRIMARY, false);
        y += 12;
        for (int i = 0; i < WaypointManager.PALETTE.length; i++) {
            int[] rect = swatchRect(x, y, i);
            int preset = WaypointManager.PALETTE[i];
            context.fill(rect[0], rect[1], rect[0] + rect[2], rect[1] + rect[3], 0xFF000000 | (preset & 0x00FFFFFF));
            // Selection compares RGB only, so a stored colour whose alpha differs from the palette
            // entry still highlights its swatch.
            boolean selected = (preset & 0x00FFFFFF) == (editColor & 0x00FFFFFF);
            Draw.border(context, rect[0], rect[1], rect[2], rect[3],
                selected ? TEXT_PRIMARY : (contains(rect, mouseX, mouseY) ? CARD_BORDER_ON : SEPARATOR));
        }
        y += 22;

        int[] visible = visibleToggleRect(x, y, w);
        context.text(font, "Visibile", x, y + 3, editVisible ? TEXT_PRIMARY : TEXT_MUTED, false);
        int tx = visible[0] + 4;
        int ty = visible[1] + 3;
        int bg = editVisible ? ACCENT : (contains(visible, mouseX, mouseY) ? CARD_BG_HOVER : TOGGLE_OFF);
        context.fill(tx + 1, ty, tx + 21, ty + 12, bg);
        context.fill(tx, ty + 1, tx + 22, ty + 11, bg);
        int knobX = tx + 2 + (editVisible ? 10 : 0);
        context.fill(knobX, ty + 2, knobX + 8, ty + 10, 0xFFF5F7FA);
    }

    private void renderScrollbar(GuiGraphicsExtractor context) {
        int max = maxScroll();
        if (max <= 0) return;
        int trackH = bodyBottom - bodyTop;
        // The thumb is proportional to visible/total height, but never shorter than 16 px. In the
        // 10-row example, 48*48/328 = 7, raised to 16, and the thumb then travels
        // (48-16)*scrollY/280 pixels.
        int barH = Math.max(16, trackH * trackH / (contentH + PAD));
        int barY = bodyTop + (int) ((trackH - barH) * (scrollY / max));
        int barX = panelX + PANEL_W - 4;
        context.fill(barX, bodyTop, barX + 2, bodyTop + trackH, SEPARATOR);
        context.fill(barX, barY, barX + 2, barY + barH, 0xFF3A4354);
    }

    private void renderFooter(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        int top = panelY + panelH - FOOTER_H;
        context.fill(panelX + 1, top, panelX + PANEL_W - 1, top + 1, SEPARATOR);

        if (editing != null) {
            if (!creating) drawButton(context, deleteButtonRect(), "Elimina", mouseX, mouseY, DANGER);
            drawButton(context, cancelRect(), "Annulla", mouseX, mouseY, TEXT_MUTED);
            drawButton(context, saveRect(), "Salva", mouseX, mouseY, ACCENT);
            return;
        }

        // Shows the current row count against the manager's limit, for example "3/" followed by
        // MAX_WAYPOINTS.
        String count = rows.size() + "/" + WaypointManager.MAX_WAYPOINTS;
        context.text(font, count, panelX + PAD, top + 13, TEXT_MUTED, false);

        drawButton(context, newRect(), "+ Nuovo", mouseX, mouseY, TEXT_PRIMARY);
        drawButton(context, hereRect(), "+ Qui", mouseX, mouseY, ACCENT);
    }

    private void drawButton(GuiGraphicsExtractor context, int[] rect, String label, int mouseX, int mouseY, int labelColor) {
        boolean hover = contains(rect, mouseX, mouseY);
        context.fill(rect[0], rect[1], rect[0] + rect[2], rect[1] + rect[3], hover ? CARD_BG_HOVER : CARD_BG);
        Draw.border(context, rect[0], rect[1], rect[2], rect[3], hover ? CARD_BORDER_ON : SEPARATOR);
        // The label is centred vertically in the button using the font line height, then nudged
        // down by 1 px.
        context.centeredText(font, label, rect[0] + rect[2] / 2, rect[1] + (rect[3] - font.lineHeight) / 2 + 1, labelColor);
    }

    // ------------------------------------------------------------------ geometry

    private int[] backRect() {
        return new int[]{panelX + PAD, panelY + 6, font.width("\u2039 Indietro") + 4, 12};
    }

    private int[] closeRect() {
        return new int[]{panelX + PANEL_W - PAD - 8, panelY + 6, 14, 12};
    }

    /**
     * The toggle hit area spans x+w-62 to x+w-32 and the delete area starts at x+w-22, so the two
     * never overlap; a click anywhere else in the row opens the editor.
     */
    private int[] toggleRect(int x, int y, int w) {
        return new int[]{x + w - 62, y + 5, 30, 18};
    }

    private int[] deleteRect(int x, int y, int w) {
        return new int[]{x + w - 22, y + 8, 14, 13};
    }

    /**
     * Lays swatches out in rows of 10 on an 18 px pitch. For example, index 12 falls at column 2,
     * row 1, which is offset (36, 18).
     */
    private int[] swatchRect(int x, int y, int index) {
        int size = 14;
        int gap = 4;
        int columns = 10;
        int col = index % columns;
        int row = index / columns;
        return new int[]{x + col * (size + gap), y + row * (size + gap), size, size};
    }

    private int[] visibleToggleRect(int x, int y, int w) {
        return new int[]{x + w - 30, y, 30, 18};
    }

    /**
     * Buttons are right-aligned inside the footer and vertically centred with a 1 px downward
     * nudge; fromRight 58 with width 54 on the rightmost button leaves a 4 px gap. Save and Here
     * share one slot, as do Cancel and New, because the two views never show at the same time.
     */
    private int[] footerButton(int fromRight, int width) {
        int h = 18;
        return new int[]{panelX + PANEL_W - PAD - fromRight - width, panelY + panelH - FOOTER_H + (FOOTER_H - h) / 2 + 1, width, h};
    }

    private int[] hereRect() { return footerButton(0, 54); }
    private int[] newRect() { return footerButton(58, 58); }
    private int[] saveRect() { return footerButton(0, 54); }
    private int[] cancelRect() { return footerButton(58, 58); }
    private int[] deleteButtonRect() {
        int h = 18;
        return new int[]{panelX + PAD, panelY + panelH - FOOTER_H + (FOOTER_H - h) / 2 + 1, 54, h};
    }

    /**
     * Half-open rectangle test ({x, y, w, h}): the left and top edges are inside, the right and
     * bottom edges are outside, so a zero-size rectangle never matches.
     */
    private static boolean contains(int[] rect, double mouseX, double mouseY) {
        return mouseX >= rect[0] && mouseX < rect[0] + rect[2] && mouseY >= rect[1] && mouseY < rect[1] + rect[3];
    }

    // ------------------------------------------------------------------ input

    @Override
    protected boolean onChar(char chr) {
        Field focused = focusedField();
        if (focused == null) return false;
        focused.typed(chr);
        return true;
    }

    @Override
    protected boolean onClick(double mouseX, double mouseY, int button) {
        if (button != 0) return false;
        // Every left click first clears focus; a click that lands on a field focuses it again in
        // editClicked(), so clicking anywhere else blurs the field.
        unfocusFields();
        if (contains(backRect(), mouseX, mouseY)) {
            playClick();
            // Back leaves the editor if one is open, and otherwise returns to the parent screen;
            // the close cross instead passes null to setScreenAndShow, with no parent.
            if (editing != null) closeEditor();
            else onClose();
            return true;
        }
        if (contains(closeRect(), mouseX, mouseY)) {
            playClick();
            if (minecraft != null) minecraft.setScreenAndShow(null);
            return true;
        }
        if (editing != null) return editClicked(mouseX, mouseY);
        return listClicked(mouseX, mouseY);
    }

    private boolean listClicked(double mouseX, double mouseY) {
        if (contains(hereRect(), mouseX, mouseY)) {
            playClick();
            // Saves the player's spot directly without opening the editor, and silently does
            // nothing once the manager reports it is full.
            if (minecraft != null && !WaypointManager.isFull()) {
                WaypointManager.add(WaypointManager.prepareHere(minecraft));
                init();
            }
            return true;
        }
        if (contains(newRect(), mouseX, mouseY)) {
            playClick();
            openEditor(null);
            return true;
        }
        // Clicks that fall in the header or footer but miss a button, or outside the panel, are
        // still consumed, so this screen swallows every left click.
        if (mouseY < bodyTop || mouseY >= bodyBottom) return true;

        int x = rowX();
        int w = rowW();
        int y = contentY();
        // Walks a copy, so removing a waypoint and re-running init() (which reassigns rows) cannot
        // disturb the loop; the method returns straight after handling the first hit.
        for (Waypoint waypoint : new ArrayList<>(rows)) {
            int[] row = {x, y, w, ROW_H};
            if (contains(row, mouseX, mouseY)) {
                if (contains(toggleRect(x, y, w), mouseX, mouseY)) {
                    waypoint.visible = !waypoint.visible;
                    // Toggling visibility saves immediately, unlike the editor, which waits for
                    // Salva.
                    WaypointManager.save();
                } else if (contains(deleteRect(x, y, w), mouseX, mouseY)) {
                    WaypointManager.remove(waypoint);
                    init();
                } else {
                    openEditor(waypoint);
                }
                playClick();
                return true;
            }
            y += ROW_H + ROW_GAP;
        }
        return true;
    }

    private boolean editClicked(double mouseX, double mouseY) {
        if (contains(saveRect(), mouseX, mouseY)) { playClick(); saveEditor(); return true; }
        if (contains(cancelRect(), mouseX, mouseY)) { playClick(); closeEditor(); return true; }
        // Only an existing waypoint can be deleted; a new one has not been added yet, so Annulla
        // alone discards it.
        if (!creating && contains(deleteButtonRect(), mouseX, mouseY)) {
            playClick();
            WaypointManager.remove(editing);
            closeEditor();
            return true;
        }
        if (mouseY < bodyTop || mouseY >= bodyBottom) return true;

        int x = rowX();
        int w = rowW();
        int y = contentY();

        // Field hit tests use the boxes stored during the last render, not the running y, which is
        // advanced here only so that the swatch and toggle positions match renderEdit().
        if (nameField.clicked(mouseX, mouseY)) return true;
        y += 34;
        if (xField.clicked(mouseX, mouseY) || yField.clicked(mouseX, mouseY) || zField.clicked(mouseX, mouseY)) return true;
        y += 34;

        y += 12;
        for (int i = 0; i < WaypointManager.PALETTE.length; i++) {
            if (contains(swatchRect(x, y, i), mouseX, mouseY)) {
                editColor = WaypointManager.PALETTE[i];
                playClick();
                return true;
            }
        }
        y += 22;
        if (contains(visibleToggleRect(x, y, w), mouseX, mouseY)) {
            editVisible = !editVisible;
            playClick();
            return true;
        }

        return true;
    }

    @Override
    protected boolean onScroll(double mouseX, double mouseY, double verticalAmount) {
        if (maxScroll() <= 0) return false;
        // One wheel notch moves 16 px; a positive amount (wheel up) lowers the offset, which moves
        // the content down.
        scrollY = Mth.clamp(scrollY - verticalAmount * 16.0, 0, maxScroll());
        return true;
    }

    @Override
    protected boolean onKey(int keyCode, int modifiers, InputConstants.Key key) {
        Field focused = focusedField();
        // While a field has focus every key is consumed (the final return true), so no key reaches
        // other handlers while the player is typing.
        if (focused != null) {
            // Escape
            if (keyCode == 41) {
                focused.focused = false;
                return true;
            }
            // Enter or keypad Enter
            if (keyCode == 40 || keyCode == 88) {
                focused.focused = false;
                // Enter commits the whole editor, not just the focused field.
                saveEditor();
                return true;
            }
            // Tab
            if (keyCode == 43) {
                focusNext(focused);
                return true;
            }
            // Backspace
            if (keyCode == 42) {
                focused.backspace(Draw.controlDown(modifiers));
                return true;
            }
            // Ctrl+V
            if (keyCode == 25 && Draw.controlDown(modifiers) && minecraft != null) {
                focused.paste(minecraft.keyboardHandler.getClipboard());
                return true;
            }
            return true;
        }
        // With no field focused, Escape leaves the editor instead of the screen; the list view
        // returns false and leaves Escape to the default handling.
        if (editing != null && keyCode == 41) {
            closeEditor();
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ editing state

    private Field focusedField() {
        for (Field field : editFields()) if (field.focused) return field;
        return null;
    }

    private List<Field> editFields() {
        return editing == null ? List.of() : List.of(nameField, xField, yField, zField);
    }

    /**
     * Tab cycles name → X → Y → Z and wraps back to the name through the modulo.
     */
    private void focusNext(Field current) {
        List<Field> fields = editFields();
        int index = fields.indexOf(current);
        unfocusFields();
        fields.get((index + 1) % fields.size()).focused = true;
    }

    private void unfocusFields() {
        for (Field field : editFields()) field.focused = false;
    }

    /**
     * Passing null starts a new waypoint at the player's position, which is not added until saved;
     * it does nothing if the list is full or there is no client. A non-null waypoint is edited in
     * place, and the scroll is reset.
     */
    private void openEditor(Waypoint waypoint) {
        if (waypoint == null) {
            if (WaypointManager.isFull() || minecraft == null) return;
            creating = true;
            editing = WaypointManager.prepareHere(minecraft);
        } else {
            creating = false;
            editing = waypoint;
        }
        nameField.set(editing.name);
        xField.set(String.valueOf(editing.x));
        yField.set(String.valueOf(editing.y));
        zField.set(String.valueOf(editing.z));
        editColor = editing.color;
        editVisible = editing.visible;
        scrollY = 0;
        init();
    }

    /**
     * An unparsable coordinate keeps the waypoint's previous value. A new waypoint is added on
     * save, while an existing one is already in the list, so it is only persisted.
     */
    private void saveEditor() {
        if (editing == null) return;
        editing.name = nameField.value.trim();
        editing.x = parse(xField.value, editing.x);
        editing.y = parse(yField.value, editing.y);
        editing.z = parse(zField.value, editing.z);
        editing.color = editColor;
        editing.visible = editVisible;
        if (creating) WaypointManager.add(editing);
        else WaypointManager.save();
        closeEditor();
    }

    private void closeEditor() {
        editing = null;
        creating = false;
        unfocusFields();
        scrollY = 0;
        init();
    }

    /**
     * Values are clamped to ±30,000,000; text such as "-" alone or an empty field throws
     * NumberFormatException, and the fallback is returned.
     */
    private static int parse(String value, int fallback) {
        try {
            return Mth.clamp(Integer.parseInt(value.trim()), -30_000_000, 30_000_000);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void playClick() {
        if (minecraft != null) Draw.playClick(minecraft);
    }

    @Override
    public void onClose() {
        if (minecraft != null) minecraft.setScreenAndShow(parent);
    }

    /** One labelled input box. */
    private final class Field {
        private final String label;
        private final boolean numeric;
        private final int maxLength;
        /**
         * Screen-space bounds {x, y, w, h} recorded by render(); until the first render it stays
         * all zeros, which contains() never matches, so clicked() only works after the field has
         * been drawn.
         */
        private final int[] box = new int[4];
        private String value = "";
        private boolean focused;

        Field(String label, boolean numeric, int maxLength) {
            this.label = label;
            this.numeric = numeric;
            this.maxLength = maxLength;
        }

        void set(String value) { this.value = value == null ? "" : value; }

        void render(GuiGraphicsExtractor context, int x, int y, int w, int mouseX, int mouseY) {
            context.text(font, label, x, y + 1, TEXT_PRIMARY, false);
            int h = 17;
            int by = y + 12;
            box[0] = x;
            box[1] = by;
            box[2] = w;
            box[3] = h;
            boolean hover = contains(box, mouseX, mouseY);
            context.fill(x, by, x + w, by + h, TRACK);
            Draw.border(context, x, by, w, h, focused ? ACCENT : (hover ? CARD_BORDER_ON : SEPARATOR));

            // Show the tail of the value so the cursor stays in view on long names.
            String shown = value;
            int maxW = w - 12;
            while (!shown.isEmpty() && font.width(shown) > maxW) shown = shown.substring(1);
            int tx = x + 5;
            int ty = by + 5;
            context.text(font, shown, tx, ty, TEXT_PRIMARY, false);
            // Blinks the cursor on a 400 ms on, 400 ms off cycle, drawn 1 px after the last
            // visible character.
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

        /**
         * Rejects control characters, DEL, and any input once maxLength is reached; numeric fields
         * accept only digits plus a '-' typed into an empty field.
         */
        void typed(char chr) {
            if (chr < 32 || chr == 127 || value.length() >= maxLength) return;
            if (numeric && !Character.isDigit(chr) && !(chr == '-' && value.isEmpty())) return;
            value += chr;
        }

        void backspace(boolean clearAll) {
            if (value.isEmpty()) return;
            // With Ctrl held (see onKey) the whole value is cleared instead of one character.
            value = clearAll ? "" : value.substring(0, value.length() - 1);
        }

        void paste(String clipboard) {
            if (clipboard == null || clipboard.isEmpty()) return;
            // Line breaks become spaces and every character goes through typed(), so pasted text
            // obeys the same filters and length limit as typing. Spaces are therefore dropped in
            // numeric fields, and the paste stops adding once maxLength is reached.
            for (char chr : clipboard.replace('\n', ' ').replace('\r', ' ').toCharArray()) typed(chr);
        }
    }
}
