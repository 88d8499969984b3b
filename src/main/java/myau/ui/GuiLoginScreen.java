/*
 * Draws a two-panel login card that takes a username and password, shows a shortened hardware ID,
 * and authenticates on a background thread. Setup computes every layout coordinate once into
 * fields that the drawing, clamping and click-test code read later, and it runs again on resize,
 * so nothing is cached elsewhere. Key and mouse handlers route input to the two text fields.
 * attemptLogin locks the controls through setBusy, calls ClientAuth.login off the game thread,
 * then schedules the outcome back onto it, either opening the welcome screen or showing the error.
 * All visible text passes through i18n, which reads a global language setting each time.
 */
package myau.ui;

import java.awt.Color;
import java.io.IOException;

import myau.auth.AuthException;
import myau.auth.ClientAuth;
import myau.auth.HardwareId;
import myau.auth.UserProfile;
import myau.util.RenderUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;

import org.lwjgl.input.Keyboard;

public class GuiLoginScreen extends GuiScreen {
    /**
     * Horizontal inset of typed text, placeholders and caret inside a field box, applied on both
     * sides when fitting text.
     */
    private static final int FIELD_PADDING = 6;

    private Utf8TextField usernameField;
    private MaskedTextField passwordField;
    private GuiButton loginButton;
    private GuiButton copyButton;
    private GuiButton exitButton;
    private GuiButton languageButton;

    /**
     * Empty means drawStatus draws nothing; setStatus turns null into empty so this never holds
     * null.
     */
    private String statusMessage = "";
    private boolean statusError = false;
    /**
     * Guard against starting a second login thread; set and cleared only through setBusy.
     */
    private boolean loggingIn = false;

    /**
     * Stays empty if fetching the ID fails, which makes the card show "HWID: -" and the copy
     * button pass an empty string.
     */
    private String hwid = "";

    /**
     * Layout in screen pixels, written only by setup and read by every draw method, the status
     * clamp and the right-click paste test.
     */
    private int cardX;
    private int cardY;
    private int cardW;
    private int cardH;
    private int leftW;
    private int rightX;
    private int rightW;
    private FontRenderer titleFont;
    private FontRenderer textFont;
    private FontRenderer smallFont;
    private int fieldX;
    private int fieldW;
    private int fieldH;
    private int userY;
    private int passY;
    private int buttonY;
    private int actionsY;

    /**
     * Builds the layout, the fields and the buttons. Button ids 2 to 5 set here are the ones the
     * button handler switches on, so changing an id means changing both places.
     */
    @Override
    public void func_73866_w_() {
        Keyboard.enableRepeatEvents(true);
        // Setup also runs on resize, so clearing prevents a second copy of every button.
        this.field_146292_n.clear();
        
        titleFont = this.field_146289_q;
        textFont = this.field_146289_q;
        smallFont = this.field_146289_q;

        // Worked layout for a 400x300 screen: cardW = min(520, 340) = 340, cardY = 25, leftW =
        // 129, rightW = 211, fieldW = 171, fieldX = rightX + 20.
        cardW = Math.min(520, this.field_146294_l - 60);
        cardH = 250;
        cardX = (this.field_146294_l - cardW) / 2;
        cardY = (this.field_146295_m - cardH) / 2;

        leftW = (int) (cardW * 0.38f);
        rightW = cardW - leftW;
        rightX = cardX + leftW;

        fieldW = rightW - 40;
        fieldX = rightX + 20;
        fieldH = 20;
        // With cardY = 25 this gives userY 99, passY 137, buttonY 177 and actionsY 241, so the
        // language, copy and exit buttons sit at 205, 223 and 241, stacked upward from the card's
        // bottom.
        userY = cardY + 74;
        passY = userY + fieldH + 18;
        buttonY = passY + fieldH + 20;
        actionsY = cardY + cardH - 34;

        usernameField = new Utf8TextField(
            0,
            this.field_146289_q,
            fieldX,
            userY,
            fieldW,
            fieldH
        );
        usernameField.func_146203_f(50);
        usernameField.func_146185_a(false);
        // The validator accepts every string, so only the 50-character limit constrains input.
        usernameField.func_175205_a(text -> true);

        passwordField = new MaskedTextField(1, this.field_146289_q, fieldX, passY, fieldW, fieldH);
        passwordField.func_146203_f(255);
        passwordField.func_146185_a(false);

        loginButton = new AccentButton(2, fieldX, buttonY, fieldW, 22, i18n("Login", "登录"));
        this.field_146292_n.add(loginButton);

        languageButton = new GhostButton(5, fieldX, actionsY - 36, fieldW, 16, getLanguageLabel());
        this.field_146292_n.add(languageButton);

        copyButton = new GhostButton(3, fieldX, actionsY - 18, fieldW, 16, i18n("Copy HWID", "复制HWID"));
        this.field_146292_n.add(copyButton);

        exitButton = new GhostButton(4, fieldX, actionsY, fieldW, 16, i18n("Exit", "退出"));
        this.field_146292_n.add(exitButton);

        // A failure is shown as a red status but does not stop setup; the screen stays usable with
        // an empty ID.
        try {
            hwid = ClientAuth.getOrCreateHwid();
        } catch (AuthException e) {
            setStatus(e.getMessage(), true);
        }

        // Focusing the username field means typing works immediately without a click.
        usernameField.func_146195_b(true);

        refreshButtonLabels();
    }

