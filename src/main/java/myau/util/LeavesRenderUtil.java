/*
 * Draws translucent rounded UI shapes and softened world outlines by drawing the same geometry
 * several times. Panels and badges stack an outline (plus a shadow for panels), a background and
 * an optional accent strip through drawRoundedRect, each colour first scaled by applyAlpha.
 * drawRoundedRect fills three quads plus four triangle-fan corners from drawCorner inside one
 * matrix push. The two Soft helpers pass a wider, fainter copy to RenderUtil before the normal
 * stroke so the normal one lies on top.
 */
package myau.util;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.Vec3;

import org.lwjgl.opengl.GL11;

public final class LeavesRenderUtil {
    /**
     * Colours are packed ARGB ints; applyAlpha changes only the top byte.
     */
    private static final int BASE_BG = 0xE1141620;
    private static final int BASE_OUTLINE = 0xC02A2F3A;
    private static final int BASE_SHADOW = 0x50000000;

    private LeavesRenderUtil() {
    }

    public static int applyAlpha(int color, float globalAlpha) {
        // The unsigned shift keeps alpha positive when the top bit is set; e.g. alpha 0xE1 (225)
        // at 0.5 gives round(112.5) = 113, while RGB is kept.
        int a = Math.min(255, Math.max(0, Math.round((color >>> 24) * clamp(globalAlpha, 0f, 1f))));
        return (color & 0x00FFFFFF) | (a << 24);
    }

    public static void drawPanel(float x, float y, float width, float height, int accentColor, float alpha, boolean showAccent) {
        // Zero or negative sizes draw nothing, not even the shadow.
        if (width <= 0 || height <= 0) return;

        // Radius is capped at 4 and at half the shorter side, e.g. a 20x6 panel uses 3.
        float radius = Math.min(4f, Math.min(width, height) / 2f);
        int shadow = applyAlpha(BASE_SHADOW, alpha);
        int outline = applyAlpha(BASE_OUTLINE, alpha);
        int background = applyAlpha(BASE_BG, alpha);

        // Layers go back to front, each larger shape growing its radius by the same margin so the
        // curves stay concentric.
        drawRoundedRect(x - 1, y - 1, x + width + 1, y + height + 1, radius + 1f, shadow);
        drawRoundedRect(x - 0.5f, y - 0.5f, x + width + 0.5f, y + height + 0.5f, radius + 0.5f, outline);
        drawRoundedRect(x, y, x + width, y + height, radius, background);
        if (showAccent) {
            int accent = applyAlpha(accentColor, alpha);
            // The accent is a 1.5-wide strip inset by 1; drawRoundedRect clamps its radius to
            // 0.75, half that width.
            drawRoundedRect(x + 1f, y + 1f, x + 2.5f, y + height - 1f, Math.max(1.5f, radius - 3f), accent);
        }
    }

    public static void drawBadge(float x, float y, float width, float height, int accentColor, float alpha, boolean showAccent) {
        if (width <= 0 || height <= 0) return;

        // Badge radius is half the height up to 3.5, so badges under 7 tall get fully round ends.
        float radius = Math.min(height / 2f, 3.5f);
        int outline = applyAlpha(BASE_OUTLINE, alpha);
        int background = applyAlpha(BASE_BG, alpha);
        drawRoundedRect(x - 1f, y - 1f, x + width + 1f, y + height + 1f, radius + 1f, outline);
        drawRoundedRect(x, y, x + width, y + height, radius, background);

        // Badges narrower than 6 get no accent strip.
        if (showAccent && width >= 6f) {
            int accent = applyAlpha(accentColor, alpha);
            drawRoundedRect(x + 1f, y + 1f, x + 2.5f, y + height - 1f, Math.max(1f, radius - 2f), accent);
        }
    }

