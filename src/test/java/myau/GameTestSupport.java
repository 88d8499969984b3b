package myau;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import myau.auth.ClientAuth;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.Loader;

/**
 * Starts the stand-in game once per JVM, as Main does, for every test: a fresh game directory,
 * the player "Steve", myau.Myau loaded and the main menu opened. Tests drive it on their own
 * thread with runTick, renderFrame and the input methods.
 */
public final class GameTestSupport {
    private static Minecraft mc;

    private GameTestSupport() {
    }

    public static synchronized Minecraft start() {
        if (mc == null) {
            File dir;
            try {
                dir = Files.createTempDirectory("myau-game").toFile();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            Minecraft game = new Minecraft(dir, "Steve");
            Loader.instance().loadMod(Myau.class);
            game.func_147108_a(null);
            mc = game;
        }
        return mc;
    }

    /** Runs n game ticks on the calling thread. */
    public static void runTicks(int n) {
        for (int i = 0; i < n; i++) {
            start().runTick();
        }
    }

    /** Signs out: the mod has none, and other tests expect nobody to be signed in. */
    public static void signOut() throws ReflectiveOperationException {
        setField(ClientAuth.class, null, "currentUser", null);
    }

    /** Undoes a shutdown a test caused: the game is shared by every test in this JVM. */
    public static void keepRunning() throws ReflectiveOperationException {
        setField(Minecraft.class, start(), "running", true);
    }

    public static void setField(Class<?> type, Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
