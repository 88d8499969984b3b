// Stand-in for Minecraft 1.8.9's GuiTextField: a one-line text box with cursor, selection and clipboard keys.
package net.minecraft.client.gui;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

/**
 * Edits made inside this class change the private text directly; only the default key branch
 * (writeText for a typed character) and Ctrl+V / Ctrl+X go through the overridable writeText,
 * as in the host.
 */
public class GuiTextField extends Gui {
    private final FontRenderer font;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private String text = "";
    private int maxStringLength = 32;
    private boolean enableBackgroundDrawing = true;
    private boolean isFocused;
    private boolean isEnabled = true;
    private int cursorPosition;
    private int selectionEnd;
    private Predicate<String> validator = Predicates.alwaysTrue();

    public GuiTextField(int id, FontRenderer font, int x, int y, int width, int height) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** updateCursorCounter: once a tick, for the blinking cursor (the stand-in draws none). */
    public void func_146178_a() {
    }

    /** setText: when the validator accepts it, cut to the maximum length, cursor at the end. */
    public void func_146180_a(String text) {
        if (this.validator.apply(text)) {
            this.text = text.length() > this.maxStringLength ? text.substring(0, this.maxStringLength) : text;
            this.func_146202_e();
        }
    }

    /** getText */
    public String func_146179_b() {
        return this.text;
    }

    /** getSelectedText */
    public String func_146207_c() {
        int start = Math.min(this.cursorPosition, this.selectionEnd);
        int end = Math.max(this.cursorPosition, this.selectionEnd);
        return this.text.substring(start, end);
    }

    /** setValidator */
    public void func_175205_a(Predicate<String> validator) {
        this.validator = validator;
    }

