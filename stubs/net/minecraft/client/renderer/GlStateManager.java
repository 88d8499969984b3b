// Stand-in for Minecraft 1.8.9's GlStateManager: accepts the render state calls and draws nothing.
package net.minecraft.client.renderer;

public class GlStateManager {
    /** color */
    public static void func_179131_c(float red, float green, float blue, float alpha) {
    }

    /** pushMatrix */
    public static void func_179094_E() {
    }

    /** popMatrix */
    public static void func_179121_F() {
    }

    /** scale */
    public static void func_179152_a(float x, float y, float z) {
    }

    /** enableTexture2D */
    public static void func_179098_w() {
    }

    /** disableTexture2D */
    public static void func_179090_x() {
    }

    /** enableBlend */
    public static void func_179147_l() {
    }

    /** disableBlend */
    public static void func_179084_k() {
    }

    /** blendFunc */
    public static void func_179112_b(int srcFactor, int dstFactor) {
    }

    /** tryBlendFuncSeparate */
    public static void func_179120_a(int srcFactor, int dstFactor, int srcFactorAlpha, int dstFactorAlpha) {
    }

    /** bindTexture */
    public static void func_179144_i(int texture) {
    }

    /** disableCull */
    public static void func_179129_p() {
    }

    /** enableCull */
    public static void func_179089_o() {
    }

    /** disableAlpha */
    public static void func_179118_c() {
    }

    /** enableAlpha */
    public static void func_179141_d() {
    }

    /** resetColor */
    public static void func_179117_G() {
    }

    /** disableDepth */
    public static void func_179097_i() {
    }

    /** enableDepth */
    public static void func_179126_j() {
    }

    /** depthMask */
    public static void func_179132_a(boolean flag) {
    }
}
