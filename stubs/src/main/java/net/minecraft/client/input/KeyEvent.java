// Stand-in for Minecraft's KeyEvent: a key (scancode) with its modifier bits.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) implements InputWithModifiers {
}
