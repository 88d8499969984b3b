// Stand-in for Minecraft 1.8.9's DefaultVertexFormats: the vertex layouts the code uses.
package net.minecraft.client.renderer.vertex;

public class DefaultVertexFormats {
    /** POSITION_COLOR */
    public static final VertexFormat field_181706_f = new VertexFormat();
    /** POSITION_TEX */
    public static final VertexFormat field_181707_g = new VertexFormat();
}
