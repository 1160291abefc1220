/*
 * Prefixes a chat message with the local time in a dark gray bracket. The format is chosen by a
 * string stored in the shared chat config, and the settings option and reset both write that
 * string. Only the two constants below are offered as choices.
 */
package it.mivaria.client.module.modules;

import it.mivaria.client.config.Config;
import it.mivaria.client.config.ConfigManager;
import it.mivaria.client.module.Module;
import it.mivaria.client.module.setting.Setting;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Mostra l'orario (locale) accanto a ogni messaggio in chat.
 * <p>
 * Il marcatore viene aggiunto tramite {@link #decorate}.
 */
public class ChatTimestampModule extends Module {

    /**
     * These are the stored config values. HM is also what reset restores.
     */
    public static final String HM = "hm";
    public static final String HMS = "hms";

    private static final DateTimeFormatter FORMAT_HM = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter FORMAT_HMS = DateTimeFormatter.ofPattern("HH:mm:ss");

    private static ChatTimestampModule instance;

    public ChatTimestampModule() {
        super("chattimestamp", "Orario in chat", "Mostra l'orario accanto a ogni messaggio.", true);
        instance = this;
    }

    public static ChatTimestampModule getInstance() {
        return instance;
    }

    private static Config.ChatSettings settings() {
        return ConfigManager.get().chat;
    }

    /**
     * Antepone l'orario corrente al messaggio.
     */
    public Component decorate(Component message) {
        // Only "hms" selects seconds. Any other value, including null, falls back to HH:mm.
        DateTimeFormatter format = HMS.equals(settings().timestampFormat) ? FORMAT_HMS : FORMAT_HM;
        // The time is read when decorate is called; at 9:05:07 with "hms" the prefix is
        // "[09:05:07] ".
        MutableComponent stamp = Component.literal("[" + LocalTime.now().format(format) + "] ")
                .withStyle(ChatFormatting.DARK_GRAY);
        return stamp.append(message);
    }

    @Override
    public List<Setting> getSettings() {
        return List.of(
                new Setting.Option("format", "Formato", List.of(HM, HMS), List.of("HH:mm", "HH:mm:ss"),
                        () -> settings().timestampFormat,
                        v -> {
                            settings().timestampFormat = v;
                            ConfigManager.save();
                        })
        );
    }

    @Override
    public void resetSettings() {
        settings().timestampFormat = HM;
        ConfigManager.save();
    }
}
