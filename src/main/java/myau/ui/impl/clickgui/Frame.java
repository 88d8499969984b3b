/*
 * The Frame keeps its own x and y, copied from its CategoryComponent, and writes them back while
 * it is being dragged. Property components are built once per module in the constructor, chosen by
 * the property's kind; any other kind gets no row. Because expansion, visibility and search change
 * row heights, layout recomputes every row's position from the top before each render and click.
 * Layout positions ignore scrolling; render and the mouse handlers subtract scrollY to get screen
 * coordinates. binding holds the module awaiting a key until the next keyTyped.
 */
package myau.ui.impl.clickgui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import myau.module.Module;
import myau.property.Property;
import myau.property.properties.BooleanProperty;
import myau.property.properties.FloatProperty;
import myau.property.properties.IntProperty;
import myau.property.properties.ModeProperty;
import myau.property.properties.PercentProperty;
import myau.ui.ClickGui;
import myau.ui.components.CategoryComponent;
import myau.ui.impl.clickgui.component.Component;
import myau.ui.impl.clickgui.component.ModeButton;
import myau.ui.impl.clickgui.component.Slider;
import myau.ui.impl.clickgui.component.Switch;
import myau.util.RenderUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;

import org.lwjgl.input.Keyboard;

/**
 * The view of one CategoryComponent: a header that drags (left button), then a row per module
 * matching the search. On a module row the left button toggles the module, the right one shows its
 * properties and the middle one waits for a key to bind (Escape clears the binding).
 */
public class Frame {
    /**
     * Height in pixels of one module row, not counting its property rows.
     */
    private static final int ROW_HEIGHT = 18;
    private final Minecraft mc = Minecraft.func_71410_x();
    private final CategoryComponent category;
    private final int width;
    private final int headerHeight;
    /**
     * Modules that matched the last search, in category order; the list starts with every module.
     */
    private final List<Module> shownModules = new ArrayList<>();
    /**
     * Built once per module; a module's list is the same whether or not it is expanded.
     */
    private final Map<Module, List<Component>> components = new HashMap<>();
    private int x;
    private int y;
    private boolean dragging;
    /**
     * Distance from the panel's corner to the grab point, kept so the panel does not jump under
     * the mouse while dragged.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    /**
     * The module waiting for a key to bind, or null when no binding is pending.
     */
    private Module binding;

    public Frame(CategoryComponent category, int x, int y, int width, int height) {
        this.category = category;
        this.x = x;
        this.y = y;
        this.width = width;
        this.headerHeight = height;
        for (Module module : category.getModules()) {
            List<Component> rows = new ArrayList<>();
            for (Property<?> property : module.getProperties()) {
                if (property instanceof BooleanProperty) {
                    // Switch and mode rows are 16 pixels high and sliders 22; the width leaves a
                    // 4-pixel margin on each side, and layout sets the real position.
                    rows.add(new Switch((BooleanProperty) property, 0, 0, width - 8, 16));
                } else if (property instanceof ModeProperty) {
                    rows.add(new ModeButton((ModeProperty) property, 0, 0, width - 8, 16));
                } else if (property instanceof IntProperty || property instanceof FloatProperty || property instanceof PercentProperty) {
                    rows.add(new Slider(property, 0, 0, width - 8, 22));
                }
            }
            this.components.put(module, rows);
        }
        this.shownModules.addAll(category.getModules());
    }

    /**
     * Takes the position stored in the category, so this Frame matches the panel's saved place.
     */
    public void syncFromCategory() {
        this.x = this.category.getX();
        this.y = this.category.getY();
    }

    public void refilter(String query) {
        // A null or blank query becomes "", which every name contains, so all modules are shown.
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        this.shownModules.clear();
        for (Module module : this.category.getModules()) {
            if (module.getName().toLowerCase(Locale.ROOT).contains(needle)) {
                this.shownModules.add(module);
            }
        }
    }

    public int getY() {
        return this.y;
    }

    public int getTotalHeight() {
        // For a 20-pixel header and two modules, one expanded with a 16-pixel switch and a
        // 22-pixel slider: 20 + 18 + 16 + 22 + 18 = 94.
        return this.layout() - this.y;
    }

    /**
     * Places the shown property rows below their modules and returns the panel's bottom.
     */
    private int layout() {
        // Uses unscrolled coordinates; scrollY is applied later, when drawing and when
        // hit-testing.
        int rowY = this.y + this.headerHeight;
        for (Module module : this.shownModules) {
            rowY += ROW_HEIGHT;
            for (Component component : this.shownComponents(module)) {
                component.setBounds(this.x + 4, rowY, this.width - 8);
                rowY += component.getHeight();
            }
        }
        return rowY;
    }

    private List<Component> shownComponents(Module module) {
        List<Component> shown = new ArrayList<>();
        if (this.category.isExpanded(module)) {
            for (Component component : this.components.get(module)) {
                if (component.isVisible()) {
                    shown.add(component);
                }
            }
        }
        return shown;
    }

