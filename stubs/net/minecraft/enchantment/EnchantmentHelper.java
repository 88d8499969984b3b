// Stand-in for Minecraft 1.8.9's EnchantmentHelper: the damage a stack's enchantments add.
package net.minecraft.enchantment;

import java.util.Map;

import net.minecraft.entity.EnumCreatureAttribute;
import net.minecraft.item.ItemStack;

public class EnchantmentHelper {
    /** getModifierForCreature: the sum over the stack's enchantments. */
    public static float func_152377_a(ItemStack stack, EnumCreatureAttribute creature) {
        float damage = 0.0F;
        for (Map.Entry<Enchantment, Integer> entry : stack.getEnchantments().entrySet()) {
            damage += entry.getKey().func_152376_a(entry.getValue(), creature);
        }
        return damage;
    }
}
