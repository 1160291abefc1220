// Stand-in for Minecraft's ItemStack: an item with a count.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public record ItemStack(Item getItem, int getCount) {

    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    public ItemStack(Item item) {
        this(item, 1);
    }

    public boolean isEmpty() {
        return getCount <= 0 || getItem == Items.AIR;
    }

    public Component getHoverName() {
        return Component.literal(getItem.name());
    }
}
