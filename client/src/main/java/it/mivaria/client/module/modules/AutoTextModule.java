/*
 * Binds ten slot keys and one list key, and sends the text saved for a slot when its key fires
 * during a tick. Messages live in a list in the shared chat config that grows on demand. Every
 * send path goes through send, which trims the text, applies one static rate limit shared by all
 * callers, expands placeholders and truncates the result. Text that starts with a slash is sent as
 * a command.
 */
package it.mivaria.client.module.modules;

import com.mojang.blaze3d.platform.InputConstants;

import it.mivaria.client.config.Config;
import it.mivaria.client.config.ConfigManager;
import it.mivaria.client.gui.AutoTextScreen;
import it.mivaria.client.module.Module;
import it.mivaria.client.module.setting.Setting;
import it.mivaria.client.util.ClientCompat;
import it.mivaria.client.util.KeyTrigger;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;

/**
 * Auto text: invia il testo salvato per un tasto (slot 0-9) in chat o come
 * comando. Supporta i segnaposto %name%, %pos%, %x%, %y%, %z%, %item% e ha
 * un anti-spam minimo tra un invio e l'altro.
 *
 * <p>I messaggi sono persistiti in {@code Config.ChatSettings.autoText}; i
 * segnaposto vengono risolti al momento dell'invio tramite {@link #expand}.</p>
 */
public class AutoTextModule extends Module {

    /**
     * The key arrays and setMessage are bounded by SLOTS. getMessage is bounded by the stored
     * list's actual size instead.
     */
    public static final int SLOTS = 10;
    public static final int MAX_MESSAGE_LENGTH = 256;
    /**
     * Because lastSend is static, this gap applies across all slots and direct send calls
     * together.
     */
    private static final long MIN_SEND_INTERVAL_MS = 500L;

    /** Markup espanso al momento dell'invio. */
    public static final String[][] PLACEHOLDERS = {
            {"%name%", "il tuo nome"},
            {"%pos%", "le coordinate"},
            {"%x%", "coordinata X"},
            {"%y%", "coordinata Y"},
            {"%z%", "coordinata Z"},
            {"%item%", "l'oggetto in mano"}
    };

    private static AutoTextModule instance;

    private final KeyMapping[] keys = new KeyMapping[SLOTS];
    private final KeyTrigger[] triggers = new KeyTrigger[SLOTS];
    private final KeyMapping listKey;
    private final KeyTrigger listTrigger;
    /**
     * This starts at 0, so the first send always passes the interval check.
     */
    private static long lastSend;

    public AutoTextModule() {
        super("autotext", "Auto text", "Invia messaggi o comandi in chat con un tasto.", true);
        instance = this;
        listKey = register("key.charlieclient.autotext_list", 10);
        listTrigger = new KeyTrigger(listKey);
        for (int i = 0; i < SLOTS; i++) {
            // Slot keys start unbound. Their translation keys are numbered 1 to 10, while array
            // indexes run 0 to 9.
            keys[i] = register("key.charlieclient.autotext_" + (i + 1), ClientCompat.NO_KEY);
            triggers[i] = new KeyTrigger(keys[i]);
        }
    }

    private static KeyMapping register(String translationKey, int defaultKey) {
        return KeyMappingHelper.registerKeyMapping(ClientCompat.newKey(translationKey, defaultKey));
    }

    public static AutoTextModule getInstance() {
        return instance;
    }

    private static Config.ChatSettings settings() {
        return ConfigManager.get().chat;
    }

    /** Testo salvato per lo slot (mai null). */
    public static String getMessage(int slot) {
        List<String> list = settings().autoText;
        // A short list, a negative slot or a null entry all yield an empty string, which send then
        // rejects.
        if (slot < 0 || slot >= list.size()) return "";
        String value = list.get(slot);
        return value == null ? "" : value;
    }

    public static void setMessage(int slot, String value) {
        if (slot < 0 || slot >= SLOTS) return;
        List<String> list = settings().autoText;
        // The list is padded with empty strings up to the slot. For example, setting slot 7 on a
        // 3-entry list adds five entries, and each change is saved at once.
        while (list.size() <= slot) {
            list.add("");
        }
        list.set(slot, value == null ? "" : value);
        ConfigManager.save();
    }

    /** Tasto dello slot, o null se lo slot non esiste. */
    public KeyMapping keyFor(int slot) {
        return slot >= 0 && slot < SLOTS ? keys[slot] : null;
    }