    /** writeText: replaces the selection with the text (format codes and control characters dropped). */
    public void func_146191_b(String text) {
        StringBuilder allowed = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (isAllowedCharacter(c)) {
                allowed.append(c);
            }
        }
        this.replaceSelection(allowed.toString());
    }

    /** Puts the text in place of the selection, as far as the maximum length leaves room. */
    private void replaceSelection(String insert) {
        int start = Math.min(this.cursorPosition, this.selectionEnd);
        int end = Math.max(this.cursorPosition, this.selectionEnd);
        int room = Math.max(0, this.maxStringLength - this.text.length() + (end - start));
        if (insert.length() > room) {
            insert = insert.substring(0, room);
        }
        String result = this.text.substring(0, start) + insert + this.text.substring(end);
        if (this.validator.apply(result)) {
            this.text = result;
            this.func_146190_e(start + insert.length());
        }
    }

    /** deleteWords: from the cursor to the n-th word boundary, or the selection if there is one. */
    public void func_146177_a(int n) {
        if (!this.text.isEmpty()) {
            if (this.selectionEnd != this.cursorPosition) {
                this.replaceSelection("");
            } else {
                this.func_146175_b(this.func_146187_c(n) - this.cursorPosition);
            }
        }
    }

    /** deleteFromCursor: n characters back (negative) or forward, or the selection if there is one. */
    public void func_146175_b(int n) {
        if (this.text.isEmpty()) {
            return;
        }
        if (this.selectionEnd != this.cursorPosition) {
            this.replaceSelection("");
            return;
        }
        int start = Math.max(0, n < 0 ? this.cursorPosition + n : this.cursorPosition);
        int end = Math.min(this.text.length(), n < 0 ? this.cursorPosition : this.cursorPosition + n);
        String result = this.text.substring(0, start) + this.text.substring(end);
        if (this.validator.apply(result)) {
            this.text = result;
            this.func_146190_e(n < 0 ? start : this.cursorPosition);
        }
    }

    /** getNthWordFromCursor */
    public int func_146187_c(int n) {
        return this.func_146183_a(n, this.cursorPosition);
    }

    /**
     * getNthWordFromPos: forward skips the word and then the spaces after it; back skips the
     * spaces and then the word before them.
     */
    public int func_146183_a(int n, int pos) {
        int i = pos;
        for (int k = 0; k < Math.abs(n); k++) {
            if (n > 0) {
                int space = this.text.indexOf(' ', i);
                i = space == -1 ? this.text.length() : space;
                while (i < this.text.length() && this.text.charAt(i) == ' ') {
                    i++;
                }
            } else {
                while (i > 0 && this.text.charAt(i - 1) == ' ') {
                    i--;
                }
                while (i > 0 && this.text.charAt(i - 1) != ' ') {
                    i--;
                }
            }
        }
        return i;
    }

    /** moveCursorBy: from the selection end; collapses the selection. */
    public void func_146182_d(int n) {
        this.func_146190_e(this.selectionEnd + n);
    }

    /** setCursorPosition: clamped to the text; collapses the selection. */
    public void func_146190_e(int pos) {
        this.cursorPosition = Math.max(0, Math.min(pos, this.text.length()));
        this.func_146199_i(this.cursorPosition);
    }

    /** setCursorPositionZero */
    public void func_146196_d() {
        this.func_146190_e(0);
    }

    /** setCursorPositionEnd */
    public void func_146202_e() {
        this.func_146190_e(this.text.length());
    }

    /** textboxKeyTyped: true when the key was used; nothing while unfocused or disabled. */
    public boolean func_146201_a(char typedChar, int keyCode) {
        if (!this.isFocused || !this.isEnabled) {
            return false;
        }
        if (GuiScreen.func_175278_g(keyCode)) {
            this.func_146202_e();
            this.func_146199_i(0);
            return true;
        }
        if (GuiScreen.func_175280_f(keyCode)) {
            GuiScreen.func_146275_d(this.func_146207_c());
            return true;
        }
        if (GuiScreen.func_175279_e(keyCode)) {
            this.func_146191_b(GuiScreen.func_146277_j());
            return true;
        }
        if (GuiScreen.func_175277_d(keyCode)) {
            GuiScreen.func_146275_d(this.func_146207_c());
            this.func_146191_b("");
            return true;
        }
        boolean shift = GuiScreen.func_146272_n();
        boolean ctrl = GuiScreen.func_146271_m();
        switch (keyCode) {
            case 14:
                if (ctrl) {
                    this.func_146177_a(-1);
                } else {
                    this.func_146175_b(-1);
                }
                return true;
            case 199:
                if (shift) {
                    this.func_146199_i(0);
                } else {
                    this.func_146196_d();
                }
                return true;
            case 203:
            case 205:
                int direction = keyCode == 205 ? 1 : -1;
                if (shift) {
                    this.func_146199_i(ctrl ? this.func_146183_a(direction, this.selectionEnd) : this.selectionEnd + direction);
                } else if (ctrl) {
                    this.func_146190_e(this.func_146187_c(direction));
                } else {
                    this.func_146182_d(direction);
                }
                return true;
            case 207:
                if (shift) {
                    this.func_146199_i(this.text.length());
                } else {
                    this.func_146202_e();
                }
                return true;
            case 211:
                if (ctrl) {
                    this.func_146177_a(1);
                } else {
                    this.func_146175_b(1);
                }
                return true;
            default:
                if (isAllowedCharacter(typedChar)) {
                    this.func_146191_b(Character.toString(typedChar));
                    return true;
                }
                return false;
        }
    }

    /** mouseClicked: focuses when the click is inside, else unfocuses; places the cursor at the click. */
    public void func_146192_a(int mouseX, int mouseY, int mouseButton) {
        boolean inside = mouseX >= this.x && mouseX < this.x + this.width && mouseY >= this.y && mouseY < this.y + this.height;
        this.func_146195_b(inside);
        if (inside && mouseButton == 0) {
            int offset = mouseX - this.x - (this.enableBackgroundDrawing ? 4 : 0);
            int pos = 0;
            while (pos < this.text.length() && this.font.func_78256_a(this.text.substring(0, pos + 1)) <= offset) {
                pos++;
            }
            this.func_146190_e(pos);
        }
    }

    /** setMaxStringLength: cuts the text when it is longer. */
    public void func_146203_f(int length) {
        this.maxStringLength = length;
        if (this.text.length() > length) {
            this.text = this.text.substring(0, length);
            this.func_146190_e(Math.min(this.cursorPosition, length));
        }
    }

    /** getMaxStringLength */
    public int func_146208_g() {
        return this.maxStringLength;
    }

    /** getCursorPosition */
    public int func_146198_h() {
        return this.cursorPosition;
    }

    /** setEnableBackgroundDrawing */
    public void func_146185_a(boolean enable) {
        this.enableBackgroundDrawing = enable;
    }

    /** setFocused */
    public void func_146195_b(boolean focused) {
        this.isFocused = focused;
    }

    /** isFocused */
    public boolean func_146206_l() {
        return this.isFocused;
    }

    /** setEnabled: a disabled field ignores keys. */
    public void func_146184_c(boolean enabled) {
        this.isEnabled = enabled;
    }

    /** getSelectionEnd */
    public int func_146186_n() {
        return this.selectionEnd;
    }

    /** setSelectionPos: moves only the selection end, clamped to the text. */
    public void func_146199_i(int pos) {
        this.selectionEnd = Math.max(0, Math.min(pos, this.text.length()));
    }

    private static boolean isAllowedCharacter(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }
}
