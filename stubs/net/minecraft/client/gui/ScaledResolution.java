// Stand-in for Minecraft 1.8.9's ScaledResolution: the GUI size from the display size and GUI scale.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    private final int scaledWidth;
    private final int scaledHeight;
    private final int scaleFactor;

    /**
     * The factor grows while below the GUI scale setting (0: no limit) and the GUI stays at least
     * 320 x 240; the scaled size is the display size divided by it, rounded up.
     */
    public ScaledResolution(Minecraft mc) {
        int width = mc.displayWidth;
        int height = mc.displayHeight;
        int limit = mc.field_71474_y.field_74335_Z;
        int factor = 1;
        while ((limit == 0 || factor < limit) && width / (factor + 1) >= 320 && height / (factor + 1) >= 240) {
            factor++;
        }
        this.scaleFactor = factor;
        this.scaledWidth = (width + factor - 1) / factor;
        this.scaledHeight = (height + factor - 1) / factor;
    }

    /** getScaledWidth */
    public int func_78326_a() {
        return this.scaledWidth;
    }

    /** getScaledHeight */
    public int func_78328_b() {
        return this.scaledHeight;
    }

    /** getScaleFactor */
    public int func_78325_e() {
        return this.scaleFactor;
    }
}
