/*
 * Exposes the chat component's full message list through a Mixin accessor.
 */
package it.mivaria.client.mixin;

import java.util.List;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Espone la lista grezza dei messaggi della chat. */
@Mixin(ChatComponent.class)
public interface ChatHudAccessor {

    /**
     * The string must match the field name in ChatComponent.
     */
    @Accessor("allMessages")
    List<GuiMessage> charlieclient$getMessages();
}
