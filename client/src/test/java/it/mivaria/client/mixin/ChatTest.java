/*
 * Takes the chat component of one client started in a game and adds lines to it directly, then
 * reads what the chat shows. Module switches and ConfigManager's chat settings are changed between
 * calls, so each line is handled with the settings current when it arrives.
 */
package it.mivaria.client.mixin;

import static org.junit.jupiter.api.Assertions.*;

import it.mivaria.client.TestClient;
import it.mivaria.client.config.ConfigManager;
import it.mivaria.client.module.modules.ChatHistoryModule;
import it.mivaria.client.module.modules.ChatTimestampModule;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessageSource;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Chat lines get the chosen timestamp; the chat keeps the chosen number of lines. */
class ChatTest {

    private static ChatComponent chat;

    @BeforeAll
    static void startGame() throws Exception {
        chat = TestClient.startInGame().gui.hud.getChat();
    }

    @Test
    void chatLinesArePrefixedWithTheChosenTimestamp() {
        ChatTimestampModule.getInstance().setEnabled(true);
        ConfigManager.get().chat.timestampFormat = "hm";
        assertTrue(add("hello").matches("\\[\\d\\d:\\d\\d] hello"));

        ConfigManager.get().chat.timestampFormat = "hms";
        // Player messages get the timestamp too, here with hours, minutes and seconds.
        chat.addPlayerMessage(Component.literal("hi"), null, null);
        assertTrue(chat.getDisplayMessages().get(0).content().getString().matches("\\[\\d\\d:\\d\\d:\\d\\d] hi"));

        ChatTimestampModule.getInstance().setEnabled(false);
        assertEquals("plain", add("plain"));
    }

    @Test
    void chatKeepsTheChosenNumberOfLinesWhileOn() {
        ChatHistoryModule.getInstance().setEnabled(true);
        ConfigManager.get().chat.maxMessages = 500;
        for (int i = 0; i < 600; i++) add("line " + i);
        // After 600 additions, both the stored messages, read through the accessor, and the
        // display lines are capped at 500.
        assertEquals(500, ((ChatHudAccessor) chat).charlieclient$getMessages().size());
        assertEquals(500, chat.getDisplayMessages().size());

        ChatHistoryModule.getInstance().setEnabled(false);
        // Turning the module off takes effect on the next line added, which trims both lists to
        // 100.
        add("one more");
        assertEquals(100, ((ChatHudAccessor) chat).charlieclient$getMessages().size());
        assertEquals(100, chat.getDisplayMessages().size());
    }

    /** Adds an incoming line; returns the newest line shown. */
    private static String add(String text) {
        chat.addMessage(Component.literal(text), null, GuiMessageSource.SYSTEM, null);
        return chat.getDisplayMessages().get(0).content().getString();
    }
}
