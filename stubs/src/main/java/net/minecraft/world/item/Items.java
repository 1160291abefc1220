// Stand-in for Minecraft's Items: the item kinds the mod names.
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item("Air");
    public static final Item ARMOR_STAND = new Item("Armor Stand");
    public static final Item BOOK = new Item("Book");
    public static final Item CHEST = new Item("Chest");
    public static final Item CLOCK = new Item("Clock");
    public static final Item COMPASS = new Item("Compass");
    public static final Item ENDER_EYE = new Item("Eye of Ender");
    public static final Item IRON_CHESTPLATE = new Item("Iron Chestplate");
    public static final Item LANTERN = new Item("Lantern");
    public static final Item LODESTONE = new Item("Lodestone");
    public static final Item NAME_TAG = new Item("Name Tag");
    public static final Item OAK_BUTTON = new Item("Oak Button");
    public static final Item PAPER = new Item("Paper");
    public static final Item PLAYER_HEAD = new Item("Player Head");
    public static final Item RECOVERY_COMPASS = new Item("Recovery Compass");
    public static final Item REDSTONE = new Item("Redstone Dust");
    public static final Item SPYGLASS = new Item("Spyglass");
    public static final Item STONE_BUTTON = new Item("Stone Button");
    public static final Item SUGAR = new Item("Sugar");
    public static final Item TARGET = new Item("Target");
    public static final Item WRITABLE_BOOK = new Item("Book and Quill");
    public static final Item WRITTEN_BOOK = new Item("Written Book");

    private Items() {
    }
}
