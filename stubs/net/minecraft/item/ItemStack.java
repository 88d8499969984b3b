// Stand-in for Minecraft 1.8.9's ItemStack: an item in a slot with its enchantments.
package net.minecraft.item;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.common.collect.Multimap;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.entity.ai.attributes.AttributeModifier;

public class ItemStack {
    private final Item item;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Item item) {
        this.item = item;
    }

    /** getItem */
    public Item func_77973_b() {
        return this.item;
    }

    /** getAttributeModifiers: the item's. */
    public Multimap<String, AttributeModifier> func_111283_C() {
        return this.item.func_111205_h();
    }

    /** addEnchantment */
    public void func_77966_a(Enchantment enchantment, int level) {
        this.enchantments.put(enchantment, level);
    }

    /** Stand-in: the enchantments and their levels (the host keeps them in the stack's NBT). */
    public Map<Enchantment, Integer> getEnchantments() {
        return this.enchantments;
    }

    @Override
    public String toString() {
        return this.item + (this.enchantments.isEmpty() ? "" : " " + this.enchantments);
    }
}
