package myau.module.modules;

import myau.module.Module;
import myau.ui.ClickGui;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;

/**
 * Opens the ClickGui when turned on, then turns itself off so its key works again.
 */
public class GuiModule extends Module {
    public GuiModule() {
        super("ClickGui", false);
        this.setKey(Keyboard.KEY_RSHIFT);
    }

    @Override
    public void onEnabled() {
        Minecraft.func_71410_x().func_147108_a(new ClickGui());
        this.setEnabled(false);
    }
}
