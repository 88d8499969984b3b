/*
 * Builds a two-column menu card: the left column shows the current user's role, the client version
 * and the username, and the right column holds buttons that open other screens, exit, or toggle
 * the global language. func_73866_w_ computes the card geometry and creates the buttons. Each
 * frame, func_73863_a draws the background, then the card, then lets the superclass draw the
 * buttons, which paint themselves through the inner AccentButton and GhostButton classes. Every
 * visible string goes through i18n, which reads the language from ClickGui at call time. Button
 * text is stored, so refreshButtonLabels must run after a language change, while drawCard's text
 * follows on the next frame by itself.
 */
package myau.ui;

import java.awt.Color;
import java.io.IOException;

import myau.Myau;
import myau.auth.ClientAuth;
import myau.auth.RemoteUserManager;
import myau.auth.UserProfile;
import myau.util.RenderUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiMultiplayer;
import net.minecraft.client.gui.GuiOptions;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiSelectWorld;

import org.lwjgl.input.Keyboard;

public class GuiWelcomeScreen extends GuiScreen {
   /**
    * Fallback for the left column, used only while ClientAuth.getCurrentUser() returns null; it
    * may itself be null, in which case the username and role show as "-".
    */
   private final UserProfile profile;
   /**
    * Layout set in func_73866_w_ and read by drawCard and the button positions; the right column
    * starts at rightX = cardX + leftW.
    */
   private int cardX;
   private int cardY;
   private int cardW;
   private int cardH;
   private int leftW;
   private int rightX;
   private int rightW;
   /**
    * func_73866_w_ sets all three to the same renderer, field_146289_q; until then they are null,
    * which pickFont covers.
    */
   private FontRenderer titleFont;
   private FontRenderer textFont;
   private FontRenderer smallFont;

   /**
    * Kept as fields so refreshButtonLabels can rewrite their text; they stay null until
    * func_73866_w_ runs.
    */
   private GuiButton singleButton;
   private GuiButton multiButton;
   private GuiButton optionsButton;
   private GuiButton clickGuiButton;
   private GuiButton languageButton;
   private GuiButton exitButton;

   public GuiWelcomeScreen(UserProfile profile) {
      this.profile = profile;
   }

   public void func_73866_w_() {
      Keyboard.enableRepeatEvents(true);
      // Clearing first keeps repeated calls from stacking duplicate buttons.
      this.field_146292_n.clear();
      this.titleFont = this.field_146289_q;
      this.textFont = this.field_146289_q;
      this.smallFont = this.field_146289_q;
      // Example: a width of 400 gives cardW 340 and cardX 30; at 700 the cap applies, giving cardW
      // 560 and cardX 70. cardH is fixed at 280.
      this.cardW = Math.min(560, this.field_146294_l - 60);
      this.cardH = 280;
      this.cardX = (this.field_146294_l - this.cardW) / 2;
      this.cardY = (this.field_146295_m - this.cardH) / 2;
      // With cardW 560, leftW is 252 and rightW is 308, so each button is 268 wide and starts 20
      // px into the right column.
      this.leftW = (int)(this.cardW * 0.45F);
      this.rightW = this.cardW - this.leftW;
      this.rightX = this.cardX + this.leftW;
      int buttonW = this.rightW - 40;
      int buttonX = this.rightX + 20;
      int buttonH = 20;
      int gap = 8;
      // Rows are 28 px apart (20 high plus an 8 gap) from 70 px below the card top, so the fifth
      // ends at cardY + 70 + 4*28 + 20 = cardY + 202.
      int buttonTop = this.cardY + 70;
      this.singleButton = new AccentButton(1, buttonX, buttonTop, buttonW, buttonH, this.i18n("Singleplayer", "\u5355\u4eba\u6a21\u5f0f"));
      this.multiButton = new AccentButton(2, buttonX, buttonTop + (buttonH + gap), buttonW, buttonH, this.i18n("Multiplayer", "\u591a\u4eba\u6a21\u5f0f"));
      // Row order differs from ids: ClickGui (id 4) is third and Options (id 3) fourth;
      // func_146284_a dispatches by id, not by position.
      this.clickGuiButton = new GhostButton(4, buttonX, buttonTop + (buttonH + gap) * 2, buttonW, buttonH, this.i18n("ClickGui", "\u70b9\u51fb\u754c\u9762"));
      this.optionsButton = new GhostButton(3, buttonX, buttonTop + (buttonH + gap) * 3, buttonW, buttonH, this.i18n("Options", "\u9009\u9879"));
      this.exitButton = new GhostButton(5, buttonX, buttonTop + (buttonH + gap) * 4, buttonW, buttonH, this.i18n("Quit Game", "\u9000\u51fa\u6e38\u620f"));
      int langW = 130;
      int langH = 16;
      // The language toggle sits at the lower left of the card, 30 px above its bottom edge and 24
      // px in from its left edge.
      this.languageButton = new GhostButton(6, this.cardX + 24, this.cardY + this.cardH - 30, langW, langH, this.getLanguageLabel());
      this.field_146292_n.add(this.singleButton);
      this.field_146292_n.add(this.multiButton);
      this.field_146292_n.add(this.clickGuiButton);
      this.field_146292_n.add(this.optionsButton);
      this.field_146292_n.add(this.exitButton);
      this.field_146292_n.add(this.languageButton);
      this.refreshButtonLabels();
      // drawCard re-reads ClientAuth.getCurrentUser() on every frame, so a changed current user
      // shows without this method running again.
      ClientAuth.refreshCurrentUserAsync();
   }

