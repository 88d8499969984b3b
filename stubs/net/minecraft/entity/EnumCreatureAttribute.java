// Stand-in for Minecraft 1.8.9's EnumCreatureAttribute: the kind of creature a hit lands on.
package net.minecraft.entity;

public enum EnumCreatureAttribute {
    UNDEFINED
}
