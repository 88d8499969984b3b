/*
 * Puts the given text on the system clipboard through GuiScreen's static helper.
 */
package myau.util;

import net.minecraft.client.gui.GuiScreen;

public final class ClipboardUtil {
    private ClipboardUtil() {
    }

    public static void copy(String text) {
        GuiScreen.func_146275_d(text);
    }
}
