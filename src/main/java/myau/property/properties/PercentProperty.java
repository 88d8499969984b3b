package myau.property.properties;

import java.util.function.BooleanSupplier;

import myau.property.Property;

/**
 * A whole percentage from 0 to 100: a value outside is clamped.
 */
public class PercentProperty extends Property<Integer> {
    public PercentProperty(String name, Integer value) {
        this(name, value, null);
    }

    public PercentProperty(String name, Integer value, BooleanSupplier visibility) {
        super(name, Math.max(0, Math.min(100, value)), visibility);
    }

    @Override
    protected Integer convert(Object value) {
        if (!(value instanceof Number)) {
            return null;
        }
        return Math.max(0, Math.min(100, Math.round(((Number) value).floatValue())));
    }
}
