package myau.property.properties;

import java.util.function.BooleanSupplier;

import myau.property.Property;

public class BooleanProperty extends Property<Boolean> {
    public BooleanProperty(String name, Boolean value) {
        this(name, value, null);
    }

    public BooleanProperty(String name, Boolean value, BooleanSupplier visibility) {
        super(name, value, visibility);
    }

    @Override
    protected Boolean convert(Object value) {
        return value instanceof Boolean ? (Boolean) value : null;
    }
}
