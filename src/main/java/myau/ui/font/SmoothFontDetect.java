/*
 * Reports whether the smoothfont mod is present by asking Forge's Loader by mod ID first and, if
 * that says no or throws, probing for either of two class names.
 */
package myau.ui.font;

import net.minecraftforge.fml.common.Loader;

public final class SmoothFontDetect {
    private static final String MODID = "smoothfont";

    private SmoothFontDetect() {
    }

    public static boolean isInstalled() {
        try {
            if (Loader.isModLoaded(MODID)) {
                return true;
            }
        } catch (Throwable ignored) {
        }

        return hasClass("bre.smoothfont.SmoothFont")
                || hasClass("bre.smoothfont.asm.CorePlugin");
    }

    private static boolean hasClass(String className) {
        try {
            // Passing false checks that the class can be found without running its static
            // initializers; any Throwable, including linkage errors, counts as absent.
            Class.forName(className, false, SmoothFontDetect.class.getClassLoader());
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
