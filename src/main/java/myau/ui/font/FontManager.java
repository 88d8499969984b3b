/*
 * Loads TrueType/OpenType font renderers from a fonts folder under the game's config directory,
 * caches them by case-insensitive name and size, and stores the UI font choices as JSON. init()
 * runs once: it resolves the paths, registers every usable entry from fonts.json and reads
 * ui_font.json, creating either file when it is missing. getFont checks the cache, then loads from
 * disk and registers the result, and otherwise falls back to the vanilla renderer.
 * ensureGlobalFontApplied points the client's field_71466_p at the chosen body font, and
 * ORIGINAL_MC_FONT keeps the first renderer seen so that "Minecraft" can restore it.
 */
package myau.ui.font;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;

public final class FontManager {
    /**
     * Stays null until ensurePaths resolves it, so callers reach it only through init() or
     * ensurePaths.
     */
    private static File FONT_DIR;
    private static File CONFIG_FILE;
    private static File UI_SETTINGS_FILE;

    /**
     * Keys are the lowercased name plus the size, so one renderer can sit under both its alias and
     * its file name; reload() clears it.
     */
    private static final Map<FontKey, FontRenderer> REGISTRY = new HashMap<>();
    private static boolean initialized = false;

    private static UiFontSettings uiSettings;

    /**
     * Captured before any swap so that the vanilla renderer can be restored and can still serve as
     * the fallback after field_71466_p points at a custom font.
     */
    private static FontRenderer ORIGINAL_MC_FONT;

    private FontManager() {
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        // Set before loading, so later calls return at once even if loading found nothing; only
        // reload() rereads the files.
        initialized = true;
        ensurePaths();
        loadCustomFonts();
        uiSettings = loadUiSettings();
    }

    public static synchronized void reload() {
        initialized = true;
        ensurePaths();
        // The paths are kept, because ensurePaths returns early once FONT_DIR is set; only the
        // cached renderers are dropped before fonts.json is read again.
        REGISTRY.clear();
        loadCustomFonts();
        uiSettings = loadUiSettings();
    }

