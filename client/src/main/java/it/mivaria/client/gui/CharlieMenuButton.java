/*
 * A vanilla-style button that draws the mod logo followed by its label, the pair centred as one
 * block, and runs the supplied Runnable when pressed. The background sprite and narration come
 * from the standard button behaviour.
 */
package it.mivaria.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

/** Bottone con logo e testo centrati. */
public class CharlieMenuButton extends AbstractButton {

    private static final int ICON_SIZE = 12;
    private static final int ICON_GAP = 5;

    private final Runnable onPress;

    public CharlieMenuButton(int x, int y, int width, int height, Runnable onPress) {
        super(x, y, width, height, Component.literal("CHARLIE CLIENT"));
        this.onPress = onPress;
    }

    @Override
    public void onPress(InputWithModifiers input) {
        onPress.run();
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        extractDefaultSprite(context);

        Font font = Minecraft.getInstance().font;
        int textW = font.width(getMessage());
        // Icon, gap and text are centred together; for example, a 200 px button with 80 px text
        // gives 12 + 5 + 80 = 97, so iconX = x + 51.
        int iconX = getX() + (getWidth() - (ICON_SIZE + ICON_GAP + textW)) / 2;
        int iconY = getY() + (getHeight() - ICON_SIZE) / 2;
        Draw.modLogo(context, iconX, iconY, ICON_SIZE);

        // The label starts after the icon and gap, is centred vertically plus 1 px, and is drawn
        // white with a shadow.
        context.text(font, getMessage(), iconX + ICON_SIZE + ICON_GAP,
                getY() + (getHeight() - font.lineHeight) / 2 + 1, 0xFFFFFFFF, true);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput builder) {
        defaultButtonNarrationText(builder);
    }
}
