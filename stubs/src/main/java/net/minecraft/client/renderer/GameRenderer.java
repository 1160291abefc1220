// Stand-in for Minecraft's GameRenderer: the main camera and its field of view each frame.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

public class GameRenderer {

    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera mainCamera() {
        return mainCamera;
    }

    /** Sets the camera up for a frame, its field of view taken from getFov. */
    public void setupCamera(float partialTick) {
        if (minecraft.getCameraEntity() != null) {
            mainCamera.setup(minecraft.getCameraEntity(), getFov(mainCamera, partialTick, true));
        }
    }

    private float getFov(Camera camera, float partialTick, boolean useFovSetting) {
        // Plain setting here; Minecraft also applies speed and underwater effects.
        return useFovSetting ? minecraft.options.fov().get().floatValue() : 70.0F;
    }
}