    public void render(int mouseX, int mouseY, float partialTicks, float opacity, boolean focused, int scrollY) {
        // Scales opacity from 0–1 to 0–255, so 0.5 gives 127.
        int alpha = (int) (255 * opacity);
        FontRenderer font = this.mc.field_71466_p;
        int bottom = this.layout();
        int top = this.y - scrollY;
        // The body alpha is scaled by 230/255, so at full opacity it is 230 and slightly
        // translucent.
        RenderUtil.drawRoundedRect(this.x, top, this.width, bottom - this.y, 5.0F,
                MaterialTheme.getRGBWithAlpha(MaterialTheme.SURFACE_COLOR, alpha * 230 / 255), true, true, true, true);
        RenderUtil.drawRoundedRect(this.x, top, this.width, this.headerHeight, 5.0F,
                MaterialTheme.getRGBWithAlpha(MaterialTheme.HEADER_COLOR, alpha), true, true, false, false);
        ClickGui clickGui = ClickGui.getInstance();
        // The language is read on every frame; with no open ClickGui the category name is used.
        String title = clickGui != null && clickGui.getLanguage() == ClickGui.Language.ZH ? "模块" : this.category.getName();
        // Centred horizontally by text width and vertically by font height, plus one pixel.
        font.func_175063_a(title, this.x + (this.width - font.func_78256_a(title)) / 2.0F,
                top + (this.headerHeight - font.field_78288_b) / 2.0F + 1, MaterialTheme.getRGBWithAlpha(MaterialTheme.TEXT_COLOR, alpha));
        int rowY = this.y + this.headerHeight;
        for (Module module : this.shownModules) {
            int textY = rowY - scrollY + (ROW_HEIGHT - font.field_78288_b) / 2 + 1;
            font.func_175063_a(module.getName(), this.x + 6, textY,
                    MaterialTheme.getRGBWithAlpha(module.isEnabled() ? MaterialTheme.PRIMARY_COLOR : MaterialTheme.TEXT_COLOR, alpha));
            // Shows "..." while waiting for a key, otherwise the raw key code in brackets (code 54
            // shows "[54]"), and nothing when unbound.
            String key = module == this.binding ? "..." : module.getKey() != 0 ? "[" + module.getKey() + "]" : "";
            if (!key.isEmpty()) {
                font.func_175063_a(key, this.x + this.width - font.func_78256_a(key) - 6, textY,
                        MaterialTheme.getRGBWithAlpha(MaterialTheme.SECONDARY_TEXT_COLOR, alpha));
            }
            // Advances rowY past the property rows exactly as layout does, so the next module's
            // name lines up with the bounds layout assigned.
            rowY += ROW_HEIGHT;
            for (Component component : this.shownComponents(module)) {
                component.render(mouseX, mouseY, partialTicks, opacity, focused, scrollY);
                rowY += component.getHeight();
            }
        }
    }

    public boolean mouseClicked(int mouseX, int mouseY, int button, int scrollY) {
        // Runs layout first so component bounds match the current expansion and filter before
        // hit-testing.
        int bottom = this.layout();
        // Clicks outside return false so another panel can take them.
        if (mouseX < this.x || mouseX >= this.x + this.width || mouseY < this.y - scrollY || mouseY >= bottom - scrollY) {
            return false;
        }
        if (mouseY < this.y - scrollY + this.headerHeight) {
            if (button == 0) {
                this.dragging = true;
                this.dragOffsetX = mouseX - this.x;
                this.dragOffsetY = mouseY - this.y;
            }
            // Buttons other than the left one consume a header click without starting a drag.
            return true;
        }
        int rowY = this.y + this.headerHeight;
        for (Module module : this.shownModules) {
            if (mouseY >= rowY - scrollY && mouseY < rowY - scrollY + ROW_HEIGHT) {
                if (button == 0) {
                    module.toggle();
                } else if (button == 1) {
                    this.category.toggleExpanded(module);
                } else if (button == 2) {
                    this.binding = module;
                }
                // Any other button, such as button 3, is consumed on a module row without any
                // effect.
                return true;
            }
            rowY += ROW_HEIGHT;
            for (Component component : this.shownComponents(module)) {
                // Each component checks its own bounds; a click it does not handle moves on to the
                // next one.
                if (component.mouseClicked(mouseX, mouseY, button, scrollY)) {
                    return true;
                }
                rowY += component.getHeight();
            }
        }
        // A click inside the panel that hits no row is still consumed.
        return true;
    }

    public void mouseReleased(int mouseX, int mouseY, int button, int scrollY) {
        this.dragging = false;
        // Every component gets the release, hidden ones included, so a drag that began on a row
        // that was then collapsed still ends.
        for (List<Component> rows : this.components.values()) {
            for (Component component : rows) {
                component.mouseReleased(mouseX, mouseY, button, scrollY);
            }
        }
    }

    public void updatePosition(int mouseX, int mouseY, int scrollY) {
        if (this.dragging) {
            this.x = mouseX - this.dragOffsetX;
            this.y = mouseY - this.dragOffsetY;
            // Written to the category immediately, so the position survives closing the screen.
            this.category.setPosition(this.x, this.y);
        }
    }

    /**
     * Lets a caller ask whether the next key press will be taken as a binding.
     */
    public boolean isAnyComponentBinding() {
        return this.binding != null;
    }

    /**
     * While binding, the key becomes the module's key (Escape: none); otherwise the open property
     * rows get it.
     */
    public void keyTyped(char typedChar, int keyCode) {
        if (this.binding != null) {
            // Any key other than Escape is stored, even one used by another module; both modules
            // then toggle on that key.
            this.binding.setKey(keyCode == Keyboard.KEY_ESCAPE ? 0 : keyCode);
            this.binding = null;
            return;
        }
        for (Module module : this.shownModules) {
            for (Component component : this.shownComponents(module)) {
                // Every expanded, visible component gets the key, and each decides whether to act
                // on it.
                component.keyTyped(typedChar, keyCode);
            }
        }
    }
}
