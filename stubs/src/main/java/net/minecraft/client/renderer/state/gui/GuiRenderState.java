// Stand-in for Minecraft's GuiRenderState: the GUI elements gathered for a frame.
package net.minecraft.client.renderer.state.gui;

public class GuiRenderState {
}
