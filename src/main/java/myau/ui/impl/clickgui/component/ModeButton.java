/*
 * Draws a ModeProperty as one row, with its name on the left and its current mode on the right in
 * the primary colour. A click on the row moves the property to another mode index.
 */
package myau.ui.impl.clickgui.component;

import myau.property.properties.ModeProperty;
import myau.ui.ClickGui;
import myau.ui.impl.clickgui.MaterialTheme;

/**
 * Row for a ModeProperty: a left click steps to the next mode, a right click to the previous one,
 * wrapping at either end.
 */
public class ModeButton extends Component {
    private final ModeProperty modeProperty;

    public ModeButton(ModeProperty modeProperty, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.modeProperty = modeProperty;
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks, float animation, boolean focused, int scrollOffset) {
        // A fully faded row draws nothing at all.
        if (animation <= 0.0F) return;
        int textColor = MaterialTheme.getRGBWithAlpha(MaterialTheme.TEXT_COLOR, (int) (255 * animation));
        String name = this.modeProperty.getName();
        // When no ClickGui instance exists, the row falls back to the property's own name.
        ClickGui clickGui = ClickGui.getInstance();
        if (clickGui != null) {
            name = clickGui.getDisplayPropertyName(this.modeProperty);
        }
        // This centres the text in the row. Example: height 14 and font height 9 give an offset of
        // (14 - 9) / 2 + 1 = 3 below the scrolled top.
        int textY = this.y - scrollOffset + (this.height - this.mc.field_71466_p.field_78288_b) / 2 + 1;
        this.mc.field_71466_p.func_175063_a(name, this.x + 2, textY, textColor);
        String mode = this.modeProperty.getModeString();
        int modeColor = MaterialTheme.getRGBWithAlpha(MaterialTheme.PRIMARY_COLOR, (int) (255 * animation));
        // The mode is right-aligned: its width is taken off the right edge, with a 2-pixel margin.
        this.mc.field_71466_p.func_175063_a(mode, this.x + this.width - this.mc.field_71466_p.func_78256_a(mode) - 2, textY, modeColor);
    }

    @Override
    public boolean mouseClicked(int mouseX, int mouseY, int button, int scrollOffset) {
        // Only buttons 0 and 1 change the mode. Any other button, or a click outside the row, is
        // reported as not handled.
        if (!this.isMouseOver(mouseX, mouseY, scrollOffset) || (button != 0 && button != 1)) {
            return false;
        }
        int count = this.modeProperty.getModes().length;
        // Stepping back adds count - 1 instead of subtracting 1, which keeps the sum non-negative
        // before the modulo. Example with 3 modes: value 0 and a right click give (0 + 2) % 3 = 2,
        // and value 2 and a left click give 3 % 3 = 0. A count of 0 would make the int modulo
        // throw ArithmeticException.
        this.modeProperty.setValue((this.modeProperty.getValue() + (button == 0 ? 1 : count - 1)) % count);
        return true;
    }

    @Override
    public boolean isVisible() {
        // The row's visibility comes directly from the property.
        return this.modeProperty.isVisible();
    }
}
