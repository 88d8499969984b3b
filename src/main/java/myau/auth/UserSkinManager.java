/*
 * Keeps one skin texture and one cape texture for the current user in static state and refreshes
 * them from a UserProfile. For each one, applyProfile compares the resolved URL and update stamp
 * with the last pair it applied. On any difference it downloads the image, registers it as a
 * dynamic texture, swaps it in and deletes the old one. The skin path also records whether the
 * image uses slim arms. Downloads run synchronously on the calling thread.
 */
package myau.auth;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.ResourceLocation;

public final class UserSkinManager {
    /**
     * Each field is volatile on its own, so a reader can briefly see a new URL paired with the
     * previous texture.
     */
    private static volatile ResourceLocation skinTexture;
    private static volatile ResourceLocation capeTexture;
    private static volatile String skinUrl;
    private static volatile String capeUrl;
    private static volatile String skinUpdatedAt;
    private static volatile String capeUpdatedAt;
    /**
     * Boxed so that null, meaning no skin is loaded, differs from false, meaning a default-arm
     * skin.
     */
    private static volatile Boolean skinSlim;

    private UserSkinManager() {
    }

    /**
     * A null profile leaves all current state unchanged.
     */
    public static void applyProfile(UserProfile profile) {
        if (profile == null) {
            return;
        }
        String resolvedSkin = AuthConfig.resolveUrl(profile.getSkinUrl());
        String updatedSkin = profile.getSkinUpdatedAt();
        // The URL and stamp are stored before loading. A failed download therefore clears the skin
        // and is not retried until one of the two changes. A new stamp on the same URL forces a
        // fresh download.
        if (!stringEquals(skinUrl, resolvedSkin) || !stringEquals(skinUpdatedAt, updatedSkin)) {
            skinUrl = resolvedSkin;
            skinUpdatedAt = updatedSkin;
            SkinLoadResult result = loadSkinTexture("myau_user_skin", resolvedSkin);
            // Each load registers a new texture, so the one it replaces is deleted.
            ResourceLocation oldSkin = skinTexture;
            skinTexture = result.getTexture();
            // On failure the empty result sets both the texture and the slim flag to null.
            skinSlim = result.getSlim();
            deleteTexture(oldSkin);
        }

        String resolvedCape = AuthConfig.resolveUrl(profile.getCapeUrl());
        String updatedCape = profile.getCapeUpdatedAt();
        if (!stringEquals(capeUrl, resolvedCape) || !stringEquals(capeUpdatedAt, updatedCape)) {
            capeUrl = resolvedCape;
            capeUpdatedAt = updatedCape;
            ResourceLocation oldCape = capeTexture;
            // loadTexture returns null on failure, which clears the cape.
            capeTexture = loadTexture("myau_user_cape", resolvedCape);
            deleteTexture(oldCape);
        }
    }

    private static void deleteTexture(ResourceLocation texture) {
        if (texture != null) {
            Minecraft.func_71410_x().func_110434_K().func_147645_c(texture);
        }
    }

    public static ResourceLocation getSkinTexture() {
        return skinTexture;
    }

    public static ResourceLocation getCapeTexture() {
        return capeTexture;
    }

    public static boolean hasSkin() {
        return skinTexture != null;
    }

    public static boolean hasCape() {
        return capeTexture != null;
    }

    public static String getSkinType() {
        // Returns "slim", "default", or null when no skin is loaded.
        if (skinSlim == null) {
            return null;
        }
        return skinSlim ? "slim" : "default";
    }

    /**
     * Returns null for an empty URL or a failed download.
     */
    public static ResourceLocation loadTexture(String key, String url) {
        BufferedImage image = downloadImage(url);
        if (image == null) {
            return null;
        }
        return createTexture(key, image);
    }

    public static SkinLoadResult loadSkinTexture(String key, String url) {
        SkinImageResult result = downloadSkin(url);
        if (result == null || result.getImage() == null) {
            return SkinLoadResult.empty();
        }
        ResourceLocation texture = createTexture(key, result.getImage());
        return new SkinLoadResult(texture, result.isSlim());
    }

    /**
     * A null or empty URL returns null. So does any exception, such as a malformed URL, a timeout,
     * or an HTTP error status that makes getInputStream throw. ImageIO.read also returns null when
     * it recognises no image format.
     */
    public static BufferedImage downloadImage(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }

        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            // The 10-second limits apply to connecting and to each blocking read, not to the whole
            // transfer.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");

            try (InputStream stream = connection.getInputStream()) {
                return ImageIO.read(stream);
            } finally {
                // Runs after the stream has closed, whether reading succeeded or threw.
                connection.disconnect();
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    public static SkinImageResult downloadSkin(String url) {
        BufferedImage image = downloadImage(url);
        if (image == null) {
            return null;
        }
        return new SkinImageResult(image, isSlimSkin(image));
    }

    /**
     * Registers the image with the texture manager under the given key and returns the location it
     * hands back.
     */
    public static ResourceLocation createTexture(String key, BufferedImage image) {
        if (image == null) {
            return null;
        }
        DynamicTexture texture = new DynamicTexture(image);
        return Minecraft.func_71410_x().func_110434_K().func_110578_a(key, texture);
    }

    /**
     * Null-safe equality, where two nulls count as equal.
     */
    private static boolean stringEquals(String a, String b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    // A 64x64 skin is slim when the outer arm pixel columns unused by 3px-wide arms are transparent
    private static boolean isSlimSkin(BufferedImage image) {
        if (image == null) {
            return false;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        // Any other size, such as a 64x32 skin, is treated as default-armed.
        if (width != 64 || height != 64) {
            return false;
        }

        // Checks 2-pixel-wide strips on both arms. For the right arm these are the top area at x
        // 50–51, y 16–19 and the back column at x 54–55, y 20–31. The left arm uses the same
        // strips shifted to x 42 and 46.
        boolean rightArm = isAreaTransparent(image, 50, 16, 2, 4);
        boolean rightArmBack = isAreaTransparent(image, 54, 20, 2, 12);
        boolean leftArm = isAreaTransparent(image, 42, 48, 2, 4);
        boolean leftArmBack = isAreaTransparent(image, 46, 52, 2, 12);

        return rightArm && rightArmBack && leftArm && leftArmBack;
    }

    private static boolean isAreaTransparent(BufferedImage image, int startX, int startY, int width, int height) {
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int rgb = image.getRGB(startX + x, startY + y);
                // Alpha is the top byte of the ARGB value, so 0x00FFFFFF gives 0. An image without
                // an alpha channel reports 255 and is never slim.
                int alpha = (rgb >> 24) & 0xFF;
                if (alpha != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Pairs the registered texture with the slim flag. empty() sets both to null for a failed
     * load.
     */
    public static final class SkinLoadResult {
        private final ResourceLocation texture;
        private final Boolean slim;

        private SkinLoadResult(ResourceLocation texture, Boolean slim) {
            this.texture = texture;
            this.slim = slim;
        }

        private static SkinLoadResult empty() {
            return new SkinLoadResult(null, null);
        }

        public ResourceLocation getTexture() {
            return texture;
        }

        public Boolean getSlim() {
            return slim;
        }
    }

    /**
     * Holds a downloaded skin image together with its slim test, computed before any texture is
     * registered.
     */
    public static final class SkinImageResult {
        private final BufferedImage image;
        private final boolean slim;

        private SkinImageResult(BufferedImage image, boolean slim) {
            this.image = image;
            this.slim = slim;
        }

        public BufferedImage getImage() {
            return image;
        }

        public boolean isSlim() {
            return slim;
        }
    }
}
