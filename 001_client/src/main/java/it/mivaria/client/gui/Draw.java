package it.mivaria.client.gui;

import net.minecraft.class_1109;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4587;

/**
 * Raccoglie qui le chiamate di disegno e di input verso Minecraft, così il resto del codice decide
 * **quando** si disegna e non **come** si disegna.
 */
public final class Draw {
    /**
     * Logo side length in pixels; modLogo takes its size from the caller instead.
     */
    private static final int LOGO_PX = 32;

    private Draw() {}

    /** Suono del click di un pulsante UI. */
    public static void playClick(class_310 client) {
        // A missing client is tolerated and nothing is played.
        if (client == null) return;
        client.method_1483().method_4873(
            class_1109.method_47978(net.minecraft.class_3417.field_15015, 1.0F));
    }

    /**
     * Vero se nei modificatori è attivo il bit del tasto Control (2).
     */
    public static boolean controlDown(int modifiers) {
        // Only bit 2 is tested, so other modifier bits never change the result.
        return (modifiers & 2) != 0;
    }

    /**
     * Posizione dell'entity.
     */
    public static net.minecraft.class_243 entityPos(net.minecraft.class_1297 entity) {
        return entity.method_19538();
    }

    /** Salva la matrice, poi trasla in (x, y) e scala. */
    public static void pushTransform(class_332 ctx, float x, float y, float scale) {
        class_4587 matrices = ctx.method_51448();
        // Every pushTransform must be matched by popTransform or the matrix stack stays
        // unbalanced.
        matrices.method_22903();
        matrices.method_46416(x, y, 0f);
        // Z scale stays 1 so depth is unaffected by UI scaling.
        matrices.method_22905(scale, scale, 1f);
    }

    /** Ripristina la matrice salvata da un pushTransform. */
    public static void popTransform(class_332 ctx) {
        ctx.method_51448().method_22909();
    }

    private static void guiTexture(class_332 ctx, class_2960 texture, int x, int y, int w, int h) {
        ctx.method_52706(class_1921::method_62277, texture, x, y, w, h);
    }

    /**
     * Sprite del logo nell'atlas della GUI.
     */
    private static final class_2960 LOGO_SPRITE = class_2960.method_60655("charlieclient", "logo");

    /**
     * Disegna il logo del mod come quadrato di lato {@code size}.
     */
    public static void modLogo(class_332 ctx, int x, int y, int size) {
        guiTexture(ctx, LOGO_SPRITE, x, y, size, size);
    }

    /** Superficie standard di un pulsante del menu per il riquadro. */
    public static void buttonBackground(class_332 ctx, boolean highlighted, int x, int y, int w, int h) {
        guiTexture(ctx, vanillaId(highlighted ? "widget/button_highlighted" : "widget/button"),
            x, y, w, h);
    }

    /**
     * Overlay della stack: quantità e barra di durabilità, con il font fornito.
     */
    public static void stackOverlay(class_332 ctx, class_327 font, class_1799 stack, int x, int y) {
        ctx.method_51431(font, stack, x, y);
    }

    /**
     * Frazione di tick per l'interpolazione del frame.
     */
    public static float tickProgress(class_310 client) {
        return client.method_61966().method_60637(true);
    }

    /**
     * Identifier nel namespace vanilla per la path data.
     */
    public static class_2960 vanillaId(String path) {
        return class_2960.method_60656(path);
    }

    /**
     * Contorno di 1px, fatto con 4 riempimenti a spessore 1.
     */
    public static void border(class_332 ctx, int x, int y, int w, int h, int color) {
        // A zero or negative size draws nothing, which also avoids inverted rectangles.
        if (w <= 0 || h <= 0) return;
        // Top and bottom rows span the full width; the side columns start at y + 1 and stop at y +
        // h - 1 so corners are not filled twice. For a 10x4 box the sides cover rows y+1 to y+2.
        ctx.method_25294(x, y, x + w, y + 1, color);
        ctx.method_25294(x, y + h - 1, x + w, y + h, color);
        ctx.method_25294(x, y + 1, x + 1, y + h - 1, color);
        ctx.method_25294(x + w - 1, y + 1, x + w, y + h - 1, color);
    }
}
