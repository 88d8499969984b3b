/*
 * Drives the ClickGui as a player would, through simulated key presses, mouse clicks, drags and
 * scrolls. Clicks are placed using the positions recorded by FontRenderer when a frame is
 * rendered. Each test starts in a loaded world with the GUI opened by key 54 and the input delay
 * after opening already passed. Afterwards, every module is disabled, the language is set back to
 * English and the screen is closed. Helpers render a frame before searching for text, so positions
 * always come from the current layout. After most inputs they run one tick so the GUI handles the
 * input before the next check.
 */
package myau.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import myau.GameTestSupport;
import myau.Myau;
import myau.auth.UserProfile;
import myau.module.Module;
import myau.module.modules.AutoWeapon;
import myau.module.modules.HypixelHelper;
import myau.module.modules.Timer;
import myau.util.LeavesRenderUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiMultiplayer;
import net.minecraft.client.gui.GuiOptions;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiSelectWorld;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The ClickGui as a player uses it: opened by the GUI key in game or from the welcome screen,
 * driven by clicks and keys at the places its rows are drawn.
 */
class ClickGuiTest {
    private Minecraft mc;

    @BeforeEach
    void openInGame() throws InterruptedException {
        this.mc = GameTestSupport.start();
        this.mc.loadWorld();
        this.mc.getChatLines().clear();
        this.mc.pressKey(54, '\0');
        this.mc.releaseKey(54);
        // Two ticks allow the key press to be handled and the screen to be set before the check.
        GameTestSupport.runTicks(2);
        assertInstanceOf(ClickGui.class, this.mc.field_71462_r);
        // Keys within 100 ms of opening are dropped.
        Thread.sleep(120L);
    }

    @AfterEach
    void closeAndReset() {
        for (Module module : Myau.moduleManager.modules.values()) {
            module.setEnabled(false);
        }
        // Only toggled when needed, because toggling flips the language rather than setting it.
        if (ClickGui.getGlobalLanguage() != ClickGui.Language.EN) {
            ClickGui.toggleGlobalLanguageSetting();
        }
        this.mc.func_147108_a(null);
    }

    /**
     * Renders a fresh frame and returns the first string drawn with exactly this text. Null means
     * the text was not drawn in that frame, which tests use to check that something is hidden.
     */
    private FontRenderer.DrawnString drawn(String text) {
        this.mc.renderFrame();
        for (FontRenderer.DrawnString string : FontRenderer.getDrawnStrings()) {
            if (string.text.equals(text)) {
                return string;
            }
        }
        return null;
    }

    private void click(String label, int button) {
        FontRenderer.DrawnString string = this.drawn(label);
        assertNotNull(string, label + " is shown");
        // Offset 2 by 2 from the text's top-left corner, so the click lands inside the row the
        // label belongs to.
        this.mc.clickMouse(string.x + 2, string.y + 2, button);
        GameTestSupport.runTicks(1);
    }

    private void type(String text) {
        for (char c : text.toCharArray()) {
            // Key code 0 with a character is how typed text is sent, one character at a time.
            this.mc.pressKey(0, c);
        }
        GameTestSupport.runTicks(1);
    }

    private void key(int code) {
        this.mc.pressKey(code, '\0');
        this.mc.releaseKey(code);
        GameTestSupport.runTicks(1);
    }

    private GuiScreen pressWelcomeButton(int id) {
        // The profile has only an id and a username, which is enough to build the welcome screen.
        UserProfile profile = UserProfile.fromJson(new JsonParser().parse("{\"id\":1,\"username\":\"alice\"}").getAsJsonObject());
        this.mc.func_147108_a(new GuiWelcomeScreen(profile));
        for (GuiButton button : this.mc.field_71462_r.field_146292_n) {
            if (button.field_146127_k == id) {
                // The click is made 5 pixels inside the button's corner, so it hits that button.
                this.mc.clickMouse(button.field_146128_h + 5, button.field_146129_i + 5, 0);
            }
        }
        GameTestSupport.runTicks(1);
        return this.mc.field_71462_r;
    }

    @Test
    void welcomeScreenButtonsOpenTheirScreensAndQuit() throws Exception {
        assertInstanceOf(GuiSelectWorld.class, this.pressWelcomeButton(1));
        assertInstanceOf(GuiMultiplayer.class, this.pressWelcomeButton(2));
        assertInstanceOf(GuiOptions.class, this.pressWelcomeButton(3));
        try {
            // Button 5 stops the game. keepRunning in the finally block restarts it, so the
            // remaining steps and tests can still use it.
            this.pressWelcomeButton(5);
            assertFalse(this.mc.isRunning());
        } finally {
            GameTestSupport.keepRunning();
        }
        assertInstanceOf(ClickGui.class, this.pressWelcomeButton(4));
        // The panel fades in from the moment the screen opens.
        Thread.sleep(50L);
        assertNotNull(this.drawn("Modules"));
        assertNotNull(this.drawn("Search modules..."));
        for (Module module : Myau.moduleManager.modules.values()) {
            assertNotNull(this.drawn(module.getName()), module.getName());
        }
    }

