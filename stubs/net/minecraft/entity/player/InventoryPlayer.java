// Stand-in for Minecraft 1.8.9's InventoryPlayer: the player's items and held hotbar slot.
package net.minecraft.entity.player;

import net.minecraft.item.ItemStack;

public class InventoryPlayer {
    /** mainInventory: slots 0 to 8 are the hotbar. */
    public ItemStack[] field_70462_a = new ItemStack[36];
    /** currentItem: the held hotbar slot. */
    public int field_70461_c;

    /** getStackInSlot: null for an empty slot. */
    public ItemStack func_70301_a(int slot) {
        return slot >= 0 && slot < this.field_70462_a.length ? this.field_70462_a[slot] : null;
    }
}
