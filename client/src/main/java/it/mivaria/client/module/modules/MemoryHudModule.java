/*
 * Builds a one-line label of used versus maximum JVM heap in megabytes, rebuilt on each width
 * query and render call so both match current memory.
 */
package it.mivaria.client.module.modules;

import it.mivaria.client.module.HudModule;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** HUD: mostra la RAM utilizzata dal gioco e quella massima allocabile. */
public class MemoryHudModule extends HudModule {

    public MemoryHudModule() {
        super("memory", "Uso RAM", "Mostra la memoria usata dal gioco.", false, 4, 74);
    }

    private String text() {
        Runtime rt = Runtime.getRuntime();
        // Used heap is allocated minus free memory; dividing by 1024*1024 truncates, so 1,572,864
        // bytes shows as 1 MB.
        long used = (rt.totalMemory() - rt.freeMemory()) / (1024 * 1024);
        long max = rt.maxMemory() / (1024 * 1024);
        return "RAM: " + used + " / " + max + " MB";
    }

    /**
     * Width is measured from freshly built text plus 6 pixels, so it changes as the numbers gain
     * or lose digits.
     */
    @Override public int getWidth(Minecraft client) { return client.font.width(text()) + 6; }
    @Override public int getHeight(Minecraft client) { return 12; }

    @Override
    public void render(GuiGraphicsExtractor context, Minecraft client, int x, int y) {
        drawLine(context, client, text(), x, y);
    }
}
