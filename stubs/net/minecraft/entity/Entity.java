// Stand-in for Minecraft 1.8.9's Entity: anything in the world a player can attack.
package net.minecraft.entity;

public class Entity {
    /** getName */
    public String func_70005_c_() {
        return "entity";
    }
}