    /**
     * Turns off the held-key repeat enabled at setup so it does not leak into the next screen.
     */
    @Override
    public void func_146281_b() {
        Keyboard.enableRepeatEvents(false);
    }

    /**
     * Advances each text field's per-tick state; the caret drawn here uses its own clock in
     * isCaretVisible.
     */
    @Override
    public void func_73876_c() {
        usernameField.func_146178_a();
        passwordField.func_146178_a();
    }

    /**
     * Paint order matters: background, card, field boxes and text, then the base class draws the
     * buttons, and the status line last so it sits on top.
     */
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        float time = Minecraft.func_71386_F() / 1000f;
        drawBackgroundLayer(time);
        drawCard(time);
        drawFields(mouseX, mouseY);
        super.func_73863_a(mouseX, mouseY, partialTicks);
        drawStatus();
    }

    /**
     * Falls back to a dark vertical gradient when the shared background renderer reports it did
     * not draw, then dims either result with a translucent black layer.
     */
    private void drawBackgroundLayer(float time) {
        if (!BackgroundRenderer.draw(this.field_146294_l, this.field_146295_m, time)) {
            int startColor = new Color(12, 10, 16).getRGB();
            int endColor = new Color(45, 16, 32).getRGB();
            this.func_73733_a(0, 0, this.field_146294_l, this.field_146295_m, startColor, endColor);
        }
        func_73734_a(0, 0, this.field_146294_l, this.field_146295_m, new Color(0, 0, 0, 90).getRGB());
    }

    /**
     * Draws the card from back to front: a shadow 5 px larger on every side, the body, a 28 px
     * header strip, an outline, the divider between panels at rightX, and a 1 px accent on the
     * header's last row.
     */
    private void drawCard(float time) {
        int shadow = new Color(0, 0, 0, 120).getRGB();
        RenderUtil.drawRoundedRect(cardX - 5, cardY - 5, cardW + 10, cardH + 10, 10f, shadow, true, true, true, true);

        int bg = new Color(18, 18, 22, 230).getRGB();
        RenderUtil.drawRoundedRect(cardX, cardY, cardW, cardH, 6f, bg, true, true, true, true);

        int header = new Color(26, 26, 32, 230).getRGB();
        // Only two of the four corner flags are set, so the strip's lower edge stays square where
        // it meets the body.
        RenderUtil.drawRoundedRect(cardX, cardY, cardW, 28f, 6f, header, true, true, false, false);

        int outline = new Color(255, 255, 255, 26).getRGB();
        RenderUtil.drawRoundedRectOutline(cardX, cardY, cardW, cardH, 6f, 1f, outline, true, true, true, true);

        int divider = new Color(255, 255, 255, 24).getRGB();
        func_73734_a(rightX, cardY + 8, rightX + 1, cardY + cardH - 8, divider);

        int accent = new Color(255, 109, 168, 180).getRGB();
        // The title, subtitle and security line stack from cardY + 10 downward, each next y taken
        // from the previous font height plus 4.
        func_73734_a(cardX + 10, cardY + 27, cardX + cardW - 10, cardY + 28, accent);

        int titleX = cardX + 16;
        int titleY = cardY + 10;
        String title = "Serendipity";
        pickFont(titleFont, title).func_78276_b(title, titleX, titleY, new Color(240, 235, 245).getRGB());

        int subtitleY = cardY + 44;
        String subtitle = i18n("Access Terminal", "登录终端");
        FontRenderer subtitleFr = pickFont(textFont, subtitle);
        subtitleFr.func_78276_b(subtitle, titleX, subtitleY, new Color(210, 200, 215).getRGB());

        int secureY = subtitleY + subtitleFr.field_78288_b + 4;
        String secure = i18n("Secure verification required", "需要安全验证");
        pickFont(smallFont, secure).func_78276_b(secure, titleX, secureY, new Color(170, 165, 180).getRGB());

        // The ID line is anchored 40 px above the card's bottom and the Enter hint goes one font
        // height plus 4 below it.
        String displayHwid = abbreviateHwid(hwid);
        String hwidLabel = "HWID: " + (displayHwid.isEmpty() ? "-" : displayHwid);
        int hwidY = cardY + cardH - 40;
        FontRenderer hwidFr = pickFont(smallFont, hwidLabel);
        hwidFr.func_78276_b(hwidLabel, titleX, hwidY, new Color(150, 145, 160).getRGB());

        String hint = i18n("Press Enter to login", "回车进入");
        int hintY = hwidY + hwidFr.field_78288_b + 4;
        pickFont(smallFont, hint).func_78276_b(hint, titleX, hintY, new Color(130, 125, 140).getRGB());
    }

    /**
     * Labels sit 2 px above each box; placeholders are drawn before the input, and each shows only
     * when the other would not.
     */
    private void drawFields(int mouseX, int mouseY) {
        String userLabel = i18n("Username", "用户名");
        String passLabel = i18n("Password", "密码");
        int labelColor = new Color(180, 170, 185).getRGB();
        FontRenderer userFr = pickFont(smallFont, userLabel);
        userFr.func_78276_b(userLabel, fieldX, userY - userFr.field_78288_b - 2, labelColor);
        FontRenderer passFr = pickFont(smallFont, passLabel);
        passFr.func_78276_b(passLabel, fieldX, passY - passFr.field_78288_b - 2, labelColor);

        drawFieldBox(fieldX, userY, fieldW, fieldH, usernameField.func_146206_l());
        drawFieldBox(fieldX, passY, fieldW, fieldH, passwordField.func_146206_l());

        drawPlaceholder(usernameField, i18n("Enter your username", "输入账号"), userY);
        drawPlaceholder(passwordField, i18n("Enter your password", "输入密码"), passY);

        drawInput(usernameField, userY);
        drawInput(passwordField, passY);
    }

    /**
     * Centers the message over the right panel just below the password box and pulls it up so it
     * never overlaps the login button.
     */
    private void drawStatus() {
        if (statusMessage == null || statusMessage.isEmpty()) {
            return;
        }
        int color = statusError ? new Color(255, 120, 120).getRGB() : new Color(120, 230, 170).getRGB();
        int centerX = rightX + rightW / 2;
        FontRenderer fr = pickFont(smallFont, statusMessage);
        // Using the 137/177 layout and a font height of 9: statusY 161, maxY 162, so no clamp; the
        // clamp acts only when the font is taller than 10 px.
        int statusY = passY + fieldH + 4;
        int maxY = buttonY - fr.field_78288_b - 6;
        if (statusY > maxY) {
            statusY = maxY;
        }
        this.func_73732_a(fr, statusMessage, centerX, statusY, color);
    }

    /**
     * Ids 3 and 4 act even mid-login only if their buttons are enabled; setBusy disables them, so
     * during a login only the text is drawn.
     */
    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        if (button.field_146127_k == 2) {
            attemptLogin();
        } else if (button.field_146127_k == 3) {
            HardwareId.copyToClipboard(hwid);
            setStatus(i18n("HWID copied.", "已复制HWID。"), false);
        } else if (button.field_146127_k == 4) {
            // Shuts the whole game down instead of returning to a previous screen.
            this.field_146297_k.func_71400_g();
        } else if (button.field_146127_k == 5) {
            ClickGui.toggleGlobalLanguageSetting();
            refreshButtonLabels();
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // Returning here means Escape does nothing on this screen, and the base key handling is
        // never called for any key.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            return;
        }

        // Tab moves focus to the password field only from the username field; from the password
        // field or with neither focused it goes to the username field.
        if (keyCode == Keyboard.KEY_TAB) {
            if (usernameField.func_146206_l()) {
                usernameField.func_146195_b(false);
                passwordField.func_146195_b(true);
            } else {
                passwordField.func_146195_b(false);
                usernameField.func_146195_b(true);
            }
            return;
        }

        // Return and the numpad Enter log in only while the password field has focus. From the
        // username field they do nothing.
        if (keyCode == Keyboard.KEY_RETURN || keyCode == Keyboard.KEY_NUMPADENTER) {
            if (passwordField.func_146206_l()) {
                attemptLogin();
            }
            return;
        }

        // A field reports true only when it consumed the key, so unfocused keys fall through to
        // the password field and otherwise are dropped.
        if (usernameField.func_146201_a(typedChar, keyCode)) {
            return;
        }
        passwordField.func_146201_a(typedChar, keyCode);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        usernameField.func_146192_a(mouseX, mouseY, mouseButton);
        passwordField.func_146192_a(mouseX, mouseY, mouseButton);

        // Right-clicking the username field pastes the clipboard into it
        if (mouseButton == 1 && isInside(mouseX, mouseY, fieldX, userY, fieldW, fieldH)) {
            String clipboard = GuiScreen.func_146277_j();
            if (clipboard != null && !clipboard.isEmpty()) {
                usernameField.func_146180_a(clipboard);
                usernameField.func_146202_e();
            }
        }
    }

    /**
     * Keeps the game from pausing while this screen is open.
     */
    @Override
    public boolean func_73868_f() {
        return false;
    }

    /**
     * Shared by the login button and the Enter key; returns at once while a login is running.
     */
    private void attemptLogin() {
        if (loggingIn) {
            return;
        }
        // The username is trimmed, so whitespace-only input counts as empty, while the password is
        // taken as entered.
        String username = usernameField.func_146179_b() == null ? "" : usernameField.func_146179_b().trim();
        String password = passwordField.getRawText();
        if (username.isEmpty() || password.isEmpty()) {
            setStatus(i18n("Username and password are required.", "请输入账号和密码。"), true);
            return;
        }

        setBusy(true);
        // ClientAuth.login runs here so the game thread keeps rendering; the daemon flag lets the
        // game exit without waiting for it.
        Thread authThread = new Thread(() -> {
            try {
                UserProfile profile = ClientAuth.login(username, password);
                // Screen state and screen switching happen on the game thread, so the result is
                // scheduled back rather than applied from this thread.
                Minecraft.func_71410_x().func_152344_a(() -> {
                    ClientAuth.completeLogin(profile);
                    setStatus("", false);
                    setBusy(false);
                    Minecraft.func_71410_x().func_147108_a(new GuiWelcomeScreen(profile));
                });
            } catch (AuthException e) {
                // An AuthException message becomes the red status and the controls are unlocked so
                // the user can retry.
                Minecraft.func_71410_x().func_152344_a(() -> {
                    setStatus(e.getMessage(), true);
                    setBusy(false);
                });
            }
        }, "InGameAuthThread");
        authThread.setDaemon(true);
        authThread.start();
    }

    private void setStatus(String message, boolean error) {
        statusMessage = message == null ? "" : message;
        this.statusError = error;
    }

    /**
     * setBusy(true) replaces any status with the logging-in message; setBusy(false) leaves the
     * status untouched, so callers set it first.
     */
    private void setBusy(boolean busy) {
        this.loggingIn = busy;
        loginButton.field_146124_l = !busy;
        copyButton.field_146124_l = !busy;
        exitButton.field_146124_l = !busy;
        if (languageButton != null) {
            languageButton.field_146124_l = !busy;
        }
        usernameField.func_146184_c(!busy);
        passwordField.func_146184_c(!busy);
        if (busy) {
            setStatus(i18n("Logging in...", "正在登录..."), false);
        }
    }

    /**
     * The outline switches to the pink variant while the field has focus.
     */
    private void drawFieldBox(int x, int y, int w, int h, boolean focused) {
        int bg = new Color(20, 20, 24, 210).getRGB();
        int outline = new Color(255, 255, 255, 24).getRGB();
        int outlineFocus = new Color(255, 120, 180, 160).getRGB();
        RenderUtil.drawRoundedRect(x, y, w, h, 5f, bg, true, true, true, true);
        RenderUtil.drawRoundedRectOutline(x, y, w, h, 5f, 1f, focused ? outlineFocus : outline, true, true, true, true);
    }

    /**
     * Shown only while the field is empty and unfocused, so clicking into a field hides its hint.
     */
    private void drawPlaceholder(GuiTextField field, String placeholder, int y) {
        if (!field.func_146179_b().isEmpty() || field.func_146206_l()) {
            return;
        }
        FontRenderer fr = pickFont(smallFont, placeholder);
        // Vertical centering: a 20 px box and a 9 px font give an offset of 5; max(0, …) keeps
        // text inside when the font is taller than the box.
        int textY = y + Math.max(0, (fieldH - fr.field_78288_b) / 2);
        fr.func_78276_b(placeholder, fieldX + FIELD_PADDING, textY, new Color(130, 125, 140).getRGB());
    }

    /**
     * The password field is drawn from its masked text, so the secret never reaches the screen;
     * long text is cut from the left so the end and the caret stay in view.
     */
    private void drawInput(GuiTextField field, int y) {
        String text = getDisplayText(field);
        FontRenderer fr = pickFont(textFont, text);
        int textY = y + Math.max(0, (fieldH - fr.field_78288_b) / 2);
        // FIELD_PADDING is applied on both sides, the left one being the offset used for textX.
        String visible = trimToWidth(fr, text, fieldW - FIELD_PADDING * 2);
        // Number of leading characters cut off; for 30 characters with 22 visible it is 8.
        int startIndex = Math.max(0, text.length() - visible.length());
        int textX = fieldX + FIELD_PADDING;
        if (!visible.isEmpty()) {
            fr.func_78276_b(visible, textX, textY, new Color(230, 225, 235).getRGB());
        }

        if (field.func_146206_l() && isCaretVisible()) {
            int cursor = field.func_146198_h();
            // Shifts the caret into the visible slice: with 8 cut, cursor 15 becomes 7, and any
            // cursor inside the cut part clamps to 0.
            cursor = Math.max(0, Math.min(cursor, text.length()) - startIndex);
            if (cursor > visible.length()) {
                cursor = visible.length();
            }
            int caretX = textX + fr.func_78256_a(visible.substring(0, cursor));
            func_73734_a(caretX, textY - 1, caretX + 1, textY + fr.field_78288_b + 1, new Color(255, 255, 255, 200).getRGB());
        }
    }

    /**
     * Keeps the longest suffix that fits by dropping one leading character per pass; empty input
     * or a non-positive width gives an empty string.
     */
    private String trimToWidth(FontRenderer fr, String text, int maxWidth) {
        if (text == null || text.isEmpty() || maxWidth <= 0) {
            return "";
        }
        if (fr.func_78256_a(text) <= maxWidth) {
            return text;
        }
        String trimmed = text;
        // Each pass measures the whole remaining string, so the cost grows with the square of the
        // overflow.
        while (!trimmed.isEmpty() && fr.func_78256_a(trimmed) > maxWidth) {
            trimmed = trimmed.substring(1);
        }
        return trimmed;
    }

    /**
     * Values of 18 characters or fewer are shown whole; longer ones keep the first 10 and last 6.
     */
    private String abbreviateHwid(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        if (value.length() <= 18) {
            return value;
        }
        // A 32-character ID becomes 10 + 3 + 6 = 19 characters.
        return value.substring(0, 10) + "..." + value.substring(value.length() - 6);
    }

    private String getDisplayText(GuiTextField field) {
        if (field instanceof MaskedTextField) {
            String masked = ((MaskedTextField) field).getMaskedText();
            return masked == null ? "" : masked;
        }
        String text = field.func_146179_b();
        return text == null ? "" : text;
    }

    /**
     * The text argument is not used; a null candidate falls back to the screen's font, which
     * covers buttons drawn before setup assigns the font fields.
     */
    private FontRenderer pickFont(FontRenderer candidate, String text) {
        if (candidate == null) {
            return this.field_146289_q;
        }
        return candidate;
    }

    /**
     * Divides the system time into 500 ms slots and shows the caret in even slots, a blink of half
     * a second on and half off.
     */
    private boolean isCaretVisible() {
        return Minecraft.func_71386_F() / 500L % 2L == 0L;
    }

    /**
     * Half-open bounds, the same test the buttons use for hover, so the right edge and bottom row
     * are outside.
     */
    private boolean isInside(int mouseX, int mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    private boolean useChinese() {
        return ClickGui.getGlobalLanguage() == ClickGui.Language.ZH;
    }

    /**
     * Read on every call, so text drawn each frame follows a language change at once; button
     * labels are stored and need refreshButtonLabels.
     */
    private String i18n(String en, String zh) {
        return useChinese() ? zh : en;
    }

    private String getLanguageLabel() {
        return useChinese() ? "语言: 中文" : "Language: EN";
    }

    /**
     * Null checks make this callable before the buttons exist.
     */
    private void refreshButtonLabels() {
        if (loginButton != null) {
            loginButton.field_146126_j = i18n("Login", "登录");
        }
        if (copyButton != null) {
            copyButton.field_146126_j = i18n("Copy HWID", "复制HWID");
        }
        if (exitButton != null) {
            exitButton.field_146126_j = i18n("Exit", "退出");
        }
        if (languageButton != null) {
            languageButton.field_146126_j = getLanguageLabel();
        }
    }

    /**
     * Inner, not static, so drawing can reach the screen's pickFont, textFont and centered-text
     * drawing.
     */
    class AccentButton extends GuiButton {
        AccentButton(int id, int x, int y, int w, int h, String text) {
            super(id, x, y, w, h, text);
        }

        @Override
        public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
            if (!this.field_146125_m) {
                return;
            }
            // Hover brightens the pink fill; disabled buttons keep the fill but grey the label.
            boolean hover = mouseX >= this.field_146128_h && mouseY >= this.field_146129_i
                    && mouseX < this.field_146128_h + this.field_146120_f && mouseY < this.field_146129_i + this.field_146121_g;

            int bg = hover ? new Color(255, 130, 185, 225).getRGB() : new Color(240, 100, 170, 210).getRGB();
            int outline = new Color(255, 255, 255, 40).getRGB();
            RenderUtil.drawRoundedRect(this.field_146128_h, this.field_146129_i, this.field_146120_f, this.field_146121_g, 4f, bg, true, true, true, true);
            RenderUtil.drawRoundedRectOutline(this.field_146128_h, this.field_146129_i, this.field_146120_f, this.field_146121_g, 4f, 1f, outline, true, true, true, true);

            int textColor = this.field_146124_l ? 0xFFFFFF : new Color(200, 200, 200).getRGB();
            FontRenderer fr = pickFont(textFont, this.field_146126_j);
            int textY = this.field_146129_i + (this.field_146121_g - fr.field_78288_b) / 2;
            GuiLoginScreen.this.func_73732_a(fr, this.field_146126_j, this.field_146128_h + this.field_146120_f / 2, textY, textColor);
        }
    }

    /**
     * Translucent white button whose fill, outline and bottom accent all brighten on hover.
     */
    class GhostButton extends GuiButton {
        GhostButton(int id, int x, int y, int w, int h, String text) {
            super(id, x, y, w, h, text);
        }

        @Override
        public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
            if (!this.field_146125_m) {
                return;
            }
            boolean hover = mouseX >= this.field_146128_h && mouseY >= this.field_146129_i
                    && mouseX < this.field_146128_h + this.field_146120_f && mouseY < this.field_146129_i + this.field_146121_g;

            int bg = hover ? new Color(255, 255, 255, 28).getRGB() : new Color(255, 255, 255, 18).getRGB();
            int outline = hover ? new Color(255, 255, 255, 70).getRGB() : new Color(255, 255, 255, 45).getRGB();
            int accent = hover ? new Color(255, 120, 180, 130).getRGB() : new Color(255, 120, 180, 80).getRGB();
            RenderUtil.drawRoundedRect(this.field_146128_h, this.field_146129_i, this.field_146120_f, this.field_146121_g, 4f, bg, true, true, true, true);
            RenderUtil.drawRoundedRectOutline(this.field_146128_h, this.field_146129_i, this.field_146120_f, this.field_146121_g, 4f, 1f, outline, true, true, true, true);
            func_73734_a(this.field_146128_h + 2, this.field_146129_i + this.field_146121_g - 2, this.field_146128_h + this.field_146120_f - 2, this.field_146129_i + this.field_146121_g - 1, accent);

            int textColor = this.field_146124_l ? new Color(235, 230, 240).getRGB() : new Color(170, 165, 175).getRGB();
            FontRenderer fr = pickFont(textFont, this.field_146126_j);
            int textY = this.field_146129_i + (this.field_146121_g - fr.field_78288_b) / 2;
            GuiLoginScreen.this.func_73732_a(fr, this.field_146126_j, this.field_146128_h + this.field_146120_f / 2, textY, textColor);
        }
    }
}
