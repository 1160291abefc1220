// Stand-in for Minecraft's LocalPlayer: the player this client controls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.Avatar;

public class LocalPlayer extends Avatar {

    /** Attack charge, 0 just after a swing and 1 when full. */
    public float attackStrength = 1.0F;

    public LocalPlayer(GameProfile profile) {
        super(profile.id(), profile.name());
    }

    /**
     * Returns the field and ignores partialTick; Minecraft computes it from swing ticks.
     */
    public float getAttackStrengthScale(float partialTick) {
        return attackStrength;
    }
}
