// Stand-in for Minecraft's ChatComponent: the chat history (newest first) and its display list,
// each trimmed at the literal 100 lines.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.client.multiplayer.chat.GuiMessageSource;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

public class ChatComponent {

    private final List<GuiMessage> allMessages = new ArrayList<>();
    private final List<GuiMessage> displayMessages = new ArrayList<>();

    public void addPlayerMessage(Component message, MessageSignature signature, GuiMessageTag tag) {
        addMessage(message, signature, GuiMessageSource.PLAYER, tag);
    }

    public void addMessage(Component message, MessageSignature signature, GuiMessageSource source, GuiMessageTag tag) {
        GuiMessage line = new GuiMessage(message, signature, source, tag);
        addMessageToDisplayQueue(line);
        addMessageToQueue(line);
    }

    private void addMessageToQueue(GuiMessage line) {
        allMessages.add(0, line);
        while (allMessages.size() > 100) {
            allMessages.remove(allMessages.size() - 1);
        }
    }

    /**
     * Each message becomes one entry here, whereas Minecraft wraps it to the chat width and adds
     * one display line for each wrapped line.
     */
    private void addMessageToDisplayQueue(GuiMessage line) {
        displayMessages.add(0, line);
        while (displayMessages.size() > 100) {
            displayMessages.remove(displayMessages.size() - 1);
        }
    }

    /** The lines the chat shows, newest first. */
    public List<GuiMessage> getDisplayMessages() {
        return displayMessages;
    }
}
