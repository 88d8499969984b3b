// Stand-in for Minecraft 1.8.9's TextureUtil: texture deletion (nothing to free here).
package net.minecraft.client.renderer.texture;

public class TextureUtil {
    /** deleteTexture */
    public static void func_147942_a(int textureId) {
    }
}
