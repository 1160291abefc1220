/*
 * Checks chat saving across sessions. Lines stored in charlieclient-chat.json are shown under a
 * separator on the first join after start. On disconnect the newest 300 chat lines are written
 * back as serialized text components. A second join in the same run must not restore them again.
 */
package it.mivaria.client.module.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import it.mivaria.client.TestClient;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.client.multiplayer.chat.GuiMessageSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;

import org.junit.jupiter.api.Test;

/** The chat is saved on disconnect and restored at the first join after start, under the separator. */
class ChatRestoreTest {

    private static final String SEPARATOR = "─── sessione precedente ───";
    private static final ServerData SERVER = new ServerData("Test", "test.server.example", ServerData.Type.OTHER);

    @Test
    void chatIsRestoredOnceUnderSeparatorAndLastLinesSavedOnDisconnect() throws Exception {
        TestClient.wipeGameDir();
        // The file is written before start, so startup and the first join can read it.
        Path file = FabricLoader.getInstance().getConfigDir().resolve("charlieclient-chat.json");
        Files.writeString(file, "[\"[09:15] alpha\", \"[09:16] beta\"]");
        Minecraft client = TestClient.start();
        client.join(SERVER);
        client.tick();
        ChatComponent chat = client.gui.hud.getChat();
        // Display order is newest first, so the separator, added last, sits on top. The restored
        // lines keep their own timestamps.
        assertEquals(List.of(SEPARATOR, "[09:16] beta", "[09:15] alpha"), lines(chat), "in order, not stamped again");

        // 299 new lines plus the two restored ones make 301, one more than the 300 kept, so the
        // oldest line, alpha, must be dropped.
        for (int i = 0; i < 299; i++) {
            chat.addMessage(Component.literal("line " + i), null, GuiMessageSource.SYSTEM, null);
        }
        client.disconnect();
        JsonArray saved = JsonParser.parseString(Files.readString(file)).getAsJsonArray();
        assertEquals(300, saved.size(), "the 300 newest lines, the separator left out");
        assertEquals("[09:16] beta", text(saved.get(0)));
        // Lines added during the session are saved with a fresh HH:MM stamp in front.
        assertTrue(text(saved.get(1)).matches("\\[\\d\\d:\\d\\d] line 0"), text(saved.get(1)));
        assertTrue(text(saved.get(299)).endsWith("] line 298"));

        client.join(SERVER);
        client.tick();
        // 302 is the separator, the two restored lines and the 299 added ones; a second restore
        // would add more.
        assertEquals(302, chat.getDisplayMessages().size(), "only the first join after start restores");
    }

    /**
     * Plain strings of the displayed lines, newest first.
     */
    private static List<String> lines(ChatComponent chat) {
        return chat.getDisplayMessages().stream().map(GuiMessage::content).map(Component::getString).toList();
    }

    private static String text(JsonElement json) {
        // Saved entries are component JSON. This decodes one through the vanilla codec and throws
        // if it does not parse.
        return ComponentSerialization.CODEC.parse(JsonOps.INSTANCE, json).result().orElseThrow().getString();
    }
}
