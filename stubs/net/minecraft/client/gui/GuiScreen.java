// Stand-in for Minecraft 1.8.9's GuiScreen: a screen with buttons that gets the mouse and keys.
package net.minecraft.client.gui;

import java.awt.AWTError;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class GuiScreen extends Gui {
    /** mc */
    public Minecraft field_146297_k;
    /** width */
    public int field_146294_l;
    /** height */
    public int field_146295_m;
    /** buttonList */
    public List<GuiButton> field_146292_n = new ArrayList<>();
    /** fontRendererObj */
    public FontRenderer field_146289_q;

    private int eventButton = -1;
    private long lastMouseEvent;

    /** setWorldAndResolution: takes the game's font and size, clears the buttons and builds the screen. */
    public void func_146280_a(Minecraft mc, int width, int height) {
        this.field_146297_k = mc;
        this.field_146289_q = mc.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        this.field_146292_n.clear();
        this.func_73866_w_();
    }

    /** initGui */
    public void func_73866_w_() {
    }

    /** onGuiClosed */
    public void func_146281_b() {
    }

    /** updateScreen: once a tick. */
    public void func_73876_c() {
    }

    /** drawScreen: draws the buttons. */
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton button : new ArrayList<>(this.field_146292_n)) {
            button.func_146112_a(this.field_146297_k, mouseX, mouseY);
        }
    }

    /** actionPerformed: a button was clicked. */
    protected void func_146284_a(GuiButton button) throws IOException {
    }

    /** keyTyped: Escape closes the screen. */
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == 1) {
            this.field_146297_k.func_147108_a(null);
        }
    }

    /** mouseClicked: a left click on an enabled, visible button performs its action. */
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        if (mouseButton != 0) {
            return;
        }
        for (GuiButton button : new ArrayList<>(this.field_146292_n)) {
            if (button.func_146116_c(this.field_146297_k, mouseX, mouseY)) {
                this.func_146284_a(button);
                return;
            }
        }
    }

    /** mouseReleased */
    protected void func_146286_b(int mouseX, int mouseY, int state) {
    }

    /** mouseClickMove: the mouse moved with a button held. */
    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
    }

    /** handleInput: hands each waiting mouse and key event to this screen while it is open. */
    public void func_146269_k() throws IOException {
        while (this.field_146297_k.field_71462_r == this && Mouse.next()) {
            this.func_146274_d();
        }
        while (this.field_146297_k.field_71462_r == this && Keyboard.next()) {
            this.func_146282_l();
        }
    }

    /** handleMouseInput: turns the mouse event into a click, release or drag in GUI coordinates. */
    public void func_146274_d() throws IOException {
        int x = Mouse.getEventX() * this.field_146294_l / this.field_146297_k.displayWidth;
        int y = this.field_146295_m - Mouse.getEventY() * this.field_146295_m / this.field_146297_k.displayHeight - 1;
        int button = Mouse.getEventButton();
        if (Mouse.getEventButtonState()) {
            this.eventButton = button;
            this.lastMouseEvent = Minecraft.func_71386_F();
            this.func_73864_a(x, y, button);
        } else if (button != -1) {
            this.eventButton = -1;
            this.func_146286_b(x, y, button);
        } else if (this.eventButton != -1) {
            this.func_146273_a(x, y, this.eventButton, Minecraft.func_71386_F() - this.lastMouseEvent);
        }
    }

    /** handleKeyboardInput: a key press becomes keyTyped. */
    public void func_146282_l() throws IOException {
        if (Keyboard.getEventKeyState()) {
            this.func_73869_a(Keyboard.getEventCharacter(), Keyboard.getEventKey());
        }
    }

    /** doesGuiPauseGame */
    public boolean func_73868_f() {
        return true;
    }

    /** getClipboardString: the system clipboard's text, "" when there is none or it cannot be read. */
    public static String func_146277_j() {
        try {
            Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
            if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                return (String) contents.getTransferData(DataFlavor.stringFlavor);
            }
        } catch (Exception | AWTError ignored) {
        }
        return "";
    }

    /** setClipboardString: puts the text on the system clipboard; failures are ignored. */
    public static void func_146275_d(String text) {
        try {
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
        } catch (Exception | AWTError ignored) {
        }
    }

    /** isCtrlKeyDown */
    public static boolean func_146271_m() {
        return Keyboard.isKeyDown(29) || Keyboard.isKeyDown(157);
    }

    /** isShiftKeyDown */
    public static boolean func_146272_n() {
        return Keyboard.isKeyDown(42) || Keyboard.isKeyDown(54);
    }

    private static boolean isAltKeyDown() {
        return Keyboard.isKeyDown(56) || Keyboard.isKeyDown(184);
    }

    private static boolean isCtrlCombo(int keyCode, int key) {
        return keyCode == key && func_146271_m() && !func_146272_n() && !isAltKeyDown();
    }

    /** isKeyComboCtrlA */
    public static boolean func_175278_g(int keyCode) {
        return isCtrlCombo(keyCode, 30);
    }

    /** isKeyComboCtrlC */
    public static boolean func_175280_f(int keyCode) {
        return isCtrlCombo(keyCode, 46);
    }

    /** isKeyComboCtrlV */
    public static boolean func_175279_e(int keyCode) {
        return isCtrlCombo(keyCode, 47);
    }

    /** isKeyComboCtrlX */
    public static boolean func_175277_d(int keyCode) {
        return isCtrlCombo(keyCode, 45);
    }
}
