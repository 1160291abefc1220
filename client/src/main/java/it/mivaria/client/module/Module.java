package it.mivaria.client.module;

import it.mivaria.client.module.setting.Setting;

import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * Base di ogni modulo: id, nome, descrizione e stato acceso/spento. Le
 * sottoclassi aggiungono impostazioni e il lavoro da fare a ogni tick.
 */
public abstract class Module {

    private final String id;
    private final String displayName;
    private final String description;
    private boolean enabled;

    /**
     * defaultEnabled sets the starting state directly, without calling onEnabled.
     */
    protected Module(String id, String displayName, String description, boolean defaultEnabled) {
        this.id = id;
        this.displayName = displayName;
        this.description = description;
        this.enabled = defaultEnabled;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** onEnabled/onDisabled run only when the state actually changes. */
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnabled();
        else onDisabled();
    }

    /**
     * Goes through setEnabled, so the enable and disable hooks still fire.
     */
    public void toggle() {
        setEnabled(!enabled);
    }

    /**
     * Follows getSettings, so subclasses only need to override that.
     */
    public boolean hasSettings() {
        return !getSettings().isEmpty();
    }

    /** Nessuna impostazione di default. */
    public List<Setting> getSettings() {
        return List.of();
    }

    /**
     * Does nothing by default; modules with settings restore their own defaults.
     */
    public void resetSettings() {
    }

    /** Called every tick while the module is enabled. */
    public void onTick(Minecraft client) {
    }

    /**
     * Called by setEnabled after the field has changed, so isEnabled already reports the new
     * state.
     */
    protected void onEnabled() {
    }

    protected void onDisabled() {
    }
}
