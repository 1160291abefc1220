package it.mivaria.client.gui;

import net.minecraft.class_1109;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4587;

/**
 * Static drawing and input helpers for the GUI screens.
 */
public final class Draw {

    private static final int LOGO_PX = 32;

    private Draw() {}

    // === click sound ===

    /** Plays vanilla's button-click sound. */
    public static void playClick(class_310 client) {
        if (client == null) {
            return;
        }
        client.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
    }

    // === modifier bits ===

    /** Whether the Control modifier bit is set. */
    public static boolean controlDown(int modifiers) {
        // In GLFW modifier flags, bit 2 is the Control key.
        return (modifiers & 2) != 0;
    }

    // === entity position ===

    public static class_243 entityPos(class_1297 entity) {
        return entity.method_19538();
    }

    // === matrix stack ===

    /** Pushes a translated and scaled transform onto the context's matrix stack. */
    public static void pushTransform(class_332 ctx, float x, float y, float scale) {
        class_4587 matrices = ctx.method_51448();
        // Every push must be matched by popTransform, or later drawing inherits this translate and
        // scale.
        matrices.method_22903();
        matrices.method_46416(x, y, 0.0F);
        // Z scale stays 1 so depth ordering is unaffected.
        matrices.method_22905(scale, scale, 1.0F);
    }

    public static void popTransform(class_332 ctx) {
        ctx.method_51448().method_22909();
    }

    // === GUI sprites ===

    private static void guiTexture(class_332 ctx, class_2960 texture, int x, int y, int w, int h) {
        ctx.method_52706(texture, x, y, w, h);
    }

    /** Sprite id of the bundled mod logo. */
    private static final class_2960 LOGO_SPRITE = class_2960.method_43902("charlieclient", "logo");

    /** Draws the mod logo sprite as a size×size square. */
    public static void modLogo(class_332 ctx, int x, int y, int size) {
        guiTexture(ctx, LOGO_SPRITE, x, y, size, size);
    }

    /** Vanilla button background, highlighted when hovered. */
    public static void buttonBackground(class_332 ctx, boolean hovered, int x, int y, int width, int height) {
        // With a bare path and no namespace, the id resolves in the vanilla "minecraft" namespace.
        guiTexture(ctx, vanillaId(hovered ? "widget/button_highlighted" : "widget/button"), x, y, width, height);
    }

    // === item stack overlay ===

    public static void stackOverlay(class_332 ctx, class_327 text, class_1799 stack, int x, int y) {
        ctx.method_51431(text, stack, x, y);
    }

    // === tick progress ===

    public static float tickProgress(class_310 client) {
        return client.method_1488();
    }

    // === vanilla identifiers ===

    public static class_2960 vanillaId(String path) {
        return new class_2960(path);
    }

    // === outline box ===

    /**
     * One-pixel outline of a w×h box at (x, y) in a single color. Top/bottom span
     * the full width; the vertical bars fill the gaps so the corners aren't
     * double-drawn. Degenerate sizes are a no-op.
     */
    public static void border(class_332 ctx, int x, int y, int w, int h, int color) {
        // A box with width or height of 0 or less is skipped entirely instead of drawing inverted
        // rectangles.
        if (w <= 0 || h <= 0) {
            return;
        }
        ctx.method_25294(x, y, x + w, y + 1, color);
        ctx.method_25294(x, y + h - 1, x + w, y + h, color);
        // Side bars run from y+1 to y+h−1, so the corners covered by the top and bottom lines
        // aren't drawn twice; with h of 2 or less, nothing is drawn here.
        ctx.method_25294(x, y + 1, x + 1, y + h - 1, color);
        ctx.method_25294(x + w - 1, y + 1, x + w, y + h - 1, color);
    }
}
