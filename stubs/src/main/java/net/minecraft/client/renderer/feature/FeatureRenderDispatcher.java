// Stand-in for Minecraft's FeatureRenderDispatcher: draws model features.
package net.minecraft.client.renderer.feature;

public class FeatureRenderDispatcher {
}
