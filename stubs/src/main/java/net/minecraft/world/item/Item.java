// Stand-in for Minecraft's Item: an item kind and its name.
package net.minecraft.world.item;

public record Item(String name) {
}
