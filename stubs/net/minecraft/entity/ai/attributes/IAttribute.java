// Stand-in for Minecraft 1.8.9's IAttribute: an entity attribute such as attack damage.
package net.minecraft.entity.ai.attributes;

public interface IAttribute {
    /** getAttributeUnlocalizedName */
    String func_111108_a();
}
