/*
 * Immediate-mode drawing helpers. Flat 2D rounded rectangles are filled as a GL11 triangle fan or
 * outlined as a line loop, with the vertices from outline and corner. 3D lines are buffered
 * through the Tessellator as GL_LINES. Each public method wraps its vertices in a begin/end helper
 * pair, beginFlat/endFlat or beginLines/endLines, and the pairs must stay matched because the
 * begin helper changes GL state that the end helper resets.
 */
package myau.util;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.Vec3;

import org.lwjgl.opengl.GL11;

public final class RenderUtil {
    /**
     * Each rounded corner is split into 12 arc steps, which gives 13 vertices per corner.
     */
    private static final int SEGMENTS = 12;

    private RenderUtil() {
    }

    /**
     * A filled rectangle whose corners are rounded where their flag is set and square elsewhere.
     * The radius is capped at half the shorter side.
     */
    public static void drawRoundedRect(float x, float y, float width, float height, float radius, int color,
                                       boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        // A zero or negative size returns before any GL state is changed.
        if (width <= 0 || height <= 0) return;
        beginFlat(color);
        // A triangle fan from the first vertex fills the shape correctly because the outline is
        // always convex.
        GL11.glBegin(GL11.GL_TRIANGLE_FAN);
        outline(x, y, width, height, radius, topLeft, topRight, bottomLeft, bottomRight);
        GL11.glEnd();
        endFlat();
    }

    public static void drawRoundedRectOutline(float x, float y, float width, float height, float radius, float lineWidth,
                                              int color, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        if (width <= 0 || height <= 0) return;
        beginFlat(color);
        // The line width applies only to this loop and is set back to 1.0 afterwards.
        GL11.glLineWidth(lineWidth);
        GL11.glBegin(GL11.GL_LINE_LOOP);
        outline(x, y, width, height, radius, topLeft, topRight, bottomLeft, bottomRight);
        GL11.glEnd();
        GL11.glLineWidth(1.0F);
        endFlat();
    }

    /**
     * The twelve edges of the box as lines; the colour parts go from 0 to 255.
     */
    public static void drawBoundingBox(AxisAlignedBB box, int red, int green, int blue, int alpha, float lineWidth) {
        double[][] corners = new double[8][];
        // Bits 0, 1 and 2 of the index choose the maximum instead of the minimum on x, y and z.
        // Example: i = 5 (binary 101) gives max x, min y, max z.
        for (int i = 0; i < 8; i++) {
            corners[i] = new double[]{
                    (i & 1) == 0 ? box.field_72340_a : box.field_72336_d,
                    (i & 2) == 0 ? box.field_72338_b : box.field_72337_e,
                    (i & 4) == 0 ? box.field_72339_c : box.field_72334_f};
        }
        WorldRenderer renderer = beginLines(lineWidth);
        for (int i = 0; i < 8; i++) {
            // Each edge joins a corner to the one that differs from it in exactly one axis.
            for (int axis = 1; axis < 8; axis <<= 1) {
                // An edge is drawn only from the corner whose bit for that axis is 0, so each edge
                // appears once: 8 corners times 3 axes, halved, gives 12.
                if ((i & axis) == 0) {
                    // The 0..255 colour parts are scaled to the 0..1 range the vertex format
                    // takes.
                    vertex(renderer, corners[i], red / 255.0F, green / 255.0F, blue / 255.0F, alpha / 255.0F);
                    vertex(renderer, corners[i | axis], red / 255.0F, green / 255.0F, blue / 255.0F, alpha / 255.0F);
                }
            }
        }
        endLines();
    }

    /**
     * A line from the given point to (x, y, z); the colour parts go from 0 to 1.
     */
    public static void drawLine3D(Vec3 from, double x, double y, double z, float red, float green, float blue, float alpha, float lineWidth) {
        // beginLines opens a GL_LINES buffer, so these two vertices form the single segment.
        WorldRenderer renderer = beginLines(lineWidth);
        vertex(renderer, new double[]{from.field_72450_a, from.field_72448_b, from.field_72449_c}, red, green, blue, alpha);
        vertex(renderer, new double[]{x, y, z}, red, green, blue, alpha);
        endLines();
    }

