package myau.property;

import java.util.function.BooleanSupplier;

/**
 * A named module setting. setValue takes any object so that callers holding a Property<?> can
 * write to it; each kind converts and checks the value, and a value it rejects leaves the old one.
 */
public abstract class Property<T> {
    private final String name;
    private final BooleanSupplier visibility;
    protected T value;

    protected Property(String name, T value, BooleanSupplier visibility) {
        this.name = name;
        this.value = value;
        this.visibility = visibility;
    }

    public String getName() {
        return this.name;
    }

    public T getValue() {
        return this.value;
    }

    public boolean setValue(Object value) {
        T converted = this.convert(value);
        if (converted == null) {
            return false;
        }
        this.value = converted;
        return true;
    }

    public boolean isVisible() {
        return this.visibility == null || this.visibility.getAsBoolean();
    }

    /**
     * Returns the value this property would hold for the given one, or null to reject it.
     */
    protected abstract T convert(Object value);
}
