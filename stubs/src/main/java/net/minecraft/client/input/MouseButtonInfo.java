// Stand-in for Minecraft's MouseButtonInfo: a mouse button with its modifier bits.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
