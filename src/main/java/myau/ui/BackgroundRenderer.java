package myau.ui;

import net.minecraft.client.gui.Gui;

/**
 * The animated background of the login and welcome screens: horizontal bands whose colour drifts
 * between the screens' two dark tones over time.
 */
public final class BackgroundRenderer {
    private static final int BANDS = 24;
    private static final int[] DARK = {12, 10, 16};
    private static final int[] ROSE = {45, 16, 32};

    private BackgroundRenderer() {
    }

    /**
     * Returns false, so the caller draws its own fallback, when there is nothing to draw on.
     */
    public static boolean draw(int width, int height, float seconds) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        for (int i = 0; i < BANDS; i++) {
            double wave = 0.5 + 0.5 * Math.sin(seconds * 0.6 + i * Math.PI / BANDS);
            int color = 0xFF000000;
            for (int c = 0; c < 3; c++) {
                color |= (int) (DARK[c] + (ROSE[c] - DARK[c]) * wave) << (16 - 8 * c);
            }
            Gui.func_73734_a(0, height * i / BANDS, width, height * (i + 1) / BANDS, color);
        }
        return true;
    }
}
