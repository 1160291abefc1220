// Stand-in for Minecraft's LivingEntity: health and equipped items.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;

public class LivingEntity extends Entity {

    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health = 20.0F;

    public LivingEntity(UUID uuid, String name) {
        super(uuid, name);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    /**
     * Stores the value unclamped; Minecraft clamps health between zero and the maximum.
     */
    public void setHealth(float health) {
        this.health = health;
    }

    @Override
    public boolean isAlive() {
        return health > 0.0F;
    }
}
