/*
 * Draws a boolean property as a label on the left and a pill-shaped toggle on the right, and flips
 * the value on a left click inside its bounds. The animation only fades the alpha; unlike the
 * slider, the height is not scaled.
 */
package myau.ui.impl.clickgui.component;

import java.awt.Color;

import myau.property.properties.BooleanProperty;
import myau.ui.ClickGui;
import myau.ui.impl.clickgui.MaterialTheme;
import myau.util.RenderUtil;

public class Switch extends Component {
    private final BooleanProperty booleanProperty;

    public Switch(BooleanProperty booleanProperty, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.booleanProperty = booleanProperty;
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks, float animation, boolean focused, int scrollOffset) {
        // Ease-out animation
        float animProgress = 1.0f - (float)Math.pow(1.0f - animation, 4);
        if (animProgress <= 0.0f) return;

        int renderY = y - scrollOffset;
        int alpha = (int)(255 * animProgress);

        // 绘制文字
        if (animProgress > 0.9f) {
            int textColor = MaterialTheme.getRGBWithAlpha(MaterialTheme.TEXT_COLOR, alpha);
            String name = booleanProperty.getName();
            ClickGui clickGui = ClickGui.getInstance();
            if (clickGui != null) {
                name = clickGui.getDisplayPropertyName(booleanProperty);
            }
            // Centres the text vertically using the font's line height, plus a 1 pixel nudge down.
            int textY = renderY + (height - mc.field_71466_p.field_78288_b) / 2 + 1;
            mc.field_71466_p.func_175063_a(name, x + 2, textY, textColor);
        }

        // Switch body
        int switchWidth = 22;
        int switchHeight = 12;
        // The 22x12 pill sits flush right with a 2 pixel margin: a width of 100 puts it at x + 76.
        int switchX = x + width - switchWidth - 2;
        int switchY = renderY + (height - switchHeight) / 2;

        boolean enabled = booleanProperty.getValue();
        int bgColor = enabled ? MaterialTheme.getRGBWithAlpha(MaterialTheme.PRIMARY_COLOR, alpha) : new Color(60, 60, 65, alpha).getRGB();
        RenderUtil.drawRoundedRect(switchX, switchY, switchWidth, switchHeight, 6, bgColor, true, true, true, true);

        // Switch knob
        float knobSize = 8;
        // The 8 pixel knob sits 2 pixels inside the pill, at offset 12 when enabled (22 - 8 - 2)
        // and at offset 2 when disabled.
        float knobX = enabled ? (switchX + switchWidth - knobSize - 2) : (switchX + 2);
        float knobY = switchY + 2;
        int knobColor = MaterialTheme.getRGBWithAlpha(Color.WHITE, alpha);

        RenderUtil.drawRoundedRect(knobX, knobY, knobSize, knobSize, knobSize / 2, knobColor, true, true, true, true);
    }

    @Override
    public boolean mouseClicked(int mouseX, int mouseY, int button) { return false; }

    @Override
    public boolean mouseClicked(int mouseX, int mouseY, int button, int scrollOffset) {
        if (isMouseOver(mouseX, mouseY, scrollOffset) && button == 0) {
            // Flips the value and returns true so the click counts as consumed.
            booleanProperty.setValue(!booleanProperty.getValue());
            return true;
        }
        return false;
    }

    @Override
    public void mouseReleased(int mouseX, int mouseY, int button) {}

    @Override
    public void keyTyped(char typedChar, int keyCode) {}

    @Override
    public boolean isVisible() {
        return booleanProperty.isVisible();
    }
}
