package myau.property.properties;

import myau.property.Property;

/**
 * An index into a fixed list of mode names. An index outside the list is rejected.
 */
public class ModeProperty extends Property<Integer> {
    private final String[] modes;

    public ModeProperty(String name, Integer value, String[] modes) {
        super(name, value, null);
        this.modes = modes;
    }

    public String[] getModes() {
        return this.modes.clone();
    }

    public String getModeString() {
        return this.modes[this.value];
    }

    @Override
    protected Integer convert(Object value) {
        if (!(value instanceof Integer) || (Integer) value < 0 || (Integer) value >= this.modes.length) {
            return null;
        }
        return (Integer) value;
    }
}
