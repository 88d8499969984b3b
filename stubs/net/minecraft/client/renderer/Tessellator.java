// Stand-in for Minecraft 1.8.9's Tessellator: hands out the WorldRenderer; drawing does nothing.
package net.minecraft.client.renderer;

public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();

    private final WorldRenderer worldRenderer = new WorldRenderer();

    /** getInstance */
    public static Tessellator func_178181_a() {
        return INSTANCE;
    }

    /** getWorldRenderer */
    public WorldRenderer func_178180_c() {
        return this.worldRenderer;
    }

    /** draw */
    public void func_78381_a() {
    }
}
