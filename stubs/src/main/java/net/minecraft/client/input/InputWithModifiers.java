// Stand-in for Minecraft's InputWithModifiers: an input event with its modifier bits.
package net.minecraft.client.input;

public interface InputWithModifiers {

    int modifiers();
}
