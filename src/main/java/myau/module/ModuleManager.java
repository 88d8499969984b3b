/*
 * Modules are stored by class in insertion order, and a re-registered class keeps its original
 * position. Lookup by name scans every module without regard to case and returns the first match,
 * or null when none matches.
 */
package myau.module;

import java.util.LinkedHashMap;

public class ModuleManager {
    public final LinkedHashMap<Class<?>, Module> modules = new LinkedHashMap<>();

    public void register(Module module) {
        this.modules.put(module.getClass(), module);
    }

    public Module getModule(Class<?> type) {
        return this.modules.get(type);
    }

    public Module getModule(String name) {
        for (Module module : this.modules.values()) {
            if (module.getName().equalsIgnoreCase(name)) {
                return module;
            }
        }
        return null;
    }
}
