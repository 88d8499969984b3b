// Stand-in for Minecraft 1.8.9's FontRenderer: measures text and records what a frame draws.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.util.ResourceLocation;

/**
 * Every character advances 6 units and § with the character after it (a format code) takes no
 * room. Drawing records the position and the text without format codes.
 */
public class FontRenderer {
    private static final List<DrawnString> DRAWN = new ArrayList<>();

    /** FONT_HEIGHT */
    public int field_78288_b = 9;

    public FontRenderer(GameSettings settings, ResourceLocation location, TextureManager textureManager, boolean unicode) {
    }

    /** drawString: returns the end x. */
    public int func_175065_a(String text, float x, float y, int color, boolean shadow) {
        if (text == null) {
            return 0;
        }
        String plain = stripFormatting(text);
        synchronized (DRAWN) {
            DRAWN.add(new DrawnString((int) x, (int) y, color, plain));
        }
        return (int) x + plain.length() * 6;
    }

    /** drawStringWithShadow */
    public int func_175063_a(String text, float x, float y, int color) {
        return this.func_175065_a(text, x, y, color, true);
    }

    /** drawString */
    public int func_78276_b(String text, int x, int y, int color) {
        return this.func_175065_a(text, x, y, color, false);
    }

    /** getStringWidth */
    public int func_78256_a(String text) {
        return text == null ? 0 : stripFormatting(text).length() * 6;
    }

    private static String stripFormatting(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
                i++;
            } else {
                sb.append(text.charAt(i));
            }
        }
        return sb.toString();
    }

    /** Stand-in: the strings drawn since the last clear (the game clears it each frame). */
    public static List<DrawnString> getDrawnStrings() {
        synchronized (DRAWN) {
            return new ArrayList<>(DRAWN);
        }
    }

    /** Stand-in: forgets the drawn strings. */
    public static void clearDrawnStrings() {
        synchronized (DRAWN) {
            DRAWN.clear();
        }
    }

    /** Stand-in: one drawn string, at the position it was drawn, with its colour, without format codes. */
    public static final class DrawnString {
        public final int x;
        public final int y;
        public final int color;
        public final String text;

        DrawnString(int x, int y, int color, String text) {
            this.x = x;
            this.y = y;
            this.color = color;
            this.text = text;
        }

        @Override
        public String toString() {
            return String.format("%d,%d #%06X \"%s\"", this.x, this.y, this.color & 0xFFFFFF, this.text);
        }
    }
}
