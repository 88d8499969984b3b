/*
 * Base class for the rows of a ClickGui panel. It stores each row's bounds, gives input handlers
 * that do nothing by default for subclasses to override, and provides a hit test that takes the
 * panel's scroll into account.
 */
package myau.ui.impl.clickgui.component;

import net.minecraft.client.Minecraft;

/**
 * A row inside a ClickGui panel. Its y is in panel space: the panel's scroll offset is taken off
 * when it is drawn or hit.
 */
public abstract class Component {
    protected final Minecraft mc = Minecraft.func_71410_x();
    protected int x;
    protected int y;
    protected int width;
    protected int height;

    public Component(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Subclasses draw at y minus scrollOffset, the same shift that isMouseOver applies.
     */
    public abstract void render(int mouseX, int mouseY, float partialTicks, float animation, boolean focused, int scrollOffset);

    public boolean mouseClicked(int mouseX, int mouseY, int button) {
        return false;
    }

    /**
     * ModeButton overrides this scroll-aware overload. A false return means the row did not take
     * the click.
     */
    public boolean mouseClicked(int mouseX, int mouseY, int button, int scrollOffset) {
        return false;
    }

    public void mouseReleased(int mouseX, int mouseY, int button) {
    }

    public void mouseReleased(int mouseX, int mouseY, int button, int scrollOffset) {
    }

    public void keyTyped(char typedChar, int keyCode) {
    }

    public boolean isVisible() {
        return true;
    }

    public boolean isMouseOver(int mouseX, int mouseY, int scrollOffset) {
        // Example: y 100, height 12 and scrollOffset 30 give hits for mouseY 70 to 81. The right
        // and bottom edges are exclusive.
        int top = this.y - scrollOffset;
        return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= top && mouseY < top + this.height;
    }

    /**
     * The height is left unchanged, so a row keeps the height it was built with.
     */
    public void setBounds(int x, int y, int width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }
}