   public void func_146281_b() {
      // Turns off the key repeat that func_73866_w_ enabled.
      Keyboard.enableRepeatEvents(false);
   }

   public boolean func_73868_f() {
      return false;
   }

   public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
      // Wall-clock seconds are used as the animation time, not the frame's partialTicks.
      float time = Minecraft.func_71386_F() / 1000.0F;
      // Order matters: background first, then the card, then super draws the buttons on top of the
      // card.
      this.drawBackgroundLayer(time);
      this.drawCard(time);
      super.func_73863_a(mouseX, mouseY, partialTicks);
   }

   private void drawBackgroundLayer(float time) {
      // If BackgroundRenderer.draw returns false, a dark vertical gradient fills the screen
      // instead.
      if (!BackgroundRenderer.draw(this.field_146294_l, this.field_146295_m, time)) {
         int top = new Color(12, 10, 16).getRGB();
         int bottom = new Color(45, 16, 32).getRGB();
         this.func_73733_a(0, 0, this.field_146294_l, this.field_146295_m, top, bottom);
      }

      // A translucent black layer (alpha 90 of 255) is always drawn over either background to
      // darken it.
      this.func_73734_a(0, 0, this.field_146294_l, this.field_146295_m, new Color(0, 0, 0, 90).getRGB());
   }

   private void drawCard(float time) {
      int cardShadow = new Color(0, 0, 0, 120).getRGB();
      // The shadow is a rounded rect 5 px larger on every side, drawn first so that the card
      // covers all but its rim.
      RenderUtil.drawRoundedRect(this.cardX - 5, this.cardY - 5, this.cardW + 10, this.cardH + 10, 10.0F, cardShadow, true, true, true, true);
      int cardFill = new Color(18, 18, 22, 230).getRGB();
      RenderUtil.drawRoundedRect(this.cardX, this.cardY, this.cardW, this.cardH, 6.0F, cardFill, true, true, true, true);
      int headerFill = new Color(26, 26, 32, 230).getRGB();
      // The header strip is 28 px tall and passes false for the last two corner flags, unlike the
      // full card.
      RenderUtil.drawRoundedRect(this.cardX, this.cardY, this.cardW, 28.0F, 6.0F, headerFill, true, true, false, false);
      int cardOutline = new Color(255, 255, 255, 26).getRGB();
      RenderUtil.drawRoundedRectOutline(this.cardX, this.cardY, this.cardW, this.cardH, 6.0F, 1.0F, cardOutline, true, true, true, true);
      int divider = new Color(255, 255, 255, 24).getRGB();
      // A 1 px vertical divider at rightX, inset 8 px from the top and bottom, separates the two
      // columns.
      this.func_73734_a(this.rightX, this.cardY + 8, this.rightX + 1, this.cardY + this.cardH - 8, divider);
      int accent = new Color(255, 109, 168, 180).getRGB();
      // The accent line runs along the header's bottom row at cardY + 27, inset 10 px from each
      // side.
      this.func_73734_a(this.cardX + 10, this.cardY + 27, this.cardX + this.cardW - 10, this.cardY + 28, accent);
      String mainHubTitle = this.i18n("Main Hub", "\u4e3b\u754c\u9762");
      String subtitle = this.i18n("Select a destination", "\u9009\u62e9\u4e0b\u4e00\u6b65");
      int headerH = 28;
      FontRenderer titleRenderer = this.pickFont(this.titleFont, mainHubTitle);
      // The title is centred vertically in the 28 px header by font height: with a height of 9 it
      // sits at cardY + 9.
      int titleY = this.cardY + (headerH - titleRenderer.field_78288_b) / 2;
      this.func_73732_a(titleRenderer, mainHubTitle, this.rightX + this.rightW / 2, titleY, (new Color(235, 230, 240)).getRGB());
      FontRenderer subRenderer = this.pickFont(this.smallFont, subtitle);
      this.func_73732_a(subRenderer, subtitle, this.rightX + this.rightW / 2, this.cardY + headerH + 6, (new Color(170, 165, 180)).getRGB());
      int textX = this.cardX + 16;
      int textY = this.cardY + headerH + 12;
      String brand = "Serendipity";
      FontRenderer brandRenderer = this.pickFont(this.titleFont, brand);
      brandRenderer.func_78276_b(brand, textX, this.cardY + (headerH - brandRenderer.field_78288_b) / 2, (new Color(240, 235, 245)).getRGB());
      String profileLabel = this.i18n("Access profile", "\u8d26\u53f7\u4fe1\u606f");
      FontRenderer labelRenderer = this.pickFont(this.textFont, profileLabel);
      labelRenderer.func_78276_b(profileLabel, textX, textY, (new Color(180, 170, 185)).getRGB());
      int lineY = textY + (labelRenderer.field_78288_b + 6);
      // Prefers the user from ClientAuth and falls back to the constructor profile; if both are
      // null, username and roleLabel become "" and are shown as "-".
      UserProfile current = ClientAuth.getCurrentUser();
      if (current == null) {
         current = this.profile;
      }

      String username = current != null ? this.safeValue(current.getUsername()) : "";
      String roleLabel = current != null ? RemoteUserManager.getRoleLabel(current, this.useChinese()) : "";
      String roleText = this.i18n("Permission", "\u6743\u9650") + ": " + (roleLabel.isEmpty() ? "-" : roleLabel);
      FontRenderer roleRenderer = this.pickFont(this.textFont, roleText);
      roleRenderer.func_78276_b(roleText, textX, lineY, (new Color(225, 220, 235)).getRGB());
      // Each row moves down by its renderer's height plus spacing: 6 px after the label and role
      // rows, 4 px after the client row.
      lineY += roleRenderer.field_78288_b + 6;
      String clientText = this.i18n("Client", "\u5ba2\u6237\u7aef") + ": Serendipity " + Myau.version;
      FontRenderer clientRenderer = this.pickFont(this.smallFont, clientText);
      clientRenderer.func_78276_b(clientText, textX, lineY, (new Color(170, 165, 180)).getRGB());
      lineY += clientRenderer.field_78288_b + 4;
      String userText = this.i18n("User", "\u7528\u6237") + ": " + (username.isEmpty() ? "-" : username);
      FontRenderer userRenderer = this.pickFont(this.smallFont, userText);
      userRenderer.func_78276_b(userText, textX, lineY, (new Color(195, 190, 205)).getRGB());
   }

   /**
    * Dispatches on the ids given in func_73866_w_. Ids 1 to 3 open a screen, passing this screen
    * to its constructor; 4 opens a new ClickGui; 5 calls func_71400_g; 6 toggles the language. Any
    * other id is ignored.
    */
   protected void func_146284_a(GuiButton button) throws IOException {
      if (button.field_146127_k == 1) {
         this.field_146297_k.func_147108_a(new GuiSelectWorld(this));
      } else if (button.field_146127_k == 2) {
         this.field_146297_k.func_147108_a(new GuiMultiplayer(this));
      } else if (button.field_146127_k == 3) {
         this.field_146297_k.func_147108_a(new GuiOptions(this, this.field_146297_k.field_71474_y));
      } else if (button.field_146127_k == 4) {
         this.field_146297_k.func_147108_a(new ClickGui());
      } else if (button.field_146127_k == 5) {
         this.field_146297_k.func_71400_g();
      } else if (button.field_146127_k == 6) {
         ClickGui.toggleGlobalLanguageSetting();
         // The button labels are stored strings, so they are rewritten here; drawCard picks up the
         // new language on the next frame.
         this.refreshButtonLabels();
      }
   }

   /**
    * Escape is swallowed, so this screen cannot be closed with it. All other keys go to the default
    * handling.
    */
   protected void func_73869_a(char typedChar, int keyCode) throws IOException {
      if (keyCode == Keyboard.KEY_ESCAPE) {
         return;
      }
      super.func_73869_a(typedChar, keyCode);
   }

   /**
    * Example: a 30-character id becomes its first 10 characters, "..." and its last 6, which is 19
    * in all. Ids of 18 or fewer come back unchanged, and null or empty give "".
    */
   private String abbreviateHwid(String hwid) {
      if (hwid != null && !hwid.isEmpty()) {
         if (hwid.length() <= 18) {
            return hwid;
         } else {
            String prefix = hwid.substring(0, 10);
            String suffix = hwid.substring(hwid.length() - 6);
            return prefix + "..." + suffix;
         }
      } else {
         return "";
      }
   }

   /**
    * null becomes "" and anything else is trimmed, so a blank username renders as "-".
    */
   private String safeValue(String value) {
      return value == null ? "" : value.trim();
   }

   /**
    * text is ignored; the preferred renderer is returned unless it is null.
    */
   private FontRenderer pickFont(FontRenderer preferred, String text) {
      return preferred != null ? preferred : this.field_146289_q;
   }

   /**
    * The language is read from ClickGui on every call, so nothing here caches it.
    */
   private boolean useChinese() {
      return ClickGui.getGlobalLanguage() == ClickGui.Language.ZH;
   }

   private String i18n(String en, String zh) {
      return this.useChinese() ? zh : en;
   }

   private String getLanguageLabel() {
      return this.useChinese() ? "\u8bed\u8a00: \u4e2d\u6587" : "Language: EN";
   }

   /**
    * Each button is null-checked because the fields are only set once func_73866_w_ has run.
    */
   private void refreshButtonLabels() {
      if (this.singleButton != null) {
         this.singleButton.field_146126_j = this.i18n("Singleplayer", "\u5355\u4eba\u6a21\u5f0f");
      }

      if (this.multiButton != null) {
         this.multiButton.field_146126_j = this.i18n("Multiplayer", "\u591a\u4eba\u6a21\u5f0f");
      }

      if (this.optionsButton != null) {
         this.optionsButton.field_146126_j = this.i18n("Options", "\u9009\u9879");
      }

      if (this.clickGuiButton != null) {
         this.clickGuiButton.field_146126_j = this.i18n("ClickGui", "\u70b9\u51fb\u754c\u9762");
      }

      if (this.exitButton != null) {
         this.exitButton.field_146126_j = this.i18n("Quit Game", "\u9000\u51fa\u6e38\u620f");
      }

      if (this.languageButton != null) {
         this.languageButton.field_146126_j = this.getLanguageLabel();
      }
   }

   /**
    * Pink filled style used for the Singleplayer and Multiplayer buttons; hovering lightens the
    * fill.
    */
   class AccentButton extends GuiButton {
      AccentButton(int buttonId, int x, int y, int width, int height, String buttonText) {
         super(buttonId, x, y, width, height, buttonText);
      }

      public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
         // field_146125_m gates all drawing; when it is false nothing is painted.
         if (this.field_146125_m) {
            // The left and top edges count as inside and the right and bottom edges do not, so
            // adjacent buttons never share a hovered pixel.
            boolean hovered = mouseX >= this.field_146128_h && mouseY >= this.field_146129_i && mouseX < this.field_146128_h + this.field_146120_f && mouseY < this.field_146129_i + this.field_146121_g;
            int fill = hovered ? (new Color(255, 130, 185, 225)).getRGB() : (new Color(240, 100, 170, 210)).getRGB();
            int outline = (new Color(255, 255, 255, 40)).getRGB();
            RenderUtil.drawRoundedRect(this.field_146128_h, this.field_146129_i, this.field_146120_f, this.field_146121_g, 4.0F, fill, true, true, true, true);
            RenderUtil.drawRoundedRectOutline(this.field_146128_h, this.field_146129_i, this.field_146120_f, this.field_146121_g, 4.0F, 1.0F, outline, true, true, true, true);
            // field_146124_l chooses between white and grey.
            int textColor = this.field_146124_l ? 0xFFFFFF : (new Color(200, 200, 200)).getRGB();
            FontRenderer renderer = GuiWelcomeScreen.this.pickFont(GuiWelcomeScreen.this.textFont, this.field_146126_j);
            // The label is centred vertically: a 20 px button with a font height of 9 gives textY
            // = y + 5.
            int textY = this.field_146129_i + (this.field_146121_g - renderer.field_78288_b) / 2;
            GuiWelcomeScreen.this.func_73732_a(renderer, this.field_146126_j, this.field_146128_h + this.field_146120_f / 2, textY, textColor);
         }
      }
   }

   /**
    * Translucent style used for the secondary buttons; hovering raises the alpha of the fill, the
    * outline and the glow.
    */
   class GhostButton extends GuiButton {
      GhostButton(int buttonId, int x, int y, int width, int height, String buttonText) {
         super(buttonId, x, y, width, height, buttonText);
      }

      public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
         if (this.field_146125_m) {
            boolean hovered = mouseX >= this.field_146128_h && mouseY >= this.field_146129_i && mouseX < this.field_146128_h + this.field_146120_f && mouseY < this.field_146129_i + this.field_146121_g;
            int fill = hovered ? (new Color(255, 255, 255, 28)).getRGB() : (new Color(255, 255, 255, 18)).getRGB();
            int outline = hovered ? (new Color(255, 255, 255, 70)).getRGB() : (new Color(255, 255, 255, 45)).getRGB();
            int glow = hovered ? (new Color(255, 120, 180, 130)).getRGB() : (new Color(255, 120, 180, 80)).getRGB();
            RenderUtil.drawRoundedRect(this.field_146128_h, this.field_146129_i, this.field_146120_f, this.field_146121_g, 4.0F, fill, true, true, true, true);
            RenderUtil.drawRoundedRectOutline(this.field_146128_h, this.field_146129_i, this.field_146120_f, this.field_146121_g, 4.0F, 1.0F, outline, true, true, true, true);
            // The glow is a 1 px line on the button's second-to-last row, inset 2 px from each
            // side.
            GuiWelcomeScreen.this.func_73734_a(this.field_146128_h + 2, this.field_146129_i + this.field_146121_g - 2, this.field_146128_h + this.field_146120_f - 2, this.field_146129_i + this.field_146121_g - 1, glow);
            int textColor = this.field_146124_l ? (new Color(235, 230, 240)).getRGB() : (new Color(170, 165, 175)).getRGB();
            FontRenderer renderer = GuiWelcomeScreen.this.pickFont(GuiWelcomeScreen.this.textFont, this.field_146126_j);
            int textY = this.field_146129_i + (this.field_146121_g - renderer.field_78288_b) / 2;
            GuiWelcomeScreen.this.func_73732_a(renderer, this.field_146126_j, this.field_146128_h + this.field_146120_f / 2, textY, textColor);
         }
      }
   }
}
