/*
 * Drives a hold-to-zoom state from a key mapping supplied by CharlieClient, which may be null.
 * Each tick compares whether the key is held with the zooming flag. On the press edge it saves the
 * player's smooth camera option and forces it on. On the release edge, or when the module is
 * disabled, it puts the saved value back. Other code reads isZooming and the fixed factor
 * getZoomFactor.
 */
package it.mivaria.client.module.modules;

import it.mivaria.client.CharlieClient;
import it.mivaria.client.module.setting.Setting;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

/**
 * Zoom. Finché il tasto resta premuto lo zoom è attivo, con {@code smoothCamera}
 * accesa; al rilascio si torna all'impostazione di prima.
 */
public class ZoomModule extends it.mivaria.client.module.Module {

    private static ZoomModule instance;

    private boolean zooming;
    /**
     * Player's smooth camera value captured at zoom start; only meaningful while zooming is true.
     */
    private boolean smoothCameraBefore;

    public ZoomModule() {
        super("zoom",
                "Zoom",
                "Tieni premuto il tasto per zoomare.",
                true);
        instance = this;
    }

    public static ZoomModule getInstance() {
        return instance;
    }

    // ------------------------------------------------------------------ infrastruttura

    @Override
    public String getDescription() {
        // When no zoom key exists, the fixed description given to the constructor is used.
        KeyMapping key = CharlieClient.getZoomKey();
        if (key == null) return super.getDescription();
        if (key.isUnbound()) return "Assegna un tasto per zoomare.";
        return "Tieni premuto " + key.getTranslatedKeyMessage().getString() + " per zoomare.";
    }

    @Override
    public List<Setting> getSettings() {
        KeyMapping key = CharlieClient.getZoomKey();
        // With no zoom key, the list is empty and resetSettings does nothing.
        return key == null ? List.of() : List.of(new Setting.Keybind("zoom_key", "Tasto zoom", key));
    }

    @Override
    public void resetSettings() {
        for (Setting setting : getSettings()) {
            if (setting instanceof Setting.Keybind keybind) keybind.resetToDefault();
        }
    }

    // ------------------------------------------------------------------ query

    public boolean isZooming() {
        // Requires the module to be enabled, so a zooming flag left over after disabling never
        // reports zoom.
        return isEnabled() && zooming;
    }

    /** Fattore di zoom: un quarto. */
    public float getZoomFactor() {
        return 0.25f;
    }

    // ------------------------------------------------------------------ logica

    @Override
    public void onTick(Minecraft client) {
        boolean keyDown = CharlieClient.getZoomKey() != null && CharlieClient.getZoomKey().isDown();

        if (keyDown && !zooming) {
            zooming = true;
            // Saved only on the press edge. Later ticks with the key held would otherwise
            // overwrite the saved value with the forced true.
            smoothCameraBefore = client.options.smoothCamera;
            // Niente scatto: lo zoom scivola.
            client.options.smoothCamera = true;
        } else if (!keyDown && zooming) {
            stopZoom(client);
        }
    }

    @Override
    protected void onDisabled() {
        stopZoom(Minecraft.getInstance());
    }

    private void stopZoom(Minecraft client) {
        // Guard so that disabling without an active zoom leaves smooth camera untouched instead of
        // writing a stale saved value.
        if (!zooming) return;
        zooming = false;
        client.options.smoothCamera = smoothCameraBefore;
    }
}
