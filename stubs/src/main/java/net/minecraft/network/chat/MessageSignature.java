// Stand-in for Minecraft's MessageSignature: a chat message's signature bytes.
package net.minecraft.network.chat;

public record MessageSignature(byte[] bytes) {
}
