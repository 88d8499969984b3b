package myau.module;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import myau.property.Property;

/**
 * A named feature that can be turned on and off, optionally bound to a key (0 = unbound). Its
 * properties are the Property fields its subclass declares, in declaration order.
 */
public abstract class Module {
    private final String name;
    private boolean enabled;
    private int key;

    public Module(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return this.name;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * onEnabled or onDisabled runs only when the state really changes.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        if (enabled) {
            this.onEnabled();
        } else {
            this.onDisabled();
        }
    }

    public void toggle() {
        this.setEnabled(!this.enabled);
    }

    public int getKey() {
        return this.key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public List<Property<?>> getProperties() {
        List<Property<?>> properties = new ArrayList<>();
        for (Field field : this.getClass().getFields()) {
            if (Property.class.isAssignableFrom(field.getType())) {
                try {
                    properties.add((Property<?>) field.get(this));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return properties;
    }

    public void onEnabled() {
    }

    public void onDisabled() {
    }
}
