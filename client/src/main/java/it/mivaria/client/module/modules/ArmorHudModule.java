/*
 * Draws a column of the local player's head, chest, legs, feet and main-hand items, one 18-pixel
 * square per slot from top to bottom. The reported width and height come from the same square size
 * and slot list, so the layout and the rendered area stay in step.
 */
package it.mivaria.client.module.modules;

import it.mivaria.client.gui.Draw;
import it.mivaria.client.module.HudModule;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class ArmorHudModule extends HudModule {
    private static final EquipmentSlot[] SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.MAINHAND
    };
    private static final int SLOT = 18;

    public ArmorHudModule() {
        super("armor", "Armor HUD", "Mostra armatura e durabilità.", false, 4, -60);
    }

    @Override
    public int getWidth(Minecraft client) {
        return SLOT;
    }

    @Override
    public int getHeight(Minecraft client) {
        // Five slots of 18 pixels give a height of 90.
        return SLOT * SLOTS.length;
    }

    @Override
    public void render(GuiGraphicsExtractor context, Minecraft client, int x, int y) {
        if (client.player == null) return;
        int slotY = y;
        for (EquipmentSlot slot : SLOTS) {
            ItemStack stack = client.player.getItemBySlot(slot);
            // An empty slot draws nothing, but slotY still advances, so each slot keeps its place:
            // feet always sit at y + 54.
            if (!stack.isEmpty()) {
                context.fill(x, slotY, x + SLOT, slotY + SLOT, 0x66000000);
                // The item and its overlay are inset by 1 pixel inside the square.
                context.item(stack, x + 1, slotY + 1);
                Draw.stackOverlay(context, client.font, stack, x + 1, slotY + 1);
            }
            slotY += SLOT;
        }
    }
}
