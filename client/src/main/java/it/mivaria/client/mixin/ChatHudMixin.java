/*
 * Adds a timestamp to incoming chat messages and raises the chat history limit, each only while
 * its own module is enabled.
 */
package it.mivaria.client.mixin;

import it.mivaria.client.module.modules.ChatHistoryModule;
import it.mivaria.client.module.modules.ChatRestoreModule;
import it.mivaria.client.module.modules.ChatTimestampModule;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(ChatComponent.class)
public abstract class ChatHudMixin {

    /**
     * Aggiunge il timestamp ai messaggi in arrivo in chat, tranne durante il
     * ripristino della chat.
     */
    @ModifyVariable(
            method = "addMessage(Lnet/minecraft/network/chat/Component;"
                    + "Lnet/minecraft/network/chat/MessageSignature;"
                    + "Lnet/minecraft/client/multiplayer/chat/GuiMessageSource;"
                    + "Lnet/minecraft/client/multiplayer/chat/GuiMessageTag;)V",
            at = @At("HEAD"),
            argsOnly = true)
    private Component charlieclient$prependTimestamp(Component message) {
        // The HEAD injection with argsOnly replaces the message parameter before addMessage uses
        // it, so returning it unchanged keeps vanilla behaviour.
        ChatTimestampModule module = ChatTimestampModule.getInstance();
        if (module == null || !module.isEnabled()) {
            return message;
        }

        ChatRestoreModule restore = ChatRestoreModule.getInstance();
        // While the restore module is restoring, messages pass through without a timestamp.
        if (restore != null && restore.isRestoring()) {
            return message;
        }

        return module.decorate(message);
    }

    /**
     * Lo storico della chat ha il limite hardcoded a 100: con il modulo attivo
     * lo portiamo al valore scelto, patchandolo in entrambe le code.
     */
    @ModifyConstant(
            method = {
                "addMessageToQueue(Lnet/minecraft/client/multiplayer/chat/GuiMessage;)V",
                "addMessageToDisplayQueue(Lnet/minecraft/client/multiplayer/chat/GuiMessage;)V"
            },
            constant = @Constant(intValue = 100))
    private int charlieclient$maxMessages(int vanillaMax) {
        ChatHistoryModule module = ChatHistoryModule.getInstance();
        if (module == null || !module.isEnabled()) {
            return vanillaMax;
        }
        // Math.max never lets the limit drop below vanilla: a setting of 50 keeps 100, 500 gives
        // 500. Without an ordinal the same value replaces every literal 100 in both queue methods,
        // so both queues share one limit.
        return Math.max(vanillaMax, module.getMaxMessages());
    }
}
