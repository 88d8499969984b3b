// Stand-in for LWJGL 2's GL11: accepts the OpenGL calls and draws nothing.
package org.lwjgl.opengl;

public final class GL11 {
    public static final int GL_LINES = 1;
    public static final int GL_LINE_LOOP = 2;
    public static final int GL_TRIANGLE_FAN = 6;
    public static final int GL_QUADS = 7;
    public static final int GL_LINE_SMOOTH = 2848;
    public static final int GL_TEXTURE_2D = 3553;
    public static final int GL_LINEAR = 9729;
    public static final int GL_TEXTURE_MAG_FILTER = 10240;
    public static final int GL_TEXTURE_MIN_FILTER = 10241;

    private GL11() {
    }

    public static void glPushMatrix() {
    }

    public static void glPopMatrix() {
    }

    public static void glBegin(int mode) {
    }

    public static void glEnd() {
    }

    public static void glVertex2f(float x, float y) {
    }

    public static void glLineWidth(float width) {
    }

    public static void glEnable(int cap) {
    }

    public static void glDisable(int cap) {
    }

    public static void glBindTexture(int target, int texture) {
    }

    public static void glTexParameteri(int target, int pname, int param) {
    }
}
