// Stand-in for Forge's Loader: loads @Mod classes and tells which mods are loaded.
package net.minecraftforge.fml.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import net.minecraftforge.fml.common.event.FMLInitializationEvent;

public class Loader {
    private static final Loader INSTANCE = new Loader();

    private final Set<String> modIds = new CopyOnWriteArraySet<>();

    public static Loader instance() {
        return INSTANCE;
    }

    public static boolean isModLoaded(String modid) {
        return INSTANCE.modIds.contains(modid);
    }

    /**
     * Stand-in: creates the @Mod class, calls its @Mod.EventHandler methods that take an
     * FMLInitializationEvent and records its modid.
     */
    public void loadMod(Class<?> modClass) {
        try {
            Object mod = modClass.getDeclaredConstructor().newInstance();
            FMLInitializationEvent event = new FMLInitializationEvent();
            for (Method method : modClass.getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (method.isAnnotationPresent(Mod.EventHandler.class) && params.length == 1 && params[0] == FMLInitializationEvent.class) {
                    method.invoke(mod, event);
                }
            }
            this.modIds.add(modClass.getAnnotation(Mod.class).modid());
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mod " + modClass.getName() + " failed to start", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod " + modClass.getName() + " cannot be loaded", e);
        }
    }
}
