/*
 * Exposes a single setting for how many chat messages to keep, stored in the shared chat config
 * and saved on every change. getMaxMessages applies a floor of 100 to whatever value is stored.
 */
package it.mivaria.client.module.modules;

import it.mivaria.client.config.Config;
import it.mivaria.client.config.ConfigManager;
import it.mivaria.client.module.Module;
import it.mivaria.client.module.setting.Setting;

import java.util.List;

/**
 * Cronologia chat estesa.
 * <p>
 * Il modulo espone l'impostazione del numero di messaggi da conservare.
 */
public class ChatHistoryModule extends Module {

    private static ChatHistoryModule instance;

    public ChatHistoryModule() {
        super("chathistory", "Chat estesa", "Cronologia chat più lunga e scrollabile.", true);
        instance = this;
    }

    public static ChatHistoryModule getInstance() {
        return instance;
    }

    private static Config.ChatSettings settings() {
        return ConfigManager.get().chat;
    }

    /** Numero massimo di messaggi da conservare (almeno 100). */
    public int getMaxMessages() {
        // A stored value such as 10 yields 100. Larger values are returned as they are, with no
        // upper cap here.
        return Math.max(100, settings().maxMessages);
    }

    @Override
    public List<Setting> getSettings() {
        return List.of(
                new Setting.Slider("maxMessages", "Messaggi in cronologia", 500, 10000, 500, "",
                        () -> settings().maxMessages,
                        v -> {
                            settings().maxMessages = v;
                            ConfigManager.save();
                        })
        );
    }

    @Override
    public void resetSettings() {
        // Reset sets 4000 and saves immediately.
        settings().maxMessages = 4000;
        ConfigManager.save();
    }
}