    @Test
    void searchBarFiltersTheModules() {
        this.click("Search modules...", 0);
        // Upper-case "AUTO" still matches AutoSurface and AutoWeapon, so the filter ignores case.
        this.type("AUTO");
        assertNotNull(this.drawn("AutoSurface"));
        assertNotNull(this.drawn("AutoWeapon"));
        assertNull(this.drawn("Timer"));
        assertNull(this.drawn("HypixelHelper"));
        this.key(1);
        assertInstanceOf(ClickGui.class, this.mc.field_71462_r, "Escape only leaves the search bar");
    }

    @Test
    void clickingAModuleTogglesIt() {
        HypixelHelper helper = (HypixelHelper) Myau.moduleManager.getModule(HypixelHelper.class);
        helper.autoShow.setValue(true);
        // autoShow and category are set so that enabling the module prints the banner line checked
        // below.
        helper.category.setValue(4);
        this.click("HypixelHelper", 0);
        assertTrue(helper.isEnabled());
        assertEquals("§6§l========== §c§lHypixel Helper §6§l==========", this.mc.getChatLines().get(0), "its onEnabled ran");
        // The mask removes the alpha byte, so only the RGB value is compared.
        assertEquals(0xF064AA, this.drawn("HypixelHelper").color & 0xFFFFFF, "drawn in the accent colour");
        this.click("HypixelHelper", 0);
        assertFalse(helper.isEnabled());
    }

    @Test
    void propertyRowsChangeTheirProperties() {
        Timer timer = (Timer) Myau.moduleManager.getModule(Timer.class);
        timer.mode.setValue(0);
        timer.speed.setValue(2.0F);
        // Right-clicking a module row shows its property rows. The same click at the end of the
        // test hides them again.
        this.click("Timer", 1);
        this.click("OnMove", 0);
        assertEquals("NoMove", timer.mode.getModeString());
        this.click("NoMove", 1);
        this.click("OnMove", 1);
        // Right-clicking OnMove, the first mode, wraps round to Always, the last.
        assertEquals("Always", timer.mode.getModeString(), "right click steps back and wraps");

        FontRenderer.DrawnString speed = this.drawn("speed");
        // The bar starts where the name does and is 4 narrower than the 102-wide row.
        this.mc.clickMouse(speed.x + 49, speed.y + 4, 0);
        GameTestSupport.runTicks(1);
        assertEquals(5.05F, timer.speed.getValue(), 0.001F, "half way from 0.1 to 10");
        this.key(205);
        assertEquals(6.05F, timer.speed.getValue(), 0.001F, "the right arrow adds one");
        this.mc.pressMouse(speed.x + 10, speed.y + 4, 0);
        // Dragging 200 pixels past the bar's start goes beyond its end, so the value is held at
        // the maximum of 10.
        this.mc.dragMouse(speed.x + 200, speed.y + 4, 0);
        GameTestSupport.runTicks(1);
        this.mc.renderFrame();
        this.mc.releaseMouse(speed.x + 200, speed.y + 4, 0);
        GameTestSupport.runTicks(1);
        assertEquals(10.0F, timer.speed.getValue(), "dragged past the end");
        // speed and switch-back are set back by hand, because closeAndReset only disables the
        // modules.
        timer.speed.setValue(2.0F);

        AutoWeapon autoWeapon = (AutoWeapon) Myau.moduleManager.getModule(AutoWeapon.class);
        autoWeapon.switchBack.setValue(false);
        this.click("AutoWeapon", 1);
        assertNull(this.drawn("switch-back-delay"), "hidden without switch-back");
        this.click("switch-back", 0);
        assertTrue(autoWeapon.switchBack.getValue());
        assertNotNull(this.drawn("switch-back-delay"));
        autoWeapon.switchBack.setValue(false);
        this.click("AutoWeapon", 1);
        this.click("Timer", 1);
    }

