// Stand-in for Minecraft 1.8.9's Entity: anything in the world a player can attack.
package net.minecraft.entity;

import net.minecraft.world.World;

public class Entity {
    protected final World world;

    public Entity(World world) {
        this.world = world;
    }

    /** getName */
    public String func_70005_c_() {
        return "entity";
    }
}