    /**
     * Walks the edge clockwise from the top-left corner; a rounded corner adds its quarter arc, a
     * square one its corner point.
     */
    private static void outline(float x, float y, float width, float height, float radius,
                                boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        // The radius is clamped to between 0 and half the shorter side. Example: width 40, height
        // 10 and radius 6 give r = 5, and a negative radius gives 0.
        float r = Math.max(0.0F, Math.min(radius, Math.min(width, height) / 2.0F));
        // On screen y grows downwards, so each arc runs clockwise. The top-left arc goes from 180°
        // at (x, y + r) to 270° at (x + r, y), and each later corner starts 90° on.
        corner(x, y, x + r, y + r, r, 180, topLeft);
        corner(x + width, y, x + width - r, y + r, r, 270, topRight);
        corner(x + width, y + height, x + width - r, y + height - r, r, 0, bottomRight);
        corner(x, y + height, x + r, y + height - r, r, 90, bottomLeft);
    }

    private static void corner(float cornerX, float cornerY, float centerX, float centerY, float radius, int fromDeg, boolean round) {
        // A square corner, or a radius clamped to 0, adds only the corner point itself.
        if (!round || radius <= 0.0F) {
            GL11.glVertex2f(cornerX, cornerY);
            return;
        }
        for (int i = 0; i <= SEGMENTS; i++) {
            // Each step adds 90 / SEGMENTS = 7.5 degrees, so i = 6 lands at fromDeg + 45.
            double angle = Math.toRadians(fromDeg + 90.0 * i / SEGMENTS);
            GL11.glVertex2f((float) (centerX + Math.cos(angle) * radius), (float) (centerY + Math.sin(angle) * radius));
        }
    }

    private static void beginFlat(int color) {
        GlStateManager.func_179147_l();
        // 770 and 771 are GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA, which blend the colour by its
        // alpha. The alpha factors 1 and 0 write the source alpha unchanged.
        GlStateManager.func_179120_a(770, 771, 1, 0);
        GlStateManager.func_179090_x();
        // The colour is unpacked as ARGB. The unsigned >>> for alpha stops sign extension when
        // alpha is 128 or more, so 0xDC121216 yields alpha 220.
        GlStateManager.func_179131_c((color >> 16 & 0xFF) / 255.0F, (color >> 8 & 0xFF) / 255.0F, (color & 0xFF) / 255.0F, (color >>> 24) / 255.0F);
    }

    /**
     * Both rectangle methods call this after glEnd, and they must keep it paired with beginFlat.
     */
    private static void endFlat() {
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
        GlStateManager.func_179117_G();
    }

    private static WorldRenderer beginLines(float lineWidth) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179147_l();
        GlStateManager.func_179120_a(770, 771, 1, 0);
        GlStateManager.func_179090_x();
        // The lines share the same blend setup as the flat shapes. The calls here alter depth
        // state and GL line width and smoothing, which endLines must put back in reverse.
        GlStateManager.func_179097_i();
        GlStateManager.func_179132_a(false);
        GL11.glEnable(GL11.GL_LINE_SMOOTH);
        GL11.glLineWidth(lineWidth);
        WorldRenderer renderer = Tessellator.func_178181_a().func_178180_c();
        // Because the mode is GL_LINES, every pair of vertex calls makes one segment, which is why
        // callers always add vertices in twos.
        renderer.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181706_f);
        return renderer;
    }

    private static void vertex(WorldRenderer renderer, double[] point, float red, float green, float blue, float alpha) {
        renderer.func_181662_b(point[0], point[1], point[2]).func_181666_a(red, green, blue, alpha).func_181675_d();
    }

    private static void endLines() {
        // The buffered lines are flushed here first, so the state set up in beginLines is still in
        // force when they draw.
        Tessellator.func_178181_a().func_78381_a();
        GL11.glLineWidth(1.0F);
        GL11.glDisable(GL11.GL_LINE_SMOOTH);
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179126_j();
        GlStateManager.func_179098_w();
        GlStateManager.func_179084_k();
        GlStateManager.func_179121_F();
    }
}
