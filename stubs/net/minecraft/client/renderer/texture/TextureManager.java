// Stand-in for Minecraft 1.8.9's TextureManager: names and keeps the dynamic textures.
package net.minecraft.client.renderer.texture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new ConcurrentHashMap<>();
    private final Map<String, Integer> counters = new ConcurrentHashMap<>();

    /** getDynamicTextureLocation: "dynamic/NAME_N", N counting up per name from 1. */
    public ResourceLocation func_110578_a(String name, DynamicTexture texture) {
        int n = this.counters.merge(name, 1, Integer::sum);
        ResourceLocation location = new ResourceLocation("dynamic/" + name + "_" + n);
        this.textures.put(location, texture);
        return location;
    }

    /** deleteTexture: frees the texture kept under the location and forgets the location. */
    public void func_147645_c(ResourceLocation location) {
        DynamicTexture texture = this.textures.remove(location);
        if (texture != null) {
            TextureUtil.func_147942_a(texture.func_110552_b());
        }
    }

    /** getTexture: the texture kept under the location, or null. */
    public DynamicTexture func_110581_b(ResourceLocation location) {
        return this.textures.get(location);
    }
}
