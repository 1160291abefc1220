// Stand-in for Minecraft's ChatFormatting: the text colours and styles the mod uses.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY(0x555555), GRAY(0xAAAAAA), GREEN(0x55FF55), RED(0xFF5555), WHITE(0xFFFFFF), ITALIC(-1);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public boolean isColor() {
        return color >= 0;
    }

    /**
     * Formats give -1 here; Minecraft returns a null Integer for them.
     */
    public int getColor() {
        return color;
    }
}
