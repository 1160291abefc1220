// Stand-in for Minecraft's PictureInPictureRenderer: makes the texture for a picture-in-picture
// element, which fails for a side that is not positive or is over the largest texture.
package net.minecraft.client.gui.render.pip;

import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;

public abstract class PictureInPictureRenderer<T extends PictureInPictureRenderState> {

    private static final int MAX_TEXTURE_SIZE = 8192;

    public int texturesMade;

    public void prepare(T state, GuiRenderState guiRenderState, FeatureRenderDispatcher dispatcher, int guiScale) {
        int width = (state.x1() - state.x0()) * guiScale;
        int height = (state.y1() - state.y0()) * guiScale;
        // Counts a new texture each call; Minecraft reuses one of unchanged size.
        createTexture(width, height);
    }

    private void createTexture(int width, int height) {
        if (width <= 0 || height <= 0 || width > MAX_TEXTURE_SIZE || height > MAX_TEXTURE_SIZE) {
            throw new IllegalArgumentException("Texture size " + width + "x" + height + " out of range");
        }
        texturesMade++;
    }
}
