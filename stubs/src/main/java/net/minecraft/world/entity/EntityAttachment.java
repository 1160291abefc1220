// Stand-in for Minecraft's EntityAttachment: points on an entity where things attach.
package net.minecraft.world.entity;

public enum EntityAttachment {
    /**
     * Minecraft defines further attachment points.
     */
    NAME_TAG
}
