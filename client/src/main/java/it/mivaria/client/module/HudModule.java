package it.mivaria.client.module;

import it.mivaria.client.config.Config;
import it.mivaria.client.config.ConfigManager;
import it.mivaria.client.gui.Draw;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Mth;

/**
 * A module drawn as a box on the HUD. Position and scale are read from the config under getId(),
 * falling back to the constructor defaults and to scale 1.
 */
public abstract class HudModule extends Module {

    // Solo limiti di sicurezza: la clamp al viewport dello schermo
    // (getX/getY) impedisce in ogni caso di portare il riquadro fuori
    // schermo, indipendentemente da quanto vale la scala.
    public static final float MIN_SCALE = 0.5f;
    public static final float MAX_SCALE = 2.0f;

    // Contatore di frame condiviso: ogni HUD lo confronta con quello
    // memorizzato per sapere se il proprio stato in cache riflette il
    // frame corrente o quello precedente.
    private static long frame;

    /**
     * Must be called once per rendered frame; per-frame caches such as TextHudModule's compare
     * against frame() and refresh only when it changes.
     */
    public static void nextFrame() {
        frame++;
    }
    public static long frame() {
        return frame;
    }

    private final int defaultX;
    private final int defaultY;

    protected HudModule(String id, String displayName, String description,
                        boolean defaultEnabled, int defaultX, int defaultY) {
        super(id, displayName, description, defaultEnabled);
        this.defaultX = defaultX;
        this.defaultY = defaultY;
    }

    // Una coordinata negativa è misurata dal bordo destro/inferiore
    public int getX(Minecraft client) {
        Config.HudPos pos = ConfigManager.get().hudPositions.get(getId());
        int x = pos != null ? pos.x : defaultX;
        int screenW = client.getWindow().getGuiScaledWidth();
        // Example: screenW 320, x -5, scaled width 50 gives 320 - 5 - 50 = 265, leaving the box 5
        // pixels from the right edge.
        if (x < 0) x = screenW + x - getScaledWidth(client);
        // Math.max(0, ...) keeps the upper bound from going negative when the box is wider than
        // the screen; in that case the box is pinned at 0.
        return Mth.clamp(x, 0, Math.max(0, screenW - getScaledWidth(client)));
    }

    public int getY(Minecraft client) {
        Config.HudPos pos = ConfigManager.get().hudPositions.get(getId());
        int y = pos != null ? pos.y : defaultY;
        int screenH = client.getWindow().getGuiScaledHeight();
        // Same rule as getX, measured from the bottom edge.
        if (y < 0) y = screenH + y - getScaledHeight(client);
        return Mth.clamp(y, 0, Math.max(0, screenH - getScaledHeight(client)));
    }

    public void setPosition(int x, int y) {
        ConfigManager.get().hudPositions.put(getId(), new Config.HudPos(x, y));
    }

    public void resetPosition() {
        ConfigManager.get().hudPositions.remove(getId());
        // A reset also clears the scale, not just the position.
        ConfigManager.get().hudScales.remove(getId());
    }

    public float getScale() {
        Float scale = ConfigManager.get().hudScales.get(getId());
        return scale != null ? scale : 1.0f;
    }

    public void setScale(float scale) {
        // Arrotondo a 0.05 (20 step): dà granularità fine senza farti
        // impazzire con valori tipo 1.234567 sullo slider
        float clamped = Math.round(Mth.clamp(scale, MIN_SCALE, MAX_SCALE) * 20f) / 20f;
        // Scale 1.0 is stored as a missing entry, so only non-default scales stay in the config.
        // Example: 1.234 rounds to 1.25 and is stored; 0.98 rounds to 1.0 and is removed.
        if (clamped == 1.0f) ConfigManager.get().hudScales.remove(getId());
        else ConfigManager.get().hudScales.put(getId(), clamped);
    }

    public int getScaledWidth(Minecraft client) { return Math.round(getWidth(client) * getScale()); }
    public int getScaledHeight(Minecraft client) { return Math.round(getHeight(client) * getScale()); }

    public abstract int getWidth(Minecraft client);
    public abstract int getHeight(Minecraft client);

    public abstract void render(GuiGraphicsExtractor context, Minecraft client, int x, int y);

    // Applica la scala della HUD attorno a render(): a scala 1 disegna
    // direttamente, altrimenti trasla e scala all'origine del riquadro.
    public final void renderScaled(GuiGraphicsExtractor context, Minecraft client, int x, int y) {
        float scale = getScale();
        if (scale == 1.0f) {
            render(context, client, x, y);
            return;
        }
        // When scaled, render() receives 0,0 because the transform already moves the origin to
        // x,y.
        Draw.pushTransform(context, x, y, scale);
        render(context, client, 0, 0);
        Draw.popTransform(context);
    }

    public final void renderHud(GuiGraphicsExtractor context) {
        Minecraft client = Minecraft.getInstance();
        // getX/getY clamp with the scaled size, so the box stays inside the screen at any scale.
        renderScaled(context, client, getX(client), getY(client));
    }

    protected void drawLine(GuiGraphicsExtractor context, Minecraft client, String text, int x, int y) {
        drawLine(context, client, text, client.font.width(text), x, y);
    }

    // Variante con larghezza già calcolata: per HUD che la tengono in
    // una cache di frame, così il testo non viene misurato due volte
    protected void drawLine(GuiGraphicsExtractor context, Minecraft client, String text, int width, int x, int y) {
        // The box is the text width plus 6 and 12 high, with the text inset by 3,2; TextHudModule
        // adds the same 6 and 12 so its reported size matches.
        context.fill(x, y, x + width + 6, y + 12, 0x66000000);
        context.text(client.font, text, x + 3, y + 2, 0xFFFFFFFF);
    }

}
