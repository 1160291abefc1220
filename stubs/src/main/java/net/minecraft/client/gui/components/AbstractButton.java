// Stand-in for Minecraft's AbstractButton: a widget pressed by a click.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.client.renderer.RenderPipelines;

public abstract class AbstractButton extends AbstractWidget {

    protected AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress(InputWithModifiers input);

    @Override
    public void onClick(MouseButtonEvent event, boolean doubled) {
        onPress(event);
    }

    @Override
    protected final void extractWidgetRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        extractContents(context, mouseX, mouseY, delta);
    }

    protected abstract void extractContents(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta);

    /** The vanilla button background, greyed out while inactive. */
    protected void extractDefaultSprite(GuiGraphicsExtractor context) {
        // The real button also picks a highlighted sprite when hovered or focused, but this stub
        // knows only the normal and disabled ones.
        context.blitSprite(RenderPipelines.GUI_TEXTURED,
                Identifier.withDefaultNamespace(active ? "widget/button" : "widget/button_disabled"),
                getX(), getY(), getWidth(), getHeight());
    }

    protected void defaultButtonNarrationText(NarrationElementOutput output) {
    }
}
