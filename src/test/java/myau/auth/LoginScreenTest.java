package myau.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;

import myau.GameTestSupport;
import myau.ui.ClickGui;
import myau.ui.GuiLoginScreen;
import myau.ui.MaskedTextField;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The login screen in the started game, used as a new user would. */
class LoginScreenTest {
    private static final int LOGIN = 2;
    private static final int COPY_HWID = 3;
    private static final int EXIT = 4;
    private static final int LANGUAGE = 5;

    private Minecraft mc;
    private GuiLoginScreen screen;

    @BeforeEach
    void open() throws Exception {
        SignInStandIn.start();
        this.mc = GameTestSupport.start();
        if (ClickGui.getGlobalLanguage() != ClickGui.Language.EN) {
            ClickGui.toggleGlobalLanguageSetting();
        }
        this.screen = new GuiLoginScreen();
        this.mc.func_147108_a(this.screen);
        this.mc.renderFrame();
    }

    @Test
    void loginShowsTheServersRefusal() throws Exception {
        type("alice");
        this.mc.pressKey(15, '\t');
        type("secret");
        this.mc.pressKey(28, '\r');
        SignInStandIn.tickUntil(() -> SignInStandIn.drawn("Sign-in refused: this server accepts no logins.") != null,
            "the server's refusal");
        assertSame(this.screen, this.mc.field_71462_r);
        assertFalse(ClientAuth.isLoggedIn());
    }

    @Test
    void emptyFieldsAreRefusedBeforeAskingTheServer() throws Exception {
        click(LOGIN);
        assertNotNull(SignInStandIn.drawn("Username and password are required."));
    }

    @Test
    void rightClickPastesIntoTheUsername() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        GuiScreen.func_146275_d("carol");
        FontRenderer.DrawnString label = SignInStandIn.drawn("Username");
        this.mc.clickMouse(label.x + 10, label.y + 20, 1);
        this.mc.runTick();
        this.mc.renderFrame();
        assertNotNull(SignInStandIn.drawn("carol"));
    }

    @Test
    void ctrlXCutsTheSelectedUsername() throws Exception {
        type("alice");
        this.mc.pressKey(29, '\0');
        this.mc.pressKey(30, '\u0001');
        this.mc.pressKey(45, '\u0018');
        this.mc.runTick();
        this.mc.releaseKey(29);
        this.mc.runTick();
        this.mc.renderFrame();
        assertNull(SignInStandIn.drawn("alice"), "cut, not only copied");
        if (!GraphicsEnvironment.isHeadless()) {
            assertEquals("alice", GuiScreen.func_146277_j());
        }
    }

    @Test
    void passwordIsEditedAtTheCursor() throws Exception {
        this.mc.pressKey(15, '\t');
        type("secret");
        this.mc.pressKey(203, '\0');
        this.mc.pressKey(203, '\0');
        type("X");
        this.mc.runTick();
        Field field = GuiLoginScreen.class.getDeclaredField("passwordField");
        field.setAccessible(true);
        assertEquals("secrXet", ((MaskedTextField) field.get(this.screen)).getRawText());
    }

    @Test
    void copyHwidPutsItOnTheClipboard() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        GuiScreen.func_146275_d("");
        click(COPY_HWID);
        assertNotNull(SignInStandIn.drawn("HWID copied."));
        assertEquals(ClientAuth.getHwid(), GuiScreen.func_146277_j());
    }

    @Test
    void languageSwitchesTheScreenToChineseAndBack() throws Exception {
        click(LANGUAGE);
        assertEquals("登录", button(LOGIN).field_146126_j);
        assertNotNull(SignInStandIn.drawn("登录终端"));
        click(LANGUAGE);
        assertEquals("Language: EN", button(LANGUAGE).field_146126_j);
        assertNotNull(SignInStandIn.drawn("Access Terminal"));
    }

    @Test
    void exitShutsTheGameDown() throws Exception {
        try {
            click(EXIT);
            assertFalse(this.mc.isRunning());
        } finally {
            GameTestSupport.keepRunning();
        }
    }

    private void type(String text) {
        for (char c : text.toCharArray()) {
            this.mc.pressKey(0, c);
        }
    }

    private GuiButton button(int id) {
        for (GuiButton button : this.screen.field_146292_n) {
            if (button.field_146127_k == id) {
                return button;
            }
        }
        throw new AssertionError("no button " + id);
    }

    /** Clicks the button's middle, then runs a tick and a frame. */
    private void click(int id) {
        GuiButton b = button(id);
        this.mc.clickMouse(b.field_146128_h + b.field_146120_f / 2, b.field_146129_i + b.field_146121_g / 2, 0);
        this.mc.runTick();
        this.mc.renderFrame();
    }
}
