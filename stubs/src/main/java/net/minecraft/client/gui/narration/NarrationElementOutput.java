// Stand-in for Minecraft's NarrationElementOutput: what a widget tells the screen reader.
package net.minecraft.client.gui.narration;

/**
 * Has no methods, unlike Minecraft's, which takes narration text by element type.
 */
public interface NarrationElementOutput {
}
