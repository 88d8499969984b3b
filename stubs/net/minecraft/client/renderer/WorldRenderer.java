// Stand-in for Minecraft 1.8.9's WorldRenderer: accepts vertices and draws nothing.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.vertex.VertexFormat;

public class WorldRenderer {
    /** begin */
    public void func_181668_a(int mode, VertexFormat format) {
    }

    /** pos */
    public WorldRenderer func_181662_b(double x, double y, double z) {
        return this;
    }

    /** tex */
    public WorldRenderer func_181673_a(double u, double v) {
        return this;
    }

    /** color */
    public WorldRenderer func_181666_a(float red, float green, float blue, float alpha) {
        return this;
    }

    /** endVertex */
    public void func_181675_d() {
    }
}
