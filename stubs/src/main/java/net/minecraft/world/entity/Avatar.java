// Stand-in for Minecraft's Avatar: an entity drawn with a player model.
package net.minecraft.world.entity;

import java.util.UUID;

public class Avatar extends LivingEntity {

    public Avatar(UUID uuid, String name) {
        super(uuid, name);
    }
}
