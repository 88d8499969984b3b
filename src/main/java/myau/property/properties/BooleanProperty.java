/*
 * A true/false setting with no visibility condition; only Boolean values are accepted, and
 * anything else, null included, is rejected.
 */
package myau.property.properties;

import myau.property.Property;

public class BooleanProperty extends Property<Boolean> {
    public BooleanProperty(String name, Boolean value) {
        super(name, value, null);
    }

    @Override
    protected Boolean convert(Object value) {
        return value instanceof Boolean ? (Boolean) value : null;
    }
}
