package it.mivaria.client.gui;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix3x2fStack;

/**
 * Static drawing and input helpers for the GUI screens.
 */
public final class Draw {

    private static final int LOGO_PX = 32;

    private Draw() {}

    // === click sound ===

    /** Plays vanilla's button-click sound. */
    public static void playClick(Minecraft client) {
        if (client == null) {
            return;
        }
        client.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    // === modifier bits ===

    /** Whether the Control modifier bit is set. */
    public static boolean controlDown(int modifiers) {
        // In GLFW modifier flags, bit 2 is the Control key.
        return (modifiers & 2) != 0;
    }

    // === mouse keys ===

    /** The input key for a mouse button, as a key capture binds it. */
    public static InputConstants.Key mouseKey(int button) {
        return InputConstants.Type.MOUSE.getOrCreate(button);
    }

    // === entity position ===

    public static Vec3 entityPos(Entity entity) {
        return entity.position();
    }

    // === matrix stack ===

    /** Pushes a translated and scaled transform onto the context's matrix stack. */
    public static void pushTransform(GuiGraphicsExtractor ctx, float x, float y, float scale) {
        Matrix3x2fStack matrices = ctx.pose();
        // Every push must be matched by popTransform, or later drawing inherits this translate and
        // scale.
        matrices.pushMatrix();
        matrices.translate(x, y);
        // The GUI pose is 2D, so only X and Y are scaled; there is no Z axis to scale.
        matrices.scale(scale, scale);
    }

    public static void popTransform(GuiGraphicsExtractor ctx) {
        ctx.pose().popMatrix();
    }

    // === GUI sprites ===

    private static void guiTexture(GuiGraphicsExtractor ctx, Identifier texture, int x, int y, int w, int h) {
        ctx.blitSprite(RenderPipelines.GUI_TEXTURED, texture, x, y, w, h);
    }

    /** Sprite id of the bundled mod logo. */
    private static final Identifier LOGO_SPRITE = Identifier.fromNamespaceAndPath("charlieclient", "logo");

    /** Draws the mod logo sprite as a size×size square. */
    public static void modLogo(GuiGraphicsExtractor ctx, int x, int y, int size) {
        guiTexture(ctx, LOGO_SPRITE, x, y, size, size);
    }

    /** Vanilla button background, highlighted when hovered. */
    public static void buttonBackground(GuiGraphicsExtractor ctx, boolean hovered, int x, int y, int width, int height) {
        // With a bare path and no namespace, the id resolves in the vanilla "minecraft" namespace.
        guiTexture(ctx, vanillaId(hovered ? "widget/button_highlighted" : "widget/button"), x, y, width, height);
    }

    // === item stack overlay ===

    public static void stackOverlay(GuiGraphicsExtractor ctx, Font font, ItemStack stack, int x, int y) {
        ctx.itemDecorations(font, stack, x, y);
    }

    // === tick progress ===

    public static float tickProgress(Minecraft client) {
        return client.getDeltaTracker().getGameTimeDeltaPartialTick(true);
    }

    // === vanilla identifiers ===

    public static Identifier vanillaId(String path) {
        return Identifier.withDefaultNamespace(path);
    }

    // === outline box ===

    /**
     * One-pixel outline of a w×h box at (x, y) in a single color. Top/bottom span
     * the full width; the vertical bars fill the gaps so the corners aren't
     * double-drawn. Degenerate sizes are a no-op.
     */
    public static void border(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int color) {
        // A box with width or height of 0 or less is skipped entirely instead of drawing inverted
        // rectangles.
        if (w <= 0 || h <= 0) {
            return;
        }
        ctx.fill(x, y, x + w, y + 1, color);
        ctx.fill(x, y + h - 1, x + w, y + h, color);
        // Side bars run from y+1 to y+h−1, so the corners covered by the top and bottom lines
        // aren't drawn twice; with h of 2 or less, nothing is drawn here.
        ctx.fill(x, y + 1, x + 1, y + h - 1, color);
        ctx.fill(x + w - 1, y + 1, x + w, y + h - 1, color);
    }
}
