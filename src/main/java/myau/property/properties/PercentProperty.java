package myau.property.properties;

import myau.property.Property;

/**
 * A whole percentage from 0 to 100: a value outside is clamped.
 */
public class PercentProperty extends Property<Integer> {
    public PercentProperty(String name, Integer value) {
        super(name, Math.max(0, Math.min(100, value)), null);
    }

    @Override
    protected Integer convert(Object value) {
        if (!(value instanceof Number)) {
            return null;
        }
        return Math.max(0, Math.min(100, Math.round(((Number) value).floatValue())));
    }
}
