// Stand-in for Minecraft's GuiGraphicsExtractor: gathers one frame's GUI draw calls. Each call is
// recorded with its corners moved through the current pose, so a test can read what was drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {

    /** One draw call: its kind ("fill", "text", "item", "sprite", ...), its box on screen, colour and text. */
    public record Call(String kind, int x0, int y0, int x1, int y1, int color, String text) {
    }

    public final List<Call> calls = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final int width;
    private final int height;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    /**
     * Every draw call is only recorded, with both corners moved through the current pose and
     * rounded, and nothing is drawn.
     */
    private void record(String kind, float x0, float y0, float x1, float y1, int color, String text) {
        Vector2f a = pose.transformPosition(new Vector2f(x0, y0));
        Vector2f b = pose.transformPosition(new Vector2f(x1, y1));
        calls.add(new Call(kind, Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y), color, text));
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        record("fill", Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1), Math.max(y0, y1), color, null);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        record("text", x, y, x + font.width(text), y + font.lineHeight, color, text);
    }

    public void text(Font font, String text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color, true);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        text(font, text.text(), x, y, color, shadow);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    public void item(ItemStack stack, int x, int y) {
        record("item", x, y, x + 16, y + 16, 0, stack.getItem().name());
    }

    /**
     * The real method also draws the durability bar and the cooldown overlay, but this stub draws
     * only a count other than one.
     */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() != 1) {
            String count = String.valueOf(stack.getCount());
            text(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
        }
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        record("sprite", x, y, x + width, y + height, 0xFFFFFFFF, sprite.toString());
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
        record("scissor", x0, y0, x1, y1, 0, null);
    }

    public void disableScissor() {
        calls.add(new Call("scissor_end", 0, 0, 0, 0, 0, null));
    }

    /** The text of every text call, in drawing order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Call call : calls) {
            if (call.kind().equals("text")) texts.add(call.text());
        }
        return texts;
    }
}
