// Stand-in for Minecraft's AbstractWidget: a box on a screen with a message that takes clicks.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {

    private int x;
    private int y;
    private final int width;
    private final int height;
    private final Component message;
    public boolean active = true;
    public boolean visible = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Component getMessage() {
        return message;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        if (visible) extractWidgetRenderState(context, mouseX, mouseY, delta);
    }

    protected abstract void extractWidgetRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta);

    /** A left click on an active widget under the mouse reaches onClick. */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        // Unlike the real widget, no click sound plays before onClick.
        if (!active || event.button() != 0 || !isMouseOver(event.x(), event.y())) return false;
        onClick(event, doubled);
        return true;
    }

    public void onClick(MouseButtonEvent event, boolean doubled) {
    }

    protected abstract void updateWidgetNarration(NarrationElementOutput output);
}
