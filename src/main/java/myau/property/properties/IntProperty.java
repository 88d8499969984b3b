/*
 * Works like FloatProperty but holds a whole number, and can take a condition that decides through
 * Property.isVisible whether the setting is shown.
 */
package myau.property.properties;

import java.util.function.BooleanSupplier;

import myau.property.Property;

/**
 * An integer kept between its minimum and maximum: a value outside is clamped.
 */
public class IntProperty extends Property<Integer> {
    private final int minimum;
    private final int maximum;

    public IntProperty(String name, Integer value, Integer minimum, Integer maximum) {
        // Passes null visibility, which Property.isVisible treats as always visible.
        this(name, value, minimum, maximum, null);
    }

    public IntProperty(String name, Integer value, Integer minimum, Integer maximum, BooleanSupplier visibility) {
        // The starting value is clamped the same way as later values, so out-of-range defaults are
        // corrected silently.
        super(name, Math.max(minimum, Math.min(maximum, value)), visibility);
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public int getMinimum() {
        return this.minimum;
    }

    public int getMaximum() {
        return this.maximum;
    }

    @Override
    protected Integer convert(Object value) {
        if (!(value instanceof Number)) {
            return null;
        }
        // Any Number is rounded through float, then clamped; with range 0 to 20, 7.6 becomes 8, 25
        // becomes 20 and -3 becomes 0.
        return Math.max(this.minimum, Math.min(this.maximum, Math.round(((Number) value).floatValue())));
    }
}
