// Stand-in for Minecraft 1.8.9's SharedMonsterAttributes: the shared attributes (attack damage).
package net.minecraft.entity;

import net.minecraft.entity.ai.attributes.IAttribute;

public class SharedMonsterAttributes {
    /** attackDamage */
    public static final IAttribute field_111264_e = () -> "generic.attackDamage";
}
