// Stand-in for Minecraft 1.8.9's KeyBinding: a game control bound to a key, with its pressed state.
package net.minecraft.client.settings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KeyBinding {
    private static final List<KeyBinding> ALL = new CopyOnWriteArrayList<>();

    private final int keyCode;
    private boolean pressed;

    public KeyBinding(String description, int keyCode) {
        this.keyCode = keyCode;
        ALL.add(this);
    }

    /** setKeyBindState: sets every binding on that key (0 is no key). */
    public static void func_74510_a(int keyCode, boolean pressed) {
        if (keyCode == 0) {
            return;
        }
        for (KeyBinding binding : ALL) {
            if (binding.keyCode == keyCode) {
                binding.pressed = pressed;
            }
        }
    }

    /** getKeyCode */
    public int func_151463_i() {
        return this.keyCode;
    }

    /** isKeyDown */
    public boolean func_151470_d() {
        return this.pressed;
    }
}
