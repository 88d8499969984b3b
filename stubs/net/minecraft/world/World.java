// Stand-in for Minecraft 1.8.9's World: the world the entities live in.
package net.minecraft.world;

public class World {
}