    @Override
    public void onTick(Minecraft client) {
        if (listTrigger.poll()) {
            // The list key opens the screen with a null parent. The settings action instead passes
            // the current screen.
            ClientCompat.setScreen(client, new AutoTextScreen(null));
        }
        for (int i = 0; i < SLOTS; i++) {
            // Several slot keys can fire in the same tick, but the anti-spam check lets only the
            // first one through.
            if (triggers[i].poll()) {
                sendSlot(client, i);
            }
        }
    }

    @Override
    protected void onEnabled() {
        listTrigger.reset();
        for (KeyTrigger trigger : triggers) {
            trigger.reset();
        }
    }

    /**
     * Invia il messaggio salvato allo slot indicato. Ritorna {@code false} se
     * lo slot è vuoto, non c'è un giocatore o si sta ancora rispettando
     * l'intervallo anti-spam.
     */
    public static boolean sendSlot(Minecraft client, int slot) {
        return send(client, getMessage(slot));
    }

    /** Invia un testo arbitrario, applicando segnaposto e anti-spam. */
    public static boolean send(Minecraft client, String raw) {
        // Whitespace-only text trims to empty and is rejected.
        String message = raw == null ? "" : raw.trim();
        ClientPacketListener handler = client.getConnection();
        if (message.isEmpty() || client.player == null || handler == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Rejected attempts leave lastSend unchanged, so the window runs from the last accepted
        // send: with sends at 0 and 300 ms, the second is refused, and one at 520 ms goes through.
        if (now - lastSend < MIN_SEND_INTERVAL_MS) {
            return false;
        }
        // The timestamp is recorded before expansion, and every path after this point returns
        // true.
        lastSend = now;

        message = expand(client, message);
        // Truncation happens after expansion, so placeholders can push text past 256. The leading
        // slash counts toward that limit.
        if (message.length() > MAX_MESSAGE_LENGTH) {
            message = message.substring(0, MAX_MESSAGE_LENGTH);
        }
        if (message.startsWith("/")) {
            // The slash is stripped, so "/home" becomes the command "home".
            handler.sendCommand(message.substring(1));
        } else {
            handler.sendChat(message);
        }
        return true;
    }

    /** Risolve i segnaposto con i dati correnti del giocatore. */
    public static String expand(Minecraft client, String message) {
        // Text with no '%' is returned without reading the player's position.
        if (client.player == null || message.indexOf('%') < 0) {
            return message;
        }
        BlockPos pos = client.player.blockPosition();
        String result = message;
        result = result.replace("%name%", client.player.getName().getString());
        // %pos% is replaced before the single-axis tokens using block coordinates, giving for
        // example "12 64 -30".
        result = result.replace("%pos%", pos.getX() + " " + pos.getY() + " " + pos.getZ());
        result = result.replace("%x%", String.valueOf(pos.getX()));
        result = result.replace("%y%", String.valueOf(pos.getY()));
        result = result.replace("%z%", String.valueOf(pos.getZ()));
        if (result.contains("%item%")) {
            // An empty main hand expands to "niente".
            String item = client.player.getMainHandItem().isEmpty()
                    ? "niente"
                    : client.player.getMainHandItem().getHoverName().getString();
            result = result.replace("%item%", item);
        }
        return result;
    }

    @Override
    public List<Setting> getSettings() {
        List<Setting> result = new ArrayList<>();
        result.add(new Setting.Action("manage", "I tuoi messaggi", "Gestisci", () -> {
            Minecraft client = Minecraft.getInstance();
            // Passa lo schermo attuale come parent.
            ClientCompat.setScreen(client, new AutoTextScreen(ClientCompat.activeScreen(client)));
        }));
        result.add(new Setting.Keybind("autotext_list", "Tasto elenco rapido", listKey));
        return result;
    }

    @Override
    public void resetSettings() {
        // The defaults are restored and saved. All slot keys are then unbound and the list key
        // returns to its default, and the options are saved so the bindings persist.
        settings().autoText = Config.ChatSettings.defaultAutoText();
        ConfigManager.save();
        for (KeyMapping key : keys) {
            if (key != null) {
                key.setKey(InputConstants.UNKNOWN);
            }
        }
        listKey.setKey(listKey.getDefaultKey());
        KeyMapping.resetMapping();
        Minecraft client = Minecraft.getInstance();
        if (client != null) {
            client.options.save();
        }
    }
}
