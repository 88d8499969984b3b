/*
 * Text field whose key handling lets any non-control character through, including non-ASCII ones.
 * func_146201_a maps shortcut and navigation keys onto the parent's cursor and selection methods,
 * and routes typed and pasted text through func_146191_b. That method strips control characters,
 * replaces the current selection, clips the insert to the room left under func_146208_g, and
 * collapses the cursor and selection end just after it.
 */
package myau.ui;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;

import org.lwjgl.input.Keyboard;

public class Utf8TextField extends GuiTextField {
   public Utf8TextField(int componentId, FontRenderer fontRenderer, int x, int y, int width, int height) {
      super(componentId, fontRenderer, x, y, width, height);
   }

   public boolean func_146201_a(char typedChar, int keyCode) {
      // When func_146206_l is false, every key is reported as unhandled.
      if (!this.func_146206_l()) {
         return false;
      } else if (GuiScreen.func_175278_g(keyCode)) {
         this.func_146202_e();
         this.func_146199_i(0);
         return true;
      } else if (GuiScreen.func_175280_f(keyCode)) {
         GuiScreen.func_146275_d(this.func_146207_c());
         return true;
      } else if (GuiScreen.func_175279_e(keyCode)) {
         this.func_146191_b(GuiScreen.func_146277_j());
         return true;
      } else if (GuiScreen.func_175277_d(keyCode)) {
         GuiScreen.func_146275_d(this.func_146207_c());
         this.func_146191_b("");
         return true;
      } else {
         switch(keyCode) {
         // With func_146271_m true, Backspace calls func_146177_a, otherwise func_146175_b, both
         // with -1; Delete uses the same pair with 1.
         case Keyboard.KEY_BACK:
            if (GuiScreen.func_146271_m()) {
               this.func_146177_a(-1);
            } else {
               this.func_146175_b(-1);
            }
            return true;
         case Keyboard.KEY_HOME:
            if (GuiScreen.func_146272_n()) {
               this.func_146199_i(0);
            } else {
               this.func_146196_d();
            }
            return true;
         case Keyboard.KEY_LEFT:
            // With func_146272_n true, only the selection end moves, so the selection grows or
            // shrinks; otherwise the cursor itself moves.
            if (GuiScreen.func_146272_n()) {
               if (GuiScreen.func_146271_m()) {
                  this.func_146199_i(this.func_146183_a(-1, this.func_146186_n()));
               } else {
                  this.func_146199_i(this.func_146186_n() - 1);
               }
            } else if (GuiScreen.func_146271_m()) {
               this.func_146190_e(this.func_146187_c(-1));
            } else {
               this.func_146182_d(-1);
            }
            return true;
         case Keyboard.KEY_RIGHT:
            if (GuiScreen.func_146272_n()) {
               if (GuiScreen.func_146271_m()) {
                  this.func_146199_i(this.func_146183_a(1, this.func_146186_n()));
               } else {
                  this.func_146199_i(this.func_146186_n() + 1);
               }
            } else if (GuiScreen.func_146271_m()) {
               this.func_146190_e(this.func_146187_c(1));
            } else {
               this.func_146182_d(1);
            }
            return true;
         case Keyboard.KEY_END:
            if (GuiScreen.func_146272_n()) {
               this.func_146199_i(this.func_146179_b().length());
            } else {
               this.func_146202_e();
            }
            return true;
         case Keyboard.KEY_DELETE:
            if (GuiScreen.func_146271_m()) {
               this.func_146177_a(1);
            } else {
               this.func_146175_b(1);
            }
            return true;
         default:
            // Any other key inserts its character unless it is an ISO control character, in which
            // case the key is unhandled.
            if (!Character.isISOControl(typedChar)) {
               this.func_146191_b(String.valueOf(typedChar));
               return true;
            }

            return false;
         }
      }
   }

   public void func_146191_b(String text) {
      String clean = sanitizeInput(text);
      // Only input that was all control characters is skipped: writing "" (Ctrl+X) still
      // deletes the selection.
      if (clean.isEmpty() && text != null && !text.isEmpty()) {
         return;
      }

      // The selection ends may be in either order. Example: text "abcdef" with cursor 4 and
      // selection end 1 keeps "a" before and "ef" after.
      int min = Math.min(this.func_146198_h(), this.func_146186_n());
      int max = Math.max(this.func_146198_h(), this.func_146186_n());
      String current = this.func_146179_b();
      String before = current.substring(0, min);
      String after = current.substring(max);
      // Room left once the selection is removed: a limit of 10 with 6 characters kept gives 4, so
      // "wxyz12" is cut to "wxyz". With no room, nothing changes, and the selection is not removed
      // either.
      int available = this.func_146208_g() - (before.length() + after.length());
      if (available <= 0) {
         return;
      }

      if (clean.length() > available) {
         clean = clean.substring(0, available);
      }

      this.func_146180_a(before + clean + after);
      // The cursor and selection end both land just after the inserted text, which collapses the
      // selection.
      int newCursor = min + clean.length();
      this.func_146190_e(newCursor);
      this.func_146199_i(newCursor);
   }

   /**
    * Drops every ISO control character and keeps the rest in order; null or empty gives "".
    */
   private static String sanitizeInput(String text) {
      if (text != null && !text.isEmpty()) {
         StringBuilder sb = new StringBuilder(text.length());

         for(int i = 0; i < text.length(); ++i) {
            char ch = text.charAt(i);
            if (!Character.isISOControl(ch)) {
               sb.append(ch);
            }
         }

         return sb.toString();
      } else {
         return "";
      }
   }
}
