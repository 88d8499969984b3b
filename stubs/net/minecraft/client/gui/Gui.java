// Stand-in for Minecraft 1.8.9's Gui: drawing helpers for screens and buttons.
package net.minecraft.client.gui;

public class Gui {
    /** drawRect: fills a rectangle (nothing to draw here). */
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
    }

    /** drawGradientRect: fills a rectangle fading from top to bottom (nothing to draw here). */
    public void func_73733_a(int left, int top, int right, int bottom, int startColor, int endColor) {
    }

    /** drawCenteredString: with a shadow, centred on x. */
    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
        font.func_175063_a(text, x - font.func_78256_a(text) / 2, y, color);
    }
}
