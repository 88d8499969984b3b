// Stand-in for Minecraft 1.8.9's AttributeModifier: an amount an item adds to an attribute.
package net.minecraft.entity.ai.attributes;

public class AttributeModifier {
    private final double amount;

    /** The name and operation (0: add) are those of the host; only adding modifiers exist here. */
    public AttributeModifier(String name, double amount, int operation) {
        this.amount = amount;
    }

    /** getAmount */
    public double func_111164_d() {
        return this.amount;
    }
}
