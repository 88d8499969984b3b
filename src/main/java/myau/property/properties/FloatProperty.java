/*
 * Both the starting value and every later value are clamped to the range; any Number is accepted
 * and converted to float, and non-numbers are rejected.
 */
package myau.property.properties;

import myau.property.Property;

/**
 * A float kept between its minimum and maximum: a value outside is clamped.
 */
public class FloatProperty extends Property<Float> {
    private final float minimum;
    private final float maximum;

    public FloatProperty(String name, Float value, Float minimum, Float maximum) {
        // The Float arguments are unboxed here, so a null one throws NullPointerException.
        super(name, Math.max(minimum, Math.min(maximum, value)), null);
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public float getMinimum() {
        return this.minimum;
    }

    public float getMaximum() {
        return this.maximum;
    }

    @Override
    protected Float convert(Object value) {
        if (!(value instanceof Number)) {
            return null;
        }
        // With bounds 0.1 and 10, a value of 12.5 becomes 10, and an Integer 3 becomes 3.0.
        return Math.max(this.minimum, Math.min(this.maximum, ((Number) value).floatValue()));
    }
}
