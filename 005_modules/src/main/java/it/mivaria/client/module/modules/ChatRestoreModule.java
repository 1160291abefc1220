/*
 * Saves the chat lines to a JSON file in the config directory when the client disconnects, and on
 * the first join of the run feeds them back into the chat, followed by a separator line. The
 * constructor registers both connection listeners and publishes the instance through a static
 * field, so getInstance returns null until one is built. save keeps up to 300 lines, then reverses
 * them so the file is chronological; restore replays them in file order. The restoring flag is
 * true only during that replay, for other code to check through isRestoring.
 */
package it.mivaria.client.module.modules;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import it.mivaria.client.CharlieClient;
import it.mivaria.client.mixin.ChatHudAccessor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_303;
import net.minecraft.class_310;
import net.minecraft.class_338;
import net.minecraft.class_7225;

/**
 * Ripristino cronologia chat: salva i messaggi della chat alla disconnessione
 * e li ripropone al primo ingresso in partita.
 */
public class ChatRestoreModule extends it.mivaria.client.module.Module {

    /**
     * Cap on stored lines: with 450 lines in chat, only the first 300 read from the list are kept.
     */
    private static final int MAX_SAVED = 300;
    private static final String SEPARATOR = "─── sessione precedente ───";

    private static ChatRestoreModule instance;

    private final Path file = FabricLoader.getInstance()
            .getConfigDir().resolve("charlieclient-chat.json");
    private boolean restoring;
    /**
     * Never cleared in this class, so saved lines are replayed at most once per client run, even
     * across later rejoins.
     */
    private boolean restoredThisRun;

    public ChatRestoreModule() {
        super("chatrestore", "Ripristino chat",
                "Al rientro ritrovi i messaggi della sessione precedente.", true);
        instance = this;

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                save(client, handler.method_29091()));
        // Restore is scheduled through client.execute instead of running inside the join callback.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) ->
                client.execute(() -> restore(client, handler.method_29091())));
    }

    public static ChatRestoreModule getInstance() {
        return instance;
    }

    /** true mentre vengono riproposti i messaggi salvati. */
    public boolean isRestoring() {
        return restoring;
    }

    private void save(class_310 client, class_7225.class_7874 registries) {
        // When skipped, no file is written and any earlier saved file stays as it was.
        if (!isEnabled() || client.field_1705 == null) {
            return;
        }
        try {
            class_338 chatHud = client.field_1705.method_1743();
            List<class_303> messages = ((ChatHudAccessor) chatHud).charlieclient$getMessages();

            List<JsonElement> encoded = new ArrayList<>();
            for (class_303 line : messages) {   // dal più recente: tenendo questi
                if (encoded.size() >= MAX_SAVED) { // e invertendoli si conserva il tempo corretto
                    break;
                }
                class_2561 content = line.comp_893();
                // Dropping earlier separators keeps repeated save and restore cycles from piling
                // separator lines into the file.
                if (SEPARATOR.equals(content.getString())) {
                    continue; // salta i separatori dei rientri precedenti
                }
                JsonElement json = encodeText(content, registries);
                if (json != null) {
                    encoded.add(json);
                }
            }

            JsonArray array = new JsonArray();
            // Example: encoded [c, b, a] is written as [a, b, c].
            for (int i = encoded.size() - 1; i >= 0; i--) { // ordine cronologico
                array.add(encoded.get(i));
            }
            // The whole file is overwritten on each save; any read or write failure is only
            // logged.
            Files.writeString(file, array.toString());
        } catch (Exception e) {
            CharlieClient.LOGGER.warn("Impossibile salvare la cronologia chat", e);
        }
    }

    private void restore(class_310 client, class_7225.class_7874 registries) {
        if (!isEnabled() || restoredThisRun || client.field_1705 == null) {
            return;
        }
        // Set before the file checks, so a missing, empty or unreadable file still uses up the
        // single attempt.
        restoredThisRun = true; // solo al primo ingresso del client
        if (!Files.exists(file)) {
            return;
        }
        try {
            JsonElement root = JsonParser.parseString(Files.readString(file));
            // A non-array or empty array ends here, so no separator is added.
            if (!root.isJsonArray() || root.getAsJsonArray().isEmpty()) {
                return;
            }

            class_338 chatHud = client.field_1705.method_1743();
            restoring = true;
            try {
                int restored = 0;
                for (JsonElement element : root.getAsJsonArray()) {
                    class_2561 text = decodeText(element, registries);
                    if (text != null) {
                        chatHud.method_1812(text);
                        restored++;
                    }
                }
                // The separator comes after the restored lines and only if at least one of them
                // decoded.
                if (restored > 0) {
                    chatHud.method_1812(class_2561.method_43470(SEPARATOR)
                            .method_27695(class_124.field_1063, class_124.field_1056));
                }
            } finally {
                // Cleared in finally so an exception during replay cannot leave the flag set.
                restoring = false;
            }
        } catch (Exception e) {
            CharlieClient.LOGGER.warn("Impossibile ripristinare la cronologia chat", e);
        }
    }

    private static JsonElement encodeText(class_2561 text, class_7225.class_7874 registries) {
        return class_2561.class_2562.method_10868(text);
    }

    private static class_2561 decodeText(JsonElement element, class_7225.class_7874 registries) {
        return class_2561.class_2562.method_10872(element);
    }
}
