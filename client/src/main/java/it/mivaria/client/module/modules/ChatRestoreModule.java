/*
 * Hooks the client's disconnect and join events. On disconnect, up to 300 chat lines are encoded
 * with the component codec and written to a JSON file in oldest-first order. On the first join of
 * each run, the lines are decoded, added back to the chat and followed by a separator line. The
 * restoring flag is true only while those lines are being added.
 */
package it.mivaria.client.module.modules;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import it.mivaria.client.CharlieClient;
import it.mivaria.client.mixin.ChatHudAccessor;
import it.mivaria.client.module.Module;
import it.mivaria.client.util.ClientCompat;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.resources.RegistryOps;

/**
 * Ripristino della chat al rientro su un server: i messaggi della sessione
 * precedente vengono salvati su file ad ogni disconnessione e ricaricati nella
 * chat al primo join successivo all'avvio, sotto un separatore "sessione precedente".
 */
public class ChatRestoreModule extends Module {

    /**
     * The cap counts encoded lines from the newest, since the list is walked newest first. The
     * skipped separator and lines that fail to encode do not count toward it.
     */
    private static final int MAX_SAVED = 300;
    private static final String SEPARATOR = "─── sessione precedente ───";

    private static ChatRestoreModule instance;

    private final Path file = FabricLoader.getInstance().getConfigDir().resolve("charlieclient-chat.json");
    private boolean restoring;
    /**
     * This is set before the file is checked, so a run makes exactly one restore attempt, even
     * when the file is missing or unreadable.
     */
    private boolean restoredThisRun;

    public ChatRestoreModule() {
        super("chatrestore", "Ripristino chat", "Al rientro ritrovi i messaggi della sessione precedente.", true);
        instance = this;
        // Saving runs directly in the disconnect callback. Restoring is queued with client.execute
        // so it runs on the client thread.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> save(client, handler.registryAccess()));
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) ->
                client.execute(() -> restore(client, handler.registryAccess())));
    }

    public static ChatRestoreModule getInstance() {
        return instance;
    }

    /** Vero mentre i messaggi salvati vengono ricaricati nella chat. */
    public boolean isRestoring() {
        return restoring;
    }

    private void save(Minecraft client, HolderLookup.Provider registries) {
        // When the module is disabled or there is no chat component, nothing is written and the
        // previous file is kept.
        if (!isEnabled() || ClientCompat.chat(client) == null) {
            return;
        }
        try {
            ChatComponent chatHud = ClientCompat.chat(client);
            List<GuiMessage> messages = ((ChatHudAccessor) chatHud).charlieclient$getMessages();
            List<JsonElement> encoded = new ArrayList<>();
            for (GuiMessage line : messages) {
                if (encoded.size() >= MAX_SAVED) {
                    break;
                }
                Component content = line.content();
                // The separator is matched by its plain text so it is not saved and restored
                // again. Any real message with identical text is skipped as well.
                if (SEPARATOR.equals(content.getString())) {
                    continue;
                }
                JsonElement json = encodeText(content, registries);
                // Lines the codec cannot encode are dropped without an error.
                if (json != null) {
                    encoded.add(json);
                }
            }
            // Vanilla tiene i più recenti per primi: li riportiamo in ordine cronologico.
            JsonArray array = new JsonArray();
            for (int i = encoded.size() - 1; i >= 0; i--) {
                array.add(encoded.get(i));
            }
            // Each disconnect overwrites the whole file.
            Files.writeString(file, array.toString());
        } catch (Exception e) {
            CharlieClient.LOGGER.warn("Impossibile salvare la cronologia chat", e);
        }
    }

    private void restore(Minecraft client, HolderLookup.Provider registries) {
        if (!isEnabled() || restoredThisRun || ClientCompat.chat(client) == null) {
            return; // solo al primo join della sessione, non al rientro nei mondi
        }
        restoredThisRun = true;
        if (!Files.exists(file)) {
            return;
        }
        try {
            JsonElement root = JsonParser.parseString(Files.readString(file));
            // A non-array or empty array returns quietly. Invalid JSON throws and is logged by the
            // outer catch.
            if (!root.isJsonArray() || root.getAsJsonArray().isEmpty()) {
                return;
            }
            ChatComponent chatHud = ClientCompat.chat(client);
            restoring = true;
            try {
                int restored = 0;
                // Lines are added oldest first, so the newest saved line ends up closest to the
                // separator.
                for (JsonElement element : root.getAsJsonArray()) {
                    Component text = decodeText(element, registries);
                    if (text != null) {
                        ClientCompat.addChatMessage(chatHud, text);
                        restored++;
                    }
                }
                // The separator is added only if at least one line decoded. It sits after the
                // restored lines, dividing them from new messages.
                if (restored > 0) {
                    ClientCompat.addChatMessage(chatHud, Component.literal(SEPARATOR)
                            .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
                }
            } finally {
                // The flag is cleared in finally, so it cannot stay set if adding a line throws.
                restoring = false;
            }
        } catch (Exception e) {
            CharlieClient.LOGGER.warn("Impossibile ripristinare la cronologia chat", e);
        }
    }

    private static JsonElement encodeText(Component text, HolderLookup.Provider registries) {
        // Both codec helpers return null on a codec error instead of throwing.
        return ComponentSerialization.CODEC
                .encodeStart(RegistryOps.create(JsonOps.INSTANCE, registries), text)
                .result()
                .orElse(null);
    }

    private static Component decodeText(JsonElement element, HolderLookup.Provider registries) {
        return ComponentSerialization.CODEC
                .parse(RegistryOps.create(JsonOps.INSTANCE, registries), element)
                .result()
                .orElse(null);
    }
}
