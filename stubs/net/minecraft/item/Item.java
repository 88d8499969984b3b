// Stand-in for Minecraft 1.8.9's Item: an item kind and its attribute modifiers.
package net.minecraft.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.entity.ai.attributes.AttributeModifier;

public class Item {
    /** getItemAttributeModifiers: attribute name to modifiers; none for a plain item. */
    public Multimap<String, AttributeModifier> func_111205_h() {
        return HashMultimap.create();
    }

    /** The materials of tools and weapons, with the damage each adds. */
    public enum ToolMaterial {
        WOOD(0.0F),
        STONE(1.0F),
        IRON(2.0F),
        EMERALD(3.0F);

        private final float damageVsEntity;

        ToolMaterial(float damageVsEntity) {
            this.damageVsEntity = damageVsEntity;
        }

        /** getDamageVsEntity */
        public float func_78000_c() {
            return this.damageVsEntity;
        }
    }
}
