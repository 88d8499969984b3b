/*
 * Draws a labelled horizontal slider for an IntProperty, FloatProperty or PercentProperty and
 * edits its value by mouse drag or arrow keys. A left click inside the bounds sets the dragging
 * flag and makes this slider the shared focused one. Each render call then redraws the track from
 * the property's current value and, while dragging, moves the value to the mouse x. Releasing the
 * button clears dragging, but focus stays until another slider is clicked, so arrow keys keep
 * stepping the last clicked slider.
 */
package myau.ui.impl.clickgui.component;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.RoundingMode;

import org.lwjgl.input.Keyboard;

import myau.property.Property;
import myau.property.properties.FloatProperty;
import myau.property.properties.IntProperty;
import myau.property.properties.PercentProperty;
import myau.ui.ClickGui;
import myau.ui.impl.clickgui.MaterialTheme;
import myau.util.RenderUtil;

public class Slider extends Component {
    private final Property<?> property;
    private boolean dragging;
    /**
     * Static, so it is shared by every slider: only one slider at a time answers arrow keys.
     */
    private static Slider focusedSlider = null;

    public Slider(Property<?> property, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.property = property;
        this.dragging = false;
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks, float animation, boolean focused, int scrollOffset) {
        // Ease-out animation
        float animProgress = 1.0f - (float)Math.pow(1.0f - animation, 4);
        // The curve runs from 0 to 1. For example, animation 0.5 gives 1 - 0.5^4 = 0.9375.
        if (animProgress <= 0.0f) return;
        
        int scaledHeight = (int)(height * animProgress);
        // Shrinks the slider around its vertical centre: height 20 at progress 0.9375 gives
        // scaledHeight 18 and moves the top down by 1.
        int renderY = y - scrollOffset + (height - scaledHeight) / 2;
        int alpha = (int)(255 * animProgress);

        // 获取当前值
        double min = 0, max = 0, current = 0;
        if (property instanceof IntProperty) {
            min = ((IntProperty) property).getMinimum();
            max = ((IntProperty) property).getMaximum();
            current = (int) property.getValue();
        } else if (property instanceof FloatProperty) {
            min = ((FloatProperty) property).getMinimum();
            max = ((FloatProperty) property).getMaximum();
            current = (float) property.getValue();
        } else if (property instanceof PercentProperty) {
            min = 0;
            max = 100;
            current = (int) property.getValue();
        }

        // Turns the value into a fraction of the range: min 0, max 10 and current 2.5 give 0.25. A
        // zero-width range gives 0 instead of dividing by zero.
        double percentage = (max - min) != 0 ? (current - min) / (max - min) : 0;
        percentage = Math.max(0.0D, Math.min(1.0D, percentage));

        // 绘制文字
        if (animProgress > 0.5f) {
            String name = property.getName();
            ClickGui clickGui = ClickGui.getInstance();
            if (clickGui != null) {
                name = clickGui.getDisplayPropertyName(property);
            }
            // The shown value is rounded to 2 places, and percent properties get a "%" suffix.
            String valueStr = "" + round(current, 2) + (property instanceof PercentProperty ? "%" : "");
            
            int textColor = MaterialTheme.getRGBWithAlpha(MaterialTheme.TEXT_COLOR, alpha);
            int textY = renderY + 2;
            
            mc.field_71466_p.func_175063_a(name, x + 2, textY, textColor);
            int valWidth = mc.field_71466_p.func_78256_a(valueStr);
            mc.field_71466_p.func_175063_a(valueStr, x + width - valWidth - 2, textY, textColor);
        }

        // 滑条轨道
        int barHeight = 4;
        int barY = renderY + height - 8;
        int barX = x + 2;
        int barWidth = width - 4;
        
        RenderUtil.drawRoundedRect(barX, barY, barWidth, barHeight, 2, new Color(60, 60, 65, alpha).getRGB(), true, true, true, true);
        
        // Fill length comes from the same fraction: barWidth 96 at 0.25 gives 24 pixels.
        int fillWidth = (int)(barWidth * percentage);
        if (fillWidth > 0) {
            RenderUtil.drawRoundedRect(barX, barY, fillWidth, barHeight, 2, MaterialTheme.getRGBWithAlpha(MaterialTheme.PRIMARY_COLOR, alpha), true, true, true, true);
            // A 10x10 circle at 40% alpha, centred on the end of the fill, forms a halo behind the
            // knob.
            RenderUtil.drawRoundedRect(barX + fillWidth - 5, barY + barHeight/2f - 5, 10, 10, 5, MaterialTheme.getRGBWithAlpha(MaterialTheme.PRIMARY_COLOR, (int)(alpha * 0.4)), true, true, true, true);
        }

        // Slider knob
        float knobX = barX + fillWidth;
        float knobY = barY + barHeight / 2f;
        int knobColor = MaterialTheme.getRGBWithAlpha(Color.WHITE, alpha);
        float knobSize = dragging ? 4 : 2.5f;
        RenderUtil.drawRoundedRect(knobX - knobSize, knobY - knobSize, knobSize * 2, knobSize * 2, knobSize, knobColor, true, true, true, true);
        
        // The value is updated once per frame from mouseX rather than in a mouse-move handler.
        // Because of the clamping in updateValue, dragging past either end pins the value at min
        // or max.
        if (dragging) {
            updateValue(mouseX);
        }
    }

