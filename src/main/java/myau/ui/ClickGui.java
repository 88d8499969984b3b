/*
 * The language is static and shared by all screens. Switching it notifies only the screen
 * currently held in the static instance, which is set when a screen is shown and cleared when it
 * closes. The panel list is built from the module manager on the first construction and reused, so
 * panel position and expansion survive reopening, but modules registered later do not appear.
 * Every input and draw call is forwarded to a ClassicClickGui that is new for each screen.
 */
package myau.ui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import myau.Myau;
import myau.property.Property;
import myau.ui.components.CategoryComponent;
import myau.ui.impl.clickgui.ClassicClickGui;

import net.minecraft.client.gui.GuiScreen;

import org.lwjgl.input.Keyboard;

/**
 * The module screen. It hands the screen's calls to ClassicClickGui and holds the language that
 * every label of the mod's screens follows.
 */
public class ClickGui extends GuiScreen {
    public enum Language {
        EN,
        ZH
    }

    /**
     * Maps English property names to display labels in Chinese; a name not in the map keeps its
     * English form in either language.
     */
    private static final Map<String, String> ZH_PROPERTY_NAMES = new HashMap<>();
    private static Language globalLanguage = Language.EN;
    private static ClickGui instance;
    /**
     * Modules take no category, so one panel holds them all, in the manager's order. It is kept
     * between openings with its position and state.
     */
    private static List<CategoryComponent> categories;

    static {
        ZH_PROPERTY_NAMES.put("mode", "模式");
        ZH_PROPERTY_NAMES.put("speed", "速度");
        ZH_PROPERTY_NAMES.put("auto-send", "自动发送");
        ZH_PROPERTY_NAMES.put("repeat", "循环");
        ZH_PROPERTY_NAMES.put("delay", "延迟");
        ZH_PROPERTY_NAMES.put("only-sword", "仅限剑");
        ZH_PROPERTY_NAMES.put("switch-back", "切回");
        ZH_PROPERTY_NAMES.put("switch-back-delay", "切回延迟");
        ZH_PROPERTY_NAMES.put("auto-show", "自动显示");
        ZH_PROPERTY_NAMES.put("category", "分类");
    }

    private final ClassicClickGui classicClickGui;

    public ClickGui() {
        if (categories == null) {
            // The module list is copied now, and the wrapping list is immutable.
            categories = Collections.singletonList(
                    new CategoryComponent("Modules", new ArrayList<>(Myau.moduleManager.modules.values()), 40, 50));
        }
        // Every new screen gets a fresh ClassicClickGui that works on the same shared panels.
        this.classicClickGui = new ClassicClickGui(this, categories);
    }

    public static Language getGlobalLanguage() {
        return globalLanguage;
    }

    public static void toggleGlobalLanguageSetting() {
        globalLanguage = globalLanguage == Language.EN ? Language.ZH : Language.EN;
        // With no screen open, nothing is notified.
        if (instance != null) {
            instance.classicClickGui.onLanguageChanged();
        }
    }

    public static ClickGui getInstance() {
        return instance;
    }

    /**
     * Returns the static value, so every ClickGui instance reports the same language.
     */
    public Language getLanguage() {
        return globalLanguage;
    }

    public String getDisplayPropertyName(Property<?> property) {
        String name = property.getName();
        // The lookup is case-sensitive: in ZH, "delay" gets its mapped label, but "Delay" keeps
        // its own name.
        if (globalLanguage == Language.ZH && ZH_PROPERTY_NAMES.containsKey(name)) {
            return ZH_PROPERTY_NAMES.get(name);
        }
        return name;
    }

    @Override
    public void func_73866_w_() {
        // The host calls this when the screen is shown and again on a resize, so the instance is
        // set here rather than in the constructor.
        instance = this;
        // Held keys repeat while the screen is open; onGuiClosed turns this off again.
        Keyboard.enableRepeatEvents(true);
        this.classicClickGui.initGui();
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.classicClickGui.drawScreen(mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_146274_d() throws IOException {
        // The base handler reads the mouse state and dispatches clicks, releases and drags to the
        // overrides below before ClassicClickGui sees the input.
        super.func_146274_d();
        this.classicClickGui.handleMouseInput();
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        this.classicClickGui.mouseClicked(mouseX, mouseY, mouseButton);
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        this.classicClickGui.mouseReleased(mouseX, mouseY, state);
    }

    @Override
    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        this.classicClickGui.mouseClickMove(mouseX, mouseY, clickedMouseButton);
    }

    /**
     * Escape is not the default close here: ClassicClickGui fades out first.
     */
    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        this.classicClickGui.keyTyped(typedChar, keyCode);
    }

    @Override
    public void func_146281_b() {
        // Cleared only when this screen is still the registered one, so a newer screen's instance
        // is kept.
        if (instance == this) {
            instance = null;
        }
        Keyboard.enableRepeatEvents(false);
    }

    @Override
    public boolean func_73868_f() {
        // Returning false keeps a single-player game running while the screen is open.
        return false;
    }
}
