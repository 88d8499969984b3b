package myau;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import myau.auth.ClientAuth;
import myau.ui.GuiLoginScreen;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.Loader;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void loaderLoadsTheModAndTheLoginScreenReplacesTheMainMenu() {
        Minecraft mc = GameTestSupport.start();
        assertTrue(Loader.isModLoaded("myau"));
        assertTrue(!ClientAuth.isLoggedIn());
        // Leaves any world an earlier test joined: without one, a null screen is the main menu.
        mc.field_71441_e = null;
        mc.field_71439_g = null;
        mc.func_147108_a(null);
        assertInstanceOf(GuiLoginScreen.class, mc.field_71462_r);
    }
}
