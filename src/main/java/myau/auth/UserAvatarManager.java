/*
 * Holds the logged-in user's avatar texture and its pixel size. applyProfile resolves the
 * profile's avatar URL and reloads only when it differs from the last URL seen. loadTexture
 * downloads the image on the calling thread with 10 s timeouts, decodes it with ImageIO and
 * registers it as a DynamicTexture. The getters return the latest values, which are null or zero
 * while no avatar is loaded or after a failure.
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

public final class UserAvatarManager {
    private static volatile ResourceLocation avatarTexture;
    private static volatile String avatarUrl;
    private static volatile int avatarWidth;
    private static volatile int avatarHeight;

    private UserAvatarManager() {
    }

    public static void applyProfile(UserProfile profile) {
        if (profile == null) {
            return;
        }
        String resolvedAvatar = AuthConfig.resolveUrl(profile.getAvatarUrl());
        // The URL is stored before loading, so a failed download is not retried until the
        // profile's URL changes.
        if (!stringEquals(avatarUrl, resolvedAvatar)) {
            avatarUrl = resolvedAvatar;
            loadTexture("myau_user_avatar", resolvedAvatar);
        }
    }

    public static ResourceLocation getAvatarTexture() {
        return avatarTexture;
    }

    public static int getAvatarWidth() {
        return avatarWidth;
    }

    public static int getAvatarHeight() {
        return avatarHeight;
    }

    private static void loadTexture(String namePrefix, String url) {
        // State is cleared first, so the old texture never stays paired with a new URL; a null or
        // empty URL leaves it cleared.
        avatarTexture = null;
        avatarWidth = 0;
        avatarHeight = 0;
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");
            try (InputStream inputStream = connection.getInputStream()) {
                BufferedImage image = ImageIO.read(inputStream);
                // ImageIO.read returns null when no reader recognizes the data, leaving the
                // cleared state.
                if (image == null) {
                    return;
                }
                avatarWidth = image.getWidth();
                avatarHeight = image.getHeight();
                DynamicTexture texture = new DynamicTexture(image);
                avatarTexture = Minecraft.func_71410_x().func_110434_K().func_110578_a(namePrefix, texture);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any exception, such as the IOException getInputStream throws on an HTTP error
            // status, resets the same three fields to their cleared values.
            avatarTexture = null;
            avatarWidth = 0;
            avatarHeight = 0;
        }
    }

    private static boolean stringEquals(String a, String b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }
}