    @Test
    void middleClickBindsTheNextKeyAndEscapeClearsIt() {
        Module autoWeapon = Myau.moduleManager.getModule(AutoWeapon.class);
        // Button 2 (the middle button) puts the row into binding mode, shown as "...". The next
        // key press becomes the binding.
        this.click("AutoWeapon", 2);
        assertNotNull(this.drawn("..."));
        this.key(35);
        assertEquals(35, autoWeapon.getKey());
        assertNotNull(this.drawn("[35]"));
        this.click("AutoWeapon", 2);
        // Escape during binding sets the key to 0 and is not used to close the GUI.
        this.key(1);
        assertEquals(0, autoWeapon.getKey());
        assertInstanceOf(ClickGui.class, this.mc.field_71462_r, "Escape went to the binding");
    }

    @Test
    void thePanelDragsAndTheListScrolls() {
        FontRenderer.DrawnString title = this.drawn("Modules");
        int startX = title.x;
        int startY = title.y;
        // Pressing on the title and dragging moves the whole panel by the same offset, here 100
        // right and 430 down.
        this.mc.pressMouse(startX, startY, 0);
        this.mc.dragMouse(startX + 100, startY + 430, 0);
        GameTestSupport.runTicks(1);
        this.mc.releaseMouse(startX + 100, startY + 430, 0);
        GameTestSupport.runTicks(1);
        assertEquals(startX + 100, this.drawn("Modules").x);
        assertEquals(startY + 430, this.drawn("Modules").y);

        // A negative wheel amount scrolls towards the bottom of the list, which moves the title up
        // the screen.
        this.mc.scroll(-120);
        this.settle();
        assertTrue(this.drawn("Modules").y < startY + 430, "scrolled towards the panel's bottom");
        this.mc.scroll(120);
        this.settle();
        assertEquals(startY + 430, this.drawn("Modules").y, "scrolled back to the top");

        this.mc.pressMouse(startX + 100, startY + 430, 0);
        // The panel is dragged back to where it started, so later checks see the usual layout.
        this.mc.dragMouse(startX, startY, 0);
        GameTestSupport.runTicks(1);
        this.mc.releaseMouse(startX, startY, 0);
        GameTestSupport.runTicks(1);
        assertEquals(startY, this.drawn("Modules").y);
    }

    /**
     * After a tick, 60 frames are rendered so the scroll position has reached its target before
     * positions are read.
     */
    private void settle() {
        GameTestSupport.runTicks(1);
        for (int i = 0; i < 60; i++) {
            this.mc.renderFrame();
        }
    }

    @Test
    void escapeOrTheGuiKeyClosesAfterTheFade() throws InterruptedException {
        this.key(1);
        // The screen stays open while it fades out, and only closes on a frame after the fade has
        // finished.
        this.mc.renderFrame();
        assertInstanceOf(ClickGui.class, this.mc.field_71462_r, "still fading out");
        Thread.sleep(300L);
        this.mc.renderFrame();
        assertNull(this.mc.field_71462_r);

        this.key(54);
        assertInstanceOf(ClickGui.class, this.mc.field_71462_r);
        // The sleep passes the window after opening in which keys are dropped, so the second press
        // of 54 is seen.
        Thread.sleep(120L);
        this.mc.renderFrame();
        this.key(54);
        Thread.sleep(300L);
        this.mc.renderFrame();
        assertNull(this.mc.field_71462_r);
    }

    @Test
    void theLanguageToggleRelabelsTheClickGui() {
        this.click("Timer", 1);
        ClickGui.toggleGlobalLanguageSetting();
        assertNotNull(this.drawn("搜索模块..."), "the search hint follows at once");
        assertNotNull(this.drawn("模块"));
        assertNotNull(this.drawn("模式"));
        assertNotNull(this.drawn("速度"));
        ClickGui.toggleGlobalLanguageSetting();
        assertNotNull(this.drawn("Search modules..."));
        assertNotNull(this.drawn("mode"));
        this.click("Timer", 1);
    }

    @Test
    void leavesRenderUtilDrawsThroughRenderUtil() {
        // Each draw call is made once with sample values, to check that it runs. Only applyAlpha
        // has its result checked.
        LeavesRenderUtil.drawPanel(10, 10, 100, 40, 0xFFF064AA, 0.5F, true);
        LeavesRenderUtil.drawBadge(10, 60, 4, 10, 0xFFF064AA, 1.0F, true);
        LeavesRenderUtil.drawBoundingBoxSoft(new AxisAlignedBB(0, 0, 0, 1, 2, 1), 0xC8FF0000, 2.0F);
        LeavesRenderUtil.drawLine3DSoft(new Vec3(0, 1, 0), 3, 1, 4, 0xFFFFFFFF, 1.5F);
        // The alpha 0xE1 (225) scaled by 0.5 gives 112.5, and the expected 0x71 (113) shows that
        // the half rounds up. The RGB bits are unchanged.
        assertEquals(0x71141620, LeavesRenderUtil.applyAlpha(0xE1141620, 0.5F));
    }
}
