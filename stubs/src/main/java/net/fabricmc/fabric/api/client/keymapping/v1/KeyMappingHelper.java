// Stand-in for Fabric API's KeyMappingHelper: adds a mod's key mapping to the game's list.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {

    /** The mappings mods registered, in order, as the Controls screen lists them. */
    public static final List<KeyMapping> MOD_KEYS = new ArrayList<>();

    private KeyMappingHelper() {
    }

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        // Repeats are kept here; Fabric API throws on a mapping or name registered twice.
        MOD_KEYS.add(mapping);
        return mapping;
    }
}
