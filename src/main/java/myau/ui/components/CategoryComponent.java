package myau.ui.components;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import myau.module.Module;

/**
 * One ClickGui panel's modules and state: its position and which modules show their properties.
 * It outlives the screen, so a panel opens again as it was left.
 */
public class CategoryComponent {
    private final String name;
    private final List<Module> modules;
    private final Set<Module> expanded = new HashSet<>();
    private int x;
    private int y;

    public CategoryComponent(String name, List<Module> modules, int x, int y) {
        this.name = name;
        this.modules = modules;
        this.x = x;
        this.y = y;
    }

    public String getName() {
        return this.name;
    }

    public List<Module> getModules() {
        return this.modules;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean isExpanded(Module module) {
        return this.expanded.contains(module);
    }

    public void toggleExpanded(Module module) {
        if (!this.expanded.remove(module)) {
            this.expanded.add(module);
        }
    }
}
