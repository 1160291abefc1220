// Stand-in for Minecraft's PictureInPictureRenderState: a GUI element drawn to its own texture.
package net.minecraft.client.renderer.state.gui.pip;

public interface PictureInPictureRenderState {

    int x0();

    int x1();

    int y0();

    int y1();
}
