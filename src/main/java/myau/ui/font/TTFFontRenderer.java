/*
 * Draws text by rasterizing each run of plain text into its own texture with Java2D from a
 * TrueType font file, then drawing that texture as one quad scaled down by the GUI scale factor.
 * Drawing and measuring both split a string at section-sign codes: color codes change the tint,
 * 'r' restores the starting color, and any other code is skipped. Texture, pixel-width and
 * line-height caches are all keyed by the current scale, and clearCache deletes the textures and
 * empties all three. When the font file cannot be loaded, a run is too wide, or no texture manager
 * exists, the work goes to the fallback renderer if one is set.
 */
package myau.ui.font;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureUtil;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class TTFFontRenderer extends FontRenderer {
    /**
     * Entries 0 to 15 hold the RGB of the sixteen color codes, and 16 to 31 the same colors at a
     * quarter brightness for shadows.
     */
    private static final int[] COLOR_CODE = new int[32];
    private static final int MAX_CACHED_TEXTURES = 512;

    static {
        for (int i = 0; i < 32; i++) {
            // Bit 3 adds 85 to every channel and bits 2, 1, 0 add 170 to red, green, blue; e.g. i
            // = 12 gives 255, 85, 85, and i = 6 gets 85 more red to become 255, 170, 0.
            int base = ((i >> 3) & 1) * 85;
            int r = ((i >> 2) & 1) * 170 + base;
            int g = ((i >> 1) & 1) * 170 + base;
            int b = (i & 1) * 170 + base;
            if (i == 6) r += 85;
            // Shadow entries reuse the bits of i - 16, so i = 28 gives 255/4, 85/4, 85/4 = 63, 21,
            // 21.
            if (i >= 16) {
                r /= 4;
                g /= 4;
                b /= 4;
            }
            COLOR_CODE[i] = ((r & 255) << 16) | ((g & 255) << 8) | (b & 255);
        }
    }

    /**
     * The file is opened and parsed again on every loadDerivedFont call, so cache misses cost a
     * full font load.
     */
    private final File fontFile;
    /**
     * Point size at GUI scale 1; the font is derived at baseSize * scale.
     */
    private final float baseSize;
    private final boolean antiAlias;
    /**
     * May be null; every use checks it first.
     */
    private final FontRenderer fallback;

    /**
     * Keys are "scale:text", so the same string at another GUI scale gets its own texture and
     * width. Kept in access order: past MAX_CACHED_TEXTURES, the least recently drawn texture is
     * deleted, so text that changes every frame does not pile up textures.
     */
    private final Map<String, RenderedString> textureCache = new LinkedHashMap<String, RenderedString>(16, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, RenderedString> eldest) {
            // Runs after each put, so the cache never exceeds MAX_CACHED_TEXTURES, and the evicted
            // entry's GL texture is deleted before it is dropped.
            if (size() <= MAX_CACHED_TEXTURES) return false;
            TextureUtil.func_147942_a(eldest.getValue().texture.func_110552_b());
            return true;
        }
    };
    /**
     * Keyed "scale:text", holding widths in scaled pixels, i.e. GUI units times scale.
     */
    private final Map<String, Integer> widthCache = new HashMap<>();
    /**
     * Keyed by scale, holding line heights in GUI units.
     */
    private final Map<Integer, Integer> heightCache = new HashMap<>();

    public TTFFontRenderer(File fontFile, float baseSize, boolean antiAlias, FontRenderer fallback) throws IOException, FontFormatException {
        super(Minecraft.func_71410_x().field_71474_y,
                new ResourceLocation("textures/font/ascii.png"),
                Minecraft.func_71410_x().func_110434_K(),
                false);
        this.fontFile = fontFile;
        this.baseSize = baseSize;
        this.antiAlias = antiAlias;
        this.fallback = fallback;
        // The inherited height field is set from the TTF metrics and refreshed on each draw and
        // measure, since the GUI scale can change between calls.
        this.field_78288_b = getFontHeightForScale(getScaleFactor());
    }

    @Override
    public int func_175065_a(String text, float x, float y, int color, boolean shadow) {
        // Returns before any GL work or cache lookup.
        if (text == null || text.isEmpty()) return 0;
        field_78288_b = getFontHeightForScale(getScaleFactor());
        // The shadow pass goes first, one unit down and right, so the main text is drawn over it;
        // only the main pass's width is returned.
        if (shadow) {
            drawFormatted(text, x + 1.0F, y + 1.0F, color, true);
        }
        return drawFormatted(text, x, y, color, false);
    }

    @Override
    public int func_175063_a(String text, float x, float y, int color) {
        return func_175065_a(text, x, y, color, true);
    }

    @Override
    public int func_78256_a(String text) {
        if (text == null || text.isEmpty()) return 0;
        int scale = getScaleFactor();
        field_78288_b = getFontHeightForScale(scale);

        // Each segment between codes is measured and rounded up on its own, the same way
        // drawFormatted advances, so "§aHi§r!" sums the widths of "Hi" and "!" and both methods
        // report the same width.
        int width = 0;
        StringBuilder segment = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A section sign in last place has no code after it and is measured as ordinary text.
            if (c == '\u00A7' && i + 1 < text.length()) {
                if (segment.length() > 0) {
                    width += measurePlain(segment.toString(), scale);
                    segment.setLength(0);
                }
                i++;
                continue;
            }
            segment.append(c);
        }
        if (segment.length() > 0) {
            width += measurePlain(segment.toString(), scale);
        }
        return width;
    }

    public boolean canDisplay(String text) {
        if (text == null || text.isEmpty()) return true;
        try {
            // Checks against the scale-1 font; canDisplayUpTo returns -1 only when every character
            // has a glyph, and any load or lookup failure counts as not displayable.
            Font font = loadDerivedFont(1);
            if (font == null) return false;
            return font.canDisplayUpTo(text) == -1;
        } catch (Throwable t) {
            return false;
        }
    }

    public int func_78263_a(char c) {
        return func_78256_a(String.valueOf(c));
    }

    public void clearCache() {
        // Each GL texture is deleted before the map is cleared; widths and heights are recomputed
        // on the next call.
        for (RenderedString texture : textureCache.values()) {
            TextureUtil.func_147942_a(texture.texture.func_110552_b());
        }
        textureCache.clear();
        widthCache.clear();
        heightCache.clear();
    }

    private int drawFormatted(String text, float x, float y, int color, boolean dropShadow) {
        Minecraft mc = Minecraft.func_71410_x();
        // Without a texture manager no texture can be built, so the whole string, codes included,
        // goes to the fallback with the same shadow flag.
        if (mc == null || mc.func_110434_K() == null) {
            return fallback != null ? fallback.func_175065_a(text, x, y, color, dropShadow) : 0;
        }

        int scale = getScaleFactor();
        // As in the game's own renderer, a color without alpha (such as 0xFFFFFF) is opaque.
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        // Alpha is kept so color codes, which carry only RGB, stay as transparent as the caller's
        // color.
        int alpha = (color >> 24) & 255;
        // resetColor is whatever this pass began with, so §r in the shadow pass returns to the
        // darkened color, not the caller's.
        int currentColor = dropShadow ? shadeBase(color) : color;
        int resetColor = currentColor;
        float cursor = x;
        StringBuilder segment = new StringBuilder();

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00A7' && i + 1 < text.length()) {
                if (segment.length() > 0) {
                    cursor += drawPlain(segment.toString(), cursor, y, currentColor, scale);
                    segment.setLength(0);
                }
                char code = Character.toLowerCase(text.charAt(i + 1));
                int colorIndex = "0123456789abcdef".indexOf(code);
                if (colorIndex >= 0) {
                    // In the shadow pass the index moves into the dark half; §c gives index 12 +
                    // 16 = 28, i.e. 63, 21, 21 with the kept alpha.
                    currentColor = alpha << 24 | COLOR_CODE[colorIndex + (dropShadow ? 16 : 0)];
                } else if (code == 'r') {
                    currentColor = resetColor;
                }
                i++;
                continue;
            }
            segment.append(c);
        }

        if (segment.length() > 0) {
            cursor += drawPlain(segment.toString(), cursor, y, currentColor, scale);
        }

        // The last segment's tint is still set, so it is reset to opaque white for later drawing.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        // The advance is a float sum of whole GUI units, so the cast loses nothing after x is
        // taken away.
        return (int) (cursor - x);
    }

    private float drawPlain(String text, float x, float y, int color, int scale) {
        if (text == null || text.isEmpty()) return 0.0F;
        // Too wide for a single texture: hand it to the fallback renderer
        if (measurePlainPx(text, scale) > 4096) {
            if (fallback != null) {
                fallback.func_175065_a(text, x, y, color, false);
                return fallback.func_78256_a(text);
            }
            return 0.0F;
        }
        // Null means the font could not be loaded at this scale.
        RenderedString rendered = renderPlain(text, scale);
        if (rendered == null) {
            if (fallback != null) {
                fallback.func_175065_a(text, x, y, color, false);
                return fallback.func_78256_a(text);
            }
            return 0.0F;
        }

        int a = (color >> 24) & 255;
        int r = (color >> 16) & 255;
        int g = (color >> 8) & 255;
        int b = color & 255;
        float alpha = a / 255.0F;

        // Positions move into scaled-pixel space and snap to whole pixels; x = 10.3 at scale 2
        // becomes 21, drawn at 10.5 GUI units.
        float posX = Math.round(x * scale);
        float posY = Math.round(y * scale);
        GlStateManager.func_179094_E();
        // Shrinking by 1/scale draws the texture, rasterized at baseSize * scale, at one texel per
        // scaled pixel.
        GlStateManager.func_179152_a(1.0F / scale, 1.0F / scale, 1.0F);
        GlStateManager.func_179098_w();
        GlStateManager.func_179147_l();
        // 770 and 771 are GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA, so the glyph alpha blends over
        // what is behind.
        GlStateManager.func_179112_b(770, 771);
        GlStateManager.func_179144_i(rendered.texture.func_110552_b());
        // The texture is pure white, so this color alone decides the glyph color and opacity.
        GlStateManager.func_179131_c(r / 255.0F, g / 255.0F, b / 255.0F, alpha);

        Tessellator tessellator = Tessellator.func_178181_a();
        WorldRenderer worldRenderer = tessellator.func_178180_c();
        // The quad covers the whole padded texture, with V = 0 at the top.
        worldRenderer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
        // Because the quad includes the padding, glyphs appear padding pixels right of and below
        // posX, posY.
        worldRenderer.func_181662_b(posX, posY + rendered.heightPx, 0.0D).func_181673_a(0.0D, 1.0D).func_181675_d();
        worldRenderer.func_181662_b(posX + rendered.widthPx, posY + rendered.heightPx, 0.0D).func_181673_a(1.0D, 1.0D).func_181675_d();
        worldRenderer.func_181662_b(posX + rendered.widthPx, posY, 0.0D).func_181673_a(1.0D, 0.0D).func_181675_d();
        worldRenderer.func_181662_b(posX, posY, 0.0D).func_181673_a(0.0D, 0.0D).func_181675_d();
        tessellator.func_78381_a();

        GlStateManager.func_179084_k();
        GlStateManager.func_179121_F();
        // The advance is the measured width, without the texture's padding, so drawing and
        // func_78256_a agree.
        return measurePlain(text, scale);
    }

    private RenderedString renderPlain(String text, int scale) {
        String key = scale + ":" + text;
        RenderedString cached = textureCache.get(key);
        if (cached != null) {
            try {
                // An id of 0 means there is no GL texture, so the entry is dropped and the string
                // rasterized again; if reading the id throws, the entry is used as it is.
                if (cached.texture.func_110552_b() != 0) {
                    return cached;
                }
            } catch (Throwable t) {
                return cached;
            }
            textureCache.remove(key);
        }

        Font runtimeFont = loadDerivedFont(scale);
        if (runtimeFont == null) {
            return null;
        }

        // A 1x1 image only supplies a Graphics2D with the same hints and font for measuring.
        BufferedImage metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D measure = metrics.createGraphics();
        applyHints(measure);
        measure.setFont(runtimeFont);
        Rectangle2D bounds = measure.getFontMetrics().getStringBounds(text, measure);
        measure.dispose();

        // At least 2 pixels of margin on each side; at scale 3 a 40.2-pixel-wide string gives
        // ceil(40.2) + 6 = 47.
        int padding = Math.max(2, scale);
        int width = (int) Math.ceil(bounds.getWidth()) + padding * 2;
        int height = (int) Math.ceil(bounds.getHeight()) + padding * 2;
        if (width <= 0) width = 1;
        if (height <= 0) height = 1;

        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        applyHints(graphics);
        graphics.setFont(runtimeFont);
        graphics.setColor(new Color(255, 255, 255, 255));
        // The baseline sits at padding + ascent, so the tallest glyphs start padding pixels below
        // the top edge.
        graphics.drawString(text, padding, padding + graphics.getFontMetrics().getAscent());
        graphics.dispose();

        DynamicTexture dynamicTexture = new DynamicTexture(image);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, dynamicTexture.func_110552_b());
        // Linear filtering is set on the newly bound texture for both minification and
        // magnification.
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        RenderedString rendered = new RenderedString(dynamicTexture, width, height);
        // May evict and delete the least recently used texture.
        textureCache.put(key, rendered);
        return rendered;
    }

    private void applyHints(Graphics2D graphics) {
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                antiAlias ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                antiAlias ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    }

    private int getScaleFactor() {
        try {
            // Returns 1 if the scaled resolution cannot be computed.
            return new ScaledResolution(Minecraft.func_71410_x()).func_78325_e();
        } catch (Throwable t) {
            return 1;
        }
    }

    private Font loadDerivedFont(int scale) {
        try (FileInputStream fileInputStream = new FileInputStream(fontFile)) {
            Font font = Font.createFont(Font.TRUETYPE_FONT, fileInputStream);
            // With baseSize 9 at scale 2 the font is 18 points; any read or format failure returns
            // null and callers fall back.
            return font.deriveFont(baseSize * scale);
        } catch (Exception e) {
            return null;
        }
    }

    private int getFontHeightForScale(int scale) {
        Integer cached = heightCache.get(scale);
        if (cached != null) {
            return cached;
        }

        Font font = loadDerivedFont(scale);
        if (font == null) {
            // The fallback height, or 9 without one, is cached too, so a font that fails to load
            // is not retried at this scale.
            int fallbackHeight = fallback != null ? fallback.field_78288_b : 9;
            heightCache.put(scale, fallbackHeight);
            return fallbackHeight;
        }

        BufferedImage metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = metrics.createGraphics();
        applyHints(graphics);
        graphics.setFont(font);
        FontMetrics fontMetrics = graphics.getFontMetrics();
        int height = fontMetrics.getAscent() + fontMetrics.getDescent();
        graphics.dispose();
        // Ascent plus descent in scaled pixels, divided back to GUI units and rounded up; 15 + 4
        // at scale 2 gives ceil(9.5) = 10.
        int scaledHeight = Math.max(1, (int) Math.ceil(height / (float) scale));
        heightCache.put(scale, scaledHeight);
        return scaledHeight;
    }

    private int measurePlain(String text, int scale) {
        // E.g. 41 scaled pixels at scale 2 gives ceil(20.5) = 21 GUI units.
        return (int) Math.ceil(measurePlainPx(text, scale) / (float) scale);
    }

    private int measurePlainPx(String text, int scale) {
        String key = scale + ":" + text;
        Integer cached = widthCache.get(key);
        if (cached != null) {
            return cached;
        }

        Font font = loadDerivedFont(scale);
        if (font == null) {
            // The fallback width is multiplied by scale so measurePlain divides it back to the
            // fallback's own width.
            int fallbackWidth = fallback != null ? fallback.func_78256_a(text) * scale : 0;
            widthCache.put(key, fallbackWidth);
            return fallbackWidth;
        }

        BufferedImage metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = metrics.createGraphics();
        applyHints(graphics);
        graphics.setFont(font);
        // stringWidth gives the advance, while renderPlain sizes textures from getStringBounds
        // plus padding.
        int width = graphics.getFontMetrics().stringWidth(text);
        graphics.dispose();
        widthCache.put(key, width);
        return width;
    }

    // Keeps alpha and darkens each color channel to a quarter
    private int shadeBase(int color) {
        // The 0xFC mask clears each channel's low two bits so the shift cannot carry them into the
        // channel below; 0xFFFFFF becomes 0x3F3F3F.
        return (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2);
    }

    /**
     * Holds one cached texture with its full padded size in pixels, which drawPlain uses as the
     * quad's size.
     */
    static final class RenderedString {
        final DynamicTexture texture;
        final int widthPx;
        final int heightPx;

        RenderedString(DynamicTexture texture, int widthPx, int heightPx) {
            this.texture = texture;
            this.widthPx = widthPx;
            this.heightPx = heightPx;
        }
    }
}
