// Stand-in for Minecraft's DebugScreenEntryList: which debug overlays the player turned on, and
// the list of those in force, rebuilt on request.
package net.minecraft.client.gui.components.debug;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.Identifier;

public class DebugScreenEntryList {

    public final Set<Identifier> chosen = new HashSet<>();
    private final List<Identifier> currentlyEnabled = new ArrayList<>();

    public boolean isCurrentlyEnabled(Identifier id) {
        return chosen.contains(id);
    }

    public void rebuildCurrentList() {
        currentlyEnabled.clear();
        for (Identifier id : List.of(DebugScreenEntries.ENTITY_HITBOXES)) {
            if (isCurrentlyEnabled(id)) currentlyEnabled.add(id);
        }
    }

    public List<Identifier> getCurrentlyEnabled() {
        return currentlyEnabled;
    }
}
