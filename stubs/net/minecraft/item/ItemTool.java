// Stand-in for Minecraft 1.8.9's ItemTool: a tool (axe 3, pickaxe 2, spade 1) plus its material's damage.
package net.minecraft.item;

import com.google.common.collect.Multimap;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;

public class ItemTool extends Item {
    private final String kind;
    private final ToolMaterial material;
    private final float attackDamage;

    public ItemTool(String kind, float baseDamage, ToolMaterial material) {
        this.kind = kind;
        this.material = material;
        this.attackDamage = baseDamage + material.func_78000_c();
    }

    @Override
    public Multimap<String, AttributeModifier> func_111205_h() {
        Multimap<String, AttributeModifier> modifiers = super.func_111205_h();
        modifiers.put(SharedMonsterAttributes.field_111264_e.func_111108_a(), new AttributeModifier("Tool modifier", this.attackDamage, 0));
        return modifiers;
    }

    @Override
    public String toString() {
        return this.kind + "(" + this.material + ")";
    }
}
