// Stand-in for Minecraft 1.8.9's DynamicTexture: a texture made from an image, with its own id.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicInteger;

public class DynamicTexture {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int glTextureId = NEXT_ID.getAndIncrement();
    private final BufferedImage image;

    public DynamicTexture(BufferedImage image) {
        this.image = image;
    }

    /** getGlTextureId: unique, above 0. */
    public int func_110552_b() {
        return this.glTextureId;
    }

    /** Stand-in: the image the texture was made from. */
    public BufferedImage getImage() {
        return this.image;
    }
}
