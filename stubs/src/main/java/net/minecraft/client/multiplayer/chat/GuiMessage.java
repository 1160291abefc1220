// Stand-in for Minecraft's GuiMessage: one line kept by the chat.
package net.minecraft.client.multiplayer.chat;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

public record GuiMessage(Component content, MessageSignature signature, GuiMessageSource source, GuiMessageTag tag) {
}
