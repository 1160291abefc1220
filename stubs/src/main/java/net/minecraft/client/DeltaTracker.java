// Stand-in for Minecraft's DeltaTracker: how far the frame is between two ticks.
package net.minecraft.client;

public class DeltaTracker {

    public float partialTick;

    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        // The argument is ignored here, unlike Minecraft.
        return partialTick;
    }
}