    private void updateValue(int mouseX) {
        double min = 0, max = 0;
        if (property instanceof IntProperty) {
            min = ((IntProperty) property).getMinimum();
            max = ((IntProperty) property).getMaximum();
        } else if (property instanceof FloatProperty) {
            min = ((FloatProperty) property).getMinimum();
            max = ((FloatProperty) property).getMaximum();
        } else if (property instanceof PercentProperty) {
            min = 0;
            max = 100;
        }

        // Maps mouse x onto the track that starts at x + 2 and is width - 4 long, clamped to 0..1.
        // For example, x 0, width 100 and mouseX 50 give 48 / 96 = 0.5.
        double percentage = Math.max(0, Math.min(1, (double)(mouseX - (x + 2)) / (width - 4)));
        double newValue = min + (max - min) * percentage;

        if (property instanceof IntProperty) {
            // Int and percent values are rounded to whole numbers; float values are rounded to 2
            // places.
            property.setValue((int) round(newValue, 0));
        } else if (property instanceof FloatProperty) {
            property.setValue((float) round(newValue, 2));
        } else if (property instanceof PercentProperty) {
            property.setValue((int) round(newValue, 0));
        }
    }

    /**
     * Rounds half-up through BigDecimal at the given scale. A negative places value is rejected
     * with IllegalArgumentException.
     */
    private double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    @Override
    public boolean mouseClicked(int mouseX, int mouseY, int button) { return false; }

    @Override
    public boolean mouseClicked(int mouseX, int mouseY, int button, int scrollOffset) {
        // Only a left click inside the scrolled bounds starts a drag. It also takes keyboard focus
        // and jumps the value to the click point at once.
        if (isMouseOver(mouseX, mouseY, scrollOffset) && button == 0) {
            dragging = true;
            focusedSlider = this;
            updateValue(mouseX);
            return true;
        }
        return false;
    }

    @Override
    public void mouseReleased(int mouseX, int mouseY, int button) {}

    @Override
    public void mouseReleased(int mouseX, int mouseY, int button, int scrollOffset) {
        // Ends the drag for any button and any position, with no bounds check.
        dragging = false;
    }

    @Override
    public void keyTyped(char typedChar, int keyCode) {
        // Only the slider clicked last reacts, and only to the left and right arrows.
        if (focusedSlider != this) return;
        if (keyCode != Keyboard.KEY_LEFT && keyCode != Keyboard.KEY_RIGHT) return;

        double min = 0, max = 0, current = 0;
        if (property instanceof IntProperty) {
            min = ((IntProperty) property).getMinimum();
            max = ((IntProperty) property).getMaximum();
            current = (int) property.getValue();
        } else if (property instanceof FloatProperty) {
            min = ((FloatProperty) property).getMinimum();
            max = ((FloatProperty) property).getMaximum();
            current = (float) property.getValue();
        } else if (property instanceof PercentProperty) {
            min = 0;
            max = 100;
            current = (int) property.getValue();
        }

        // Each press moves the value by 1 in the property's own units, clamped to the range. For a
        // float property from 0 to 1 holding 0.5, one right press gives 1.0.
        double step = (keyCode == Keyboard.KEY_RIGHT) ? 1.0 : -1.0;
        double newValue = Math.max(min, Math.min(max, current + step));

        if (property instanceof IntProperty) {
            property.setValue((int) round(newValue, 0));
        } else if (property instanceof FloatProperty) {
            property.setValue((float) round(newValue, 2));
        } else if (property instanceof PercentProperty) {
            property.setValue((int) round(newValue, 0));
        }
    }

    @Override
    public boolean isVisible() {
        // Visibility is taken straight from the property.
        return property.isVisible();
    }
}
