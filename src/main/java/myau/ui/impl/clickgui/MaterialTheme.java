package myau.ui.impl.clickgui;

import java.awt.Color;

/**
 * The ClickGui's colours, in the pink and dark tones of the login and welcome screens.
 */
public final class MaterialTheme {
    public static final Color TEXT_COLOR = new Color(235, 230, 240);
    public static final Color SECONDARY_TEXT_COLOR = new Color(170, 165, 180);
    public static final Color PRIMARY_COLOR = new Color(240, 100, 170);
    public static final Color SURFACE_COLOR = new Color(18, 18, 22);
    public static final Color HEADER_COLOR = new Color(26, 26, 32);

    private MaterialTheme() {
    }

    public static int getRGBWithAlpha(Color color, int alpha) {
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), Math.max(0, Math.min(255, alpha))).getRGB();
    }
}
