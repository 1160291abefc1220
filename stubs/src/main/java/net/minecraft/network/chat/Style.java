// Stand-in for Minecraft's Style: colour, italic and font of a piece of text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color, boolean italic, FontDescription font) {

    public static final Style EMPTY = new Style(null, false, null);

    public Style withFont(FontDescription font) {
        return new Style(color, italic, font);
    }

    public Style applyFormat(ChatFormatting format) {
        return format.isColor() ? new Style(format.getColor(), italic, font)
                : new Style(color, italic || format == ChatFormatting.ITALIC, font);
    }
}
