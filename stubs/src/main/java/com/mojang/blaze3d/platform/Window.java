// Stand-in for Minecraft's Window: its size in pixels and the GUI scale.
package com.mojang.blaze3d.platform;

public class Window {

    public int width = 854;
    public int height = 480;
    public int guiScale = 2;

    public int getGuiScaledWidth() {
        // Rounds down here, unlike Minecraft, which rounds the scaled size up.
        return width / guiScale;
    }

    public int getGuiScaledHeight() {
        return height / guiScale;
    }
}
