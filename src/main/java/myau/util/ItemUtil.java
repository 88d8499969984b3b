package myau.util;

import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.EnumCreatureAttribute;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.item.ItemStack;

public final class ItemUtil {
    private ItemUtil() {
    }

    /**
     * The attack damage the stack adds, as the game computes it: its attack damage modifiers plus
     * the enchantment bonus (Sharpness) against an ordinary target.
     */
    public static double getAttackBonus(ItemStack stack) {
        double damage = 0.0;
        for (AttributeModifier modifier : stack.func_111283_C().get(SharedMonsterAttributes.field_111264_e.func_111108_a())) {
            damage += modifier.func_111164_d();
        }
        return damage + EnchantmentHelper.func_152377_a(stack, EnumCreatureAttribute.UNDEFINED);
    }
}
