// Stand-in for Minecraft 1.8.9's ItemSword: a sword dealing 4 plus its material's damage.
package net.minecraft.item;

import com.google.common.collect.Multimap;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;

public class ItemSword extends Item {
    private final ToolMaterial material;
    private final float attackDamage;

    public ItemSword(ToolMaterial material) {
        this.material = material;
        this.attackDamage = 4.0F + material.func_78000_c();
    }

    @Override
    public Multimap<String, AttributeModifier> func_111205_h() {
        Multimap<String, AttributeModifier> modifiers = super.func_111205_h();
        modifiers.put(SharedMonsterAttributes.field_111264_e.func_111108_a(), new AttributeModifier("Weapon modifier", this.attackDamage, 0));
        return modifiers;
    }

    @Override
    public String toString() {
        return "sword(" + this.material + ")";
    }
}