    public static void drawRoundedRect(float left, float top, float right, float bottom, float radius, int color) {
        // Negative radius and reversed edges are normalised, so corners may be passed in either
        // order.
        if (radius < 0f) {
            radius = 0f;
        }

        if (left > right) {
            float tmp = left;
            left = right;
            right = tmp;
        }
        if (top > bottom) {
            float tmp = top;
            top = bottom;
            bottom = tmp;
        }

        // The radius never exceeds half the shorter side; a 10x4 rect asked for radius 4 uses 2.
        float rad = Math.min(radius, Math.min(right - left, bottom - top) / 2f);

        float a = ((color >> 24) & 0xFF) / 255f;
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;

        GL11.glPushMatrix();
        GlStateManager.func_179147_l();
        GlStateManager.func_179120_a(770, 771, 1, 0);
        GlStateManager.func_179090_x();
        GlStateManager.func_179129_p();
        GlStateManager.func_179118_c();
        GlStateManager.func_179131_c(r, g, b, a);

        // The centre column and two side bands meet the corner fans without overlap, so
        // translucent colours are not darkened where pieces would cross.
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(left + rad, top);
        GL11.glVertex2f(right - rad, top);
        GL11.glVertex2f(right - rad, bottom);
        GL11.glVertex2f(left + rad, bottom);

        GL11.glVertex2f(left, top + rad);
        GL11.glVertex2f(left + rad, top + rad);
        GL11.glVertex2f(left + rad, bottom - rad);
        GL11.glVertex2f(left, bottom - rad);

        GL11.glVertex2f(right - rad, top + rad);
        GL11.glVertex2f(right, top + rad);
        GL11.glVertex2f(right, bottom - rad);
        GL11.glVertex2f(right - rad, bottom - rad);
        GL11.glEnd();

        int segments = 16;
        // Screen y grows downward, so 180 to 270 degrees sweeps the top-left corner and 0 to 90
        // the bottom-right.
        drawCorner(left + rad, top + rad, rad, 180, 270, segments);
        drawCorner(right - rad, top + rad, rad, 270, 360, segments);
        drawCorner(right - rad, bottom - rad, rad, 0, 90, segments);
        drawCorner(left + rad, bottom - rad, rad, 90, 180, segments);

        GL11.glPopMatrix();

        GlStateManager.func_179098_w();
        GlStateManager.func_179141_d();
        GlStateManager.func_179089_o();
        GlStateManager.func_179084_k();
        GlStateManager.func_179117_G();
    }

    public static void drawBoundingBoxSoft(AxisAlignedBB bb, int color, float lineWidth) {
        int a = (color >>> 24) & 0xFF;
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        // The halo keeps 45% of the alpha, e.g. 200 becomes 90, and is drawn one unit wider before
        // the full box.
        int faintA = Math.min(255, Math.max(0, Math.round(a * 0.45f)));

        RenderUtil.drawBoundingBox(bb, r, g, b, faintA, lineWidth + 1.0f);
        RenderUtil.drawBoundingBox(bb, r, g, b, a, lineWidth);
    }

    public static void drawLine3DSoft(Vec3 vec, double x, double y, double z, int color, float lineWidth) {
        float a = ((color >>> 24) & 0xFF) / 255f;
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;
        // The halo is the colour at 20% brightness with alpha 0.6a + 0.1, capped at 1, so even a
        // transparent colour leaves a faint halo.
        RenderUtil.drawLine3D(vec, x, y, z, r * 0.2f, g * 0.2f, b * 0.2f, Math.min(1f, a * 0.6f + 0.1f), lineWidth + 1.0f);
        RenderUtil.drawLine3D(vec, x, y, z, r, g, b, a, lineWidth);
    }

    private static void drawCorner(float centerX, float centerY, float radius, int fromDeg, int toDeg, int segments) {
        // A zero radius skips the fan, leaving square corners from the quads alone.
        if (radius <= 0) return;
        GL11.glBegin(GL11.GL_TRIANGLE_FAN);
        GL11.glVertex2f(centerX, centerY);
        // Integer division makes a 90-degree arc over 16 segments step by 5, giving 19 rim points;
        // the vertex after the loop still ends the arc at toDeg when the step does not divide the
        // range evenly.
        int step = Math.max(1, (toDeg - fromDeg) / segments);
        for (int angle = fromDeg; angle <= toDeg; angle += step) {
            double rad = Math.toRadians(angle);
            float x = (float)(centerX + Math.cos(rad) * radius);
            float y = (float)(centerY + Math.sin(rad) * radius);
            GL11.glVertex2f(x, y);
        }
        double rad = Math.toRadians(toDeg);
        GL11.glVertex2f((float)(centerX + Math.cos(rad) * radius), (float)(centerY + Math.sin(rad) * radius));
        GL11.glEnd();
    }

    private static float clamp(float value, float min, float max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }
}
