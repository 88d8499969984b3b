// Stand-in for Minecraft 1.8.9's Enchantment: here only Sharpness, 1.25 damage a level.
package net.minecraft.enchantment;

import net.minecraft.entity.EnumCreatureAttribute;

public class Enchantment {
    /** sharpness */
    public static final Enchantment field_180314_l = new Enchantment("sharpness", 1.25F);

    private final String name;
    private final float damagePerLevel;

    private Enchantment(String name, float damagePerLevel) {
        this.name = name;
        this.damagePerLevel = damagePerLevel;
    }

    /** calcDamageByCreature */
    public float func_152376_a(int level, EnumCreatureAttribute creature) {
        return level * this.damagePerLevel;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
