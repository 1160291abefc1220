// Stand-in for Minecraft's Gui: the open screen and the in-game HUD.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {

    public final Hud hud;
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.hud = new Hud(minecraft);
    }

    public Screen screen() {
        return screen;
    }

    /** Shows the screen, laid out for the GUI-scaled window; null closes it. */
    public void setScreen(Screen screen) {
        // The old screen gets no removed() call, unlike Minecraft.
        this.screen = screen;
        if (screen != null) {
            screen.init(minecraft, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        }
    }
}
