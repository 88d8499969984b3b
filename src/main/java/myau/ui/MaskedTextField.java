package myau.ui;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiTextField;

/**
 * Keeps the real text in rawText while the parent holds a string of '*' of the same length.
 * func_146179_b returns rawText, not the mask.
 */
public class MaskedTextField extends GuiTextField {
   private String rawText = "";

   public MaskedTextField(int componentId, FontRenderer fontRenderer, int x, int y, int width, int height) {
      super(componentId, fontRenderer, x, y, width, height);
   }

   public void func_146180_a(String text) {
      this.rawText = text == null ? "" : text;
      int maxLen = this.func_146208_g();
      // Truncated to func_146208_g so that the raw text and the mask always match in length.
      if (this.rawText.length() > maxLen) {
         this.rawText = this.rawText.substring(0, maxLen);
      }

      super.func_146180_a(mask(this.rawText));
   }

   public String func_146179_b() {
      return this.rawText;
   }

   public String getRawText() {
      return this.rawText;
   }

   public String getMaskedText() {
      return super.func_146179_b();
   }

   /**
    * Puts the real text back into the parent so edits act on it, copies the result out, then
    * re-masks it. Setting the text moves the cursor to the end, so the cursor and the selection
    * end are put back each time.
    */
   public boolean func_146201_a(char typedChar, int keyCode) {
      this.setParentTextKeepingCursor(this.rawText);
      boolean handled = super.func_146201_a(typedChar, keyCode);
      this.rawText = super.func_146179_b();
      this.setParentTextKeepingCursor(mask(this.rawText));
      return handled;
   }

   private void setParentTextKeepingCursor(String text) {
      int cursor = this.func_146198_h();
      int selectionEnd = this.func_146186_n();
      super.func_146180_a(text);
      this.func_146190_e(cursor);
      this.func_146199_i(selectionEnd);
   }

   private static String mask(String text) {
      if (text != null && !text.isEmpty()) {
         StringBuilder sb = new StringBuilder(text.length());

         for(int i = 0; i < text.length(); ++i) {
            sb.append('*');
         }

         return sb.toString();
      } else {
         return "";
      }
   }
}
