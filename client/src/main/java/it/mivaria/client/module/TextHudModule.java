package it.mivaria.client.module;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

// Base per HUD il cui contenuto è una singola riga di testo: HudModule
// disegna il riquadro di sfondo e la riga, così una nuova HUD di questo
// genere deve solo fornire text().
public abstract class TextHudModule extends HudModule {

    private String text = "";
    private int textWidth;

    /**
     * Long.MIN_VALUE never equals a frame() value, since frame() starts at 0 and only increases,
     * so the first refresh always runs.
     */
    private long frame = Long.MIN_VALUE;

    protected TextHudModule(String id, String displayName, String description,
                            boolean defaultEnabled, int defaultX, int defaultY) {
        super(id, displayName, description, defaultEnabled, defaultX, defaultY);
    }

    protected abstract String text(Minecraft client);

    // Ricalcola il testo al massimo una volta per frame e rimisura la
    // larghezza solo se il testo è cambiato
    private void refresh(Minecraft client) {
        long now = frame();
        // getWidth (via getX/getY) and render both call this in the same frame; only the first
        // call computes the text.
        if (now == frame) return;
        frame = now;
        String next = text(client);
        // Unchanged text keeps the cached width and skips measuring it again with the font.
        if (!next.equals(text)) {
            text = next;
            textWidth = client.font.width(next);
        }
    }

    @Override
    public final int getWidth(Minecraft client) {
        refresh(client);
        // The extra 6 matches the padding drawLine puts around the text.
        return textWidth + 6;
    }

    @Override
    public final int getHeight(Minecraft client) { return 12; }

    @Override
    public final void render(GuiGraphicsExtractor context, Minecraft client, int x, int y) {
        refresh(client);
        drawLine(context, client, text, textWidth, x, y);
    }
}