    private static void ensurePaths() {
        if (FONT_DIR != null) {
            return;
        }
        File root;
        try {
            Minecraft mc = Minecraft.func_71410_x();
            // Uses the client's field_71412_D when it is reachable, otherwise the working
            // directory; the Throwable catch covers the case where the Minecraft instance cannot
            // be reached at all.
            root = (mc != null && mc.field_71412_D != null)
                ? mc.field_71412_D
                : new File(System.getProperty("user.dir"));
        } catch (Throwable e) {
            root = new File(System.getProperty("user.dir"));
        }
        // For example, a root of /game gives /game/config/Serendipity/fonts, which holds
        // fonts.json and ui_font.json.
        FONT_DIR = new File(new File(root, "config"), "Serendipity/fonts");
        CONFIG_FILE = new File(FONT_DIR, "fonts.json");
        UI_SETTINGS_FILE = new File(FONT_DIR, "ui_font.json");

        try {
            Minecraft mc = Minecraft.func_71410_x();
            // Only the first renderer seen is kept, so a later call never records a custom font as
            // the original.
            if (mc != null && ORIGINAL_MC_FONT == null) {
                ORIGINAL_MC_FONT = mc.field_71466_p;
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Vanilla names short-circuit; otherwise the cache is tried, then the disk, and a failed load
     * returns getVanillaFont(), which may itself be null.
     */
    public static FontRenderer getFont(String fontFile, int size) {
        init();
        if (isVanillaName(fontFile)) {
            return getVanillaFont();
        }

        FontKey key = new FontKey(fontFile, size);
        FontRenderer renderer = REGISTRY.get(key);
        if (renderer != null) {
            return renderer;
        }

        FontRenderer loaded = loadFont(fontFile, size);
        if (loaded != null) {
            // The name and the file are the same here, so register stores a single key.
            register(fontFile, fontFile, size, loaded);
            return loaded;
        }

        return getVanillaFont();
    }

    public static FontRenderer getFontByName(String name, int size) {
        init();
        FontRenderer renderer = REGISTRY.get(new FontKey(name, size));
        // Only cached entries count here, including aliases from the "name" field in fonts.json;
        // nothing is loaded from disk.
        return renderer != null ? renderer : Minecraft.func_71410_x().field_71466_p;
    }

    public static FontRenderer getUiTitleFont() {
        UiFontSettings settings = getUiSettings();
        return getFont(settings.titleFontFile, settings.titleSize);
    }

    public static FontRenderer getUiTextFont() {
        UiFontSettings settings = getUiSettings();
        return getFont(settings.bodyFontFile, settings.bodySize);
    }

    public static FontRenderer getUiSmallFont() {
        UiFontSettings settings = getUiSettings();
        // Small text reuses the body font file at smallSize, which defaults to 14.
        return getFont(settings.bodyFontFile, settings.smallSize);
    }

    public static synchronized UiFontSettings getUiSettings() {
        init();
        // A fresh instance is returned, and it falls back to the defaults when the settings were
        // never loaded.
        return (uiSettings != null ? uiSettings : defaultUiSettings()).copy();
    }

    public static synchronized void saveUiSettings(UiFontSettings settings) {
        init();
        // Sanitized before it is stored and written; for example, a titleSize of 100 becomes 20
        // and a blank body file becomes Outfit-Regular.ttf.
        uiSettings = sanitizeUiSettings(settings);
        writeUiSettings(uiSettings);
    }

    public static List<String> getAvailableFontFiles() {
        init();
        List<String> fonts = new ArrayList<>();
        // 在列表头部加入原版特殊项
        fonts.add("Minecraft");
        if (!FONT_DIR.exists()) {
            return fonts;
        }
        // The extension check ignores case, so "Font.TTF" is listed; listFiles returns null on an
        // I/O error, which is why the result is checked below.
        File[] ttfFiles = FONT_DIR.listFiles((dir, name) -> {
            String lower = name.toLowerCase();
            return lower.endsWith(".ttf") || lower.endsWith(".otf");
        });
        if (ttfFiles != null) {
            for (File f : ttfFiles) {
                fonts.add(f.getName());
            }
        }
        return fonts;
    }

    private static void loadCustomFonts() {
        ensurePaths();
        FONT_DIR.mkdirs();
        // A missing list is created as an empty JSON array, so no fonts are registered on this
        // run.
        if (!CONFIG_FILE.exists()) {
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(CONFIG_FILE), StandardCharsets.UTF_8)) {
                writer.write("[]");
            } catch (Exception ignored) {
            }
            return;
        }

        // Any parse or type error is caught outside the loop, so the entries after a bad one are
        // skipped while the earlier ones stay registered.
        try (Reader reader = new InputStreamReader(new FileInputStream(CONFIG_FILE), StandardCharsets.UTF_8)) {
            JsonParser parser = new JsonParser();
            JsonElement root = parser.parse(reader);
            if (!root.isJsonArray()) {
                return;
            }
            JsonArray array = root.getAsJsonArray();
            for (JsonElement element : array) {
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject obj = element.getAsJsonObject();
                // An entry needs both fontFile and fontSize; name is optional and defaults to the
                // file name.
                if (obj.has("fontFile") && obj.has("fontSize")) {
                    String fontFile = obj.get("fontFile").getAsString();
                    int size = obj.get("fontSize").getAsInt();
                    String name = obj.has("name") ? obj.get("name").getAsString() : fontFile;
                    FontRenderer renderer = loadFont(fontFile, size);
                    if (renderer != null) {
                        register(name, fontFile, size, renderer);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    private static UiFontSettings loadUiSettings() {
        UiFontSettings defaults = defaultUiSettings();
        ensurePaths();
        FONT_DIR.mkdirs();

        // The defaults are written only when the file is absent; a malformed file is left
        // untouched.
        if (!UI_SETTINGS_FILE.exists()) {
            writeUiSettings(defaults);
            return defaults;
        }

        try (Reader reader = new InputStreamReader(new FileInputStream(UI_SETTINGS_FILE), StandardCharsets.UTF_8)) {
            JsonParser parser = new JsonParser();
            JsonElement root = parser.parse(reader);
            if (!root.isJsonObject()) {
                return defaults;
            }
            JsonObject obj = root.getAsJsonObject();
            // Each field falls back on its own, so {"titleSize":30} keeps 30 and takes every other
            // value from the defaults.
            String titleFontFile = getString(obj, "titleFontFile", defaults.titleFontFile);
            int titleSize = getInt(obj, "titleSize", defaults.titleSize);
            String bodyFontFile = getString(obj, "bodyFontFile", defaults.bodyFontFile);
            int bodySize = getInt(obj, "bodySize", defaults.bodySize);
            int smallSize = getInt(obj, "smallSize", defaults.smallSize);
            return sanitizeUiSettings(new UiFontSettings(titleFontFile, titleSize, bodyFontFile, bodySize, smallSize));
        } catch (Exception ignored) {
            return defaults;
        }
    }

    private static void writeUiSettings(UiFontSettings settings) {
        if (settings == null) {
            return;
        }
        ensurePaths();
        FONT_DIR.mkdirs();

        JsonObject obj = new JsonObject();
        obj.addProperty("titleFontFile", settings.titleFontFile);
        obj.addProperty("titleSize", settings.titleSize);
        obj.addProperty("bodyFontFile", settings.bodyFontFile);
        obj.addProperty("bodySize", settings.bodySize);
        obj.addProperty("smallSize", settings.smallSize);

        try (Writer writer = new OutputStreamWriter(new FileOutputStream(UI_SETTINGS_FILE), StandardCharsets.UTF_8)) {
            writer.write(obj.toString());
        } catch (Exception ignored) {
        }
    }

    private static UiFontSettings defaultUiSettings() {
        // These are the defaults: title Outfit-Bold.ttf at 20, body Outfit-Regular.ttf at 16,
        // small text at 14.
        return new UiFontSettings("Outfit-Bold.ttf", 20, "Outfit-Regular.ttf", 16, 14);
    }

    private static UiFontSettings sanitizeUiSettings(UiFontSettings settings) {
        UiFontSettings defaults = defaultUiSettings();
        if (settings == null) {
            return defaults;
        }
        String title = safeFontFile(settings.titleFontFile, defaults.titleFontFile);
        String body = safeFontFile(settings.bodyFontFile, defaults.bodyFontFile);
        int titleSize = clampSize(settings.titleSize, defaults.titleSize);
        int bodySize = clampSize(settings.bodySize, defaults.bodySize);
        int smallSize = clampSize(settings.smallSize, defaults.smallSize);
        return new UiFontSettings(title, titleSize, body, bodySize, smallSize);
    }

    private static String safeFontFile(String value, String fallback) {
        if (value == null) {
            return fallback;
        }
        // For example, " Foo.ttf " becomes "Foo.ttf"; a null or blank value gets the fallback.
        String trimmed = value.trim();
        return trimmed.isEmpty() ? fallback : trimmed;
    }

    private static int clampSize(int size, int fallback) {
        // The range 8 to 72 is inclusive: 8 is kept, while 7 or 80 is replaced by the field's
        // default rather than clamped to the edge.
        if (size < 8 || size > 72) {
            return fallback;
        }
        return size;
    }

    private static String getString(JsonObject obj, String key, String fallback) {
        if (obj == null || !obj.has(key)) {
            return fallback;
        }
        try {
            return obj.get(key).getAsString();
        } catch (Exception ignored) {
            return fallback;
        }
    }

    private static int getInt(JsonObject obj, String key, int fallback) {
        if (obj == null || !obj.has(key)) {
            return fallback;
        }
        try {
            // A value of the wrong type, such as "titleSize":"big", throws inside getAsInt and
            // yields the fallback.
            return obj.get(key).getAsInt();
        } catch (Exception ignored) {
            return fallback;
        }
    }

    private static FontRenderer loadFont(String fontFile, int size) {
        ensurePaths();
        if (fontFile == null || fontFile.isEmpty()) {
            return null;
        }
        // 原版特殊项，直接返回 null（上层使用 vanilla 分支）
        if (isVanillaName(fontFile)) {
            return null;
        }
        // The name is resolved relative to FONT_DIR, so only files in the fonts folder can load.
        File fontSource = new File(FONT_DIR, fontFile);
        if (!fontSource.exists()) {
            return null;
        }
        try {
            // Any constructor exception turns into null, which makes getFont fall back and makes
            // loadCustomFonts skip the entry.
            return new TTFFontRenderer(fontSource, size, true, getVanillaFont());
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Only the body font drives the global swap. Every Throwable is swallowed, so a per-tick
     * caller never sees a failure.
     */
    public static void ensureGlobalFontApplied() {
        try {
            Minecraft mc = Minecraft.func_71410_x();
            if (mc == null) {
                return;
            }
            if (ORIGINAL_MC_FONT == null) {
                ORIGINAL_MC_FONT = mc.field_71466_p;
            }

            UiFontSettings settings = getUiSettings();
            if (settings == null) {
                return;
            }

            // 如果配置要求原版字体，则保证 mc.fontRendererObj 指向原始实例并返回
            if (isVanillaName(settings.bodyFontFile)) {
                if (ORIGINAL_MC_FONT != null && mc.field_71466_p != ORIGINAL_MC_FONT) {
                    // Restores the captured renderer, which undoes any earlier swap to a custom
                    // font.
                    mc.field_71466_p = ORIGINAL_MC_FONT;
                }
                return;
            }

            // If the file is missing, getFont returns ORIGINAL_MC_FONT, so the field is set back
            // to the vanilla renderer.
            FontRenderer desired = getFont(settings.bodyFontFile, settings.bodySize);
            if (desired == null) {
                return;
            }

            // The reference comparison skips the assignment when the right renderer is already
            // set.
            if (mc.field_71466_p != desired) {
                mc.field_71466_p = desired;
            }
        } catch (Throwable ignored) {
        }
    }

    private static boolean isVanillaName(String s) {
        // Null counts as vanilla, and so does "" or " MineCraft " after trimming and a
        // case-insensitive match.
        if (s == null) return true;
        String t = s.trim();
        return t.isEmpty() || t.equalsIgnoreCase("minecraft");
    }

    private static FontRenderer getVanillaFont() {
        try {
            Minecraft mc = Minecraft.func_71410_x();

            // The captured original comes first, because field_71466_p may already hold a custom
            // renderer.
            if (ORIGINAL_MC_FONT != null) {
                return ORIGINAL_MC_FONT;
            }

            if (mc == null || mc.field_71466_p == null) {
                return null;
            }
            return mc.field_71466_p;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static void register(String name, String fontFile, int size, FontRenderer renderer) {
        REGISTRY.put(new FontKey(name, size), renderer);
        // For example, name "Title" with file "Outfit-Bold.ttf" at size 20 is stored under both
        // keys; names that differ only in case share one key.
        if (fontFile != null && !fontFile.equalsIgnoreCase(name)) {
            REGISTRY.put(new FontKey(fontFile, size), renderer);
        }
    }

    static final class FontKey {
        private final String name;
        private final int size;

        private FontKey(String name, int size) {
            // Lowercasing makes lookups ignore case, so "Outfit-Bold.TTF" and "outfit-bold.ttf"
            // find the same entry.
            this.name = name == null ? "" : name.toLowerCase();
            this.size = size;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof FontKey)) return false;
            FontKey fontKey = (FontKey) o;
            return size == fontKey.size && Objects.equals(name, fontKey.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, size);
        }
    }

    public static final class UiFontSettings {
        private final String titleFontFile;
        private final int titleSize;
        private final String bodyFontFile;
        private final int bodySize;
        private final int smallSize;

        public UiFontSettings(String titleFontFile, int titleSize, String bodyFontFile, int bodySize, int smallSize) {
            // Null becomes "", which isVanillaName treats as the vanilla font.
            this.titleFontFile = titleFontFile == null ? "" : titleFontFile;
            this.titleSize = titleSize;
            this.bodyFontFile = bodyFontFile == null ? "" : bodyFontFile;
            this.bodySize = bodySize;
            this.smallSize = smallSize;
        }

        public String getTitleFontFile() {
            return titleFontFile;
        }

        public int getTitleSize() {
            return titleSize;
        }

        public String getBodyFontFile() {
            return bodyFontFile;
        }

        public int getBodySize() {
            return bodySize;
        }

        public int getSmallSize() {
            return smallSize;
        }

        private UiFontSettings copy() {
            return new UiFontSettings(titleFontFile, titleSize, bodyFontFile, bodySize, smallSize);
        }
    }
}
