/*
 * Draws the search box itself and passes typing on to a GuiTextField, which holds and edits the
 * text. Each frame draws a translucent rounded background, then a primary-colour outline while
 * focused, then either the hint or the text with a blinking caret. Clicks set focus from the box's
 * bounds, and updatePosition moves the x and y that both the drawing and the hit test use.
 */
package myau.ui.impl.clickgui.component;

import myau.ui.impl.clickgui.MaterialTheme;
import myau.util.RenderUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiTextField;

import org.lwjgl.input.Keyboard;

/**
 * The ClickGui's search box: a click focuses it, Escape or Enter lets it go, and the hint shows
 * while it is empty and unfocused. The host text field does the editing.
 */
public class SearchBar {
    private final Minecraft mc = Minecraft.func_71410_x();
    private final GuiTextField field;
    private int x;
    private int y;
    private final int width;
    private final int height;
    /**
     * The hint starts empty, so no hint shows until setHintText is called.
     */
    private String hintText = "";

    public SearchBar(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.field = new GuiTextField(0, this.mc.field_71466_p, x, y, width, height);
        this.field.func_146185_a(false);
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public String getText() {
        return this.field.func_146179_b();
    }

    public void updatePosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getWidth() {
        return this.width;
    }

    public int getY() {
        return this.y;
    }

    public boolean isFocused() {
        return this.field.func_146206_l();
    }

    public void render(int mouseX, int mouseY, float partialTicks, float alpha) {
        // The alpha is clamped to 0..1 before scaling, so 0.5 gives 127, and anything at 0 or
        // below skips drawing.
        int a = (int) (255 * Math.max(0.0F, Math.min(1.0F, alpha)));
        if (a <= 0) return;
        RenderUtil.drawRoundedRect(this.x, this.y, this.width, this.height, 6.0F,
                MaterialTheme.getRGBWithAlpha(MaterialTheme.SURFACE_COLOR, a * 220 / 255), true, true, true, true);
        if (this.isFocused()) {
            RenderUtil.drawRoundedRectOutline(this.x, this.y, this.width, this.height, 6.0F, 1.0F,
                    MaterialTheme.getRGBWithAlpha(MaterialTheme.PRIMARY_COLOR, a), true, true, true, true);
        }
        // This uses the same vertical centring as the panel rows, but without any scroll offset.
        int textY = this.y + (this.height - this.mc.field_71466_p.field_78288_b) / 2 + 1;
        String text = this.getText();
        // A focused empty box shows the blinking caret rather than the hint.
        if (text.isEmpty() && !this.isFocused()) {
            this.mc.field_71466_p.func_175063_a(this.hintText, this.x + 8, textY, MaterialTheme.getRGBWithAlpha(MaterialTheme.SECONDARY_TEXT_COLOR, a));
        } else {
            // Integer division by 500 changes value every 500 ms, so the caret is shown for half a
            // second and hidden for the next half.
            boolean caret = this.isFocused() && Minecraft.func_71386_F() / 500L % 2L == 0L;
            // The caret is appended after the whole text, not placed at the field's cursor
            // position.
            this.mc.field_71466_p.func_175063_a(text + (caret ? "_" : ""), this.x + 8, textY, MaterialTheme.getRGBWithAlpha(MaterialTheme.TEXT_COLOR, a));
        }
    }

    public boolean mouseClicked(int mouseX, int mouseY, int button) {
        // The bounds are half-open. Any mouse button counts, and a click outside removes focus as
        // well as returning false.
        boolean inside = mouseX >= this.x && mouseX < this.x + this.width && mouseY >= this.y && mouseY < this.y + this.height;
        this.field.func_146195_b(inside);
        return inside;
    }

    public void keyTyped(char typedChar, int keyCode) {
        // Escape and Enter only remove focus. The return keeps them away from the text field.
        if (keyCode == Keyboard.KEY_ESCAPE || keyCode == Keyboard.KEY_RETURN) {
            this.field.func_146195_b(false);
            return;
        }
        // All other keys go to the text field for editing.
        this.field.func_146201_a(typedChar, keyCode);
    }
}
