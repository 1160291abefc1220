// Stand-in for Minecraft's HolderLookup: the game's registries, handed to serialization.
package net.minecraft.core;

public interface HolderLookup {

    interface Provider {
    }
}
