/*
 * Runs a click GUI screen that lays out one draggable frame per category, fades the frames in and
 * out with a staggered animation, and scrolls them together with inertia from the mouse wheel.
 * drawScreen runs every frame: it releases the toggle-key guard, advances the scroll, moves any
 * dragged frame, refilters frames when the search text changes, and draws the frames and then the
 * search bar. Every mouse and key handler does nothing once closing has begun. Clicks go to the
 * search bar first and then to the frames, topmost first. The fields scrollY, draggingFrame and
 * openTime are shared by these paths, and initGui resets them each time the screen opens.
 */
package myau.ui.impl.clickgui;

import java.util.ArrayList;
import java.util.List;

import myau.Myau;
import myau.module.Module;
import myau.module.modules.GuiModule;
import myau.ui.ClickGui;
import myau.ui.components.CategoryComponent;
import myau.ui.impl.clickgui.component.SearchBar;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.settings.KeyBinding;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class ClassicClickGui {
   private final Minecraft mc = Minecraft.func_71410_x();
   private final ClickGui parent;
   /**
    * List order is draw order while opening, and clicks test frames from the end, so the last
    * frame acts as the topmost one.
    */
   private final List<Frame> frames = new ArrayList<>();
   /**
    * Set while a frame is being dragged; updateScroll freezes scrolling while it is set.
    */
   private Frame draggingFrame;
   /**
    * scrollY is the offset actually drawn; it eases toward targetScrollY, which velocity pushes
    * each frame.
    */
   private int scrollY = 0;
   private int targetScrollY = 0;
   private double velocity = 0.0;
   private static final double FRICTION = 0.85;
   private static final double SNAP_STRENGTH = 0.15;
   private boolean isClosing = false;
   /**
    * Also marks the start of the close animation, because close resets it.
    */
   private long openTime = 0L;
   private static final long ANIMATION_DURATION = 250L;
   private static final long STAGGER_DELAY = 40L;
   private final SearchBar searchBar;
   private String searchQuery = "";
   private int guiToggleKey = 0;
   /**
    * Stops the key press that opened the GUI from closing it again straight away.
    */
   private boolean ignoreToggleKeyUntilRelease = false;

   public ClassicClickGui(ClickGui parent, List<CategoryComponent> components) {
      this.parent = parent;
      this.searchBar = new SearchBar(0, 15, 140, 22);
      this.updateSearchHint();
      this.rebuildFrames(components);
   }

   /**
    * Recreates every frame at its category's stored position with a default size of 110 by 24.
    */
   public void rebuildFrames(List<CategoryComponent> components) {
      this.frames.clear();
      int defW = 110;
      int defH = 24;

      for (CategoryComponent category : components) {
         this.frames.add(new Frame(category, category.getX(), category.getY(), defW, defH));
      }
   }

   public void initGui() {
      this.isClosing = false;
      this.openTime = System.currentTimeMillis();
      this.scrollY = 0;
      this.targetScrollY = 0;
      this.velocity = 0.0;

      this.guiToggleKey = 0;
      try {
         Module guiModule = Myau.moduleManager.getModule(GuiModule.class);
         if (guiModule != null) {
            this.guiToggleKey = guiModule.getKey();
         }
      } catch (Throwable ignored) {
      }

      // If the toggle key is still held from opening, it is ignored until drawScreen sees it
      // released.
      this.ignoreToggleKeyUntilRelease = this.guiToggleKey != 0 && Keyboard.isKeyDown(this.guiToggleKey);

      for (Frame frame : this.frames) {
         frame.syncFromCategory();
         frame.refilter(this.searchQuery);
      }
   }

   public void onLanguageChanged() {
      this.updateSearchHint();
      for (Frame frame : this.frames) {
         frame.refilter(this.searchQuery);
      }
   }

   private void updateSearchHint() {
      String hint = "Search modules...";
      if (this.parent != null && this.parent.getLanguage() == ClickGui.Language.ZH) {
         hint = "搜索模块...";
      }
      this.searchBar.setHintText(hint);
   }

   public void close() {
      // Repeated close calls do not restart the fade timer.
      if (this.isClosing) return;
      this.isClosing = true;
      this.openTime = System.currentTimeMillis();
   }

   public void drawScreen(int mouseX, int mouseY, float partialTicks) {
      // Stop ignoring the toggle key once it has been released.
      if (this.ignoreToggleKeyUntilRelease && this.guiToggleKey != 0 && !Keyboard.isKeyDown(this.guiToggleKey)) {
         this.ignoreToggleKeyUntilRelease = false;
      }
      this.updateScroll();
      if (this.draggingFrame != null) {
         this.draggingFrame.updatePosition(mouseX, mouseY, this.scrollY);
      }

      String query = this.searchBar.getText();
      // Frames are refiltered only when the text changes, not on every frame.
      if (!query.equals(this.searchQuery)) {
         this.searchQuery = query;
         for (Frame frame : this.frames) {
            frame.refilter(this.searchQuery);
         }
      }

      long now = System.currentTimeMillis();
      long elapsed = now - this.openTime;
      // After 250 ms of closing, the call with null ends this screen and nothing more is drawn.
      if (this.isClosing && elapsed > ANIMATION_DURATION) {
         this.mc.func_147108_a(null);
         return;
      }

      for (int i = 0; i < this.frames.size(); i++) {
         // While closing, frames are walked in reverse, so the stagger offsets apply in the
         // opposite order.
         int index = this.isClosing ? this.frames.size() - 1 - i : i;
         Frame frame = this.frames.get(index);
         frame.syncFromCategory();
         // Frame i starts 40 ms after frame i-1; frame 3 starts at 120 ms, so at 245 ms elapsed
         // its progress is (245-120)/250 = 0.5.
         long startTime = i * STAGGER_DELAY;
         float progress = 0.0F;
         if (elapsed >= startTime) {
            progress = Math.min(1.0F, (float) (elapsed - startTime) / ANIMATION_DURATION);
         }

         // While closing, all frames share one fade, so at 100 ms every opacity is 0.6 and the
         // staggered progress is not used.
         float opacity = this.isClosing ? 1.0F - Math.min(1.0F, (float) elapsed / ANIMATION_DURATION) : progress;
         if (opacity > 0.0F) {
            frame.render(mouseX, mouseY, partialTicks, opacity, false, this.scrollY);
         }
      }

      ScaledResolution sr = new ScaledResolution(this.mc);
      // Centres the search bar horizontally; with a scaled width of 480 and a bar width of 140, x
      // is 170.
      this.searchBar.updatePosition(sr.func_78326_a() / 2 - this.searchBar.getWidth() / 2, this.searchBar.getY());
      // Search bar fades in on open and out on close.
      float searchProgress = Math.min(1.0F, (float) elapsed / ANIMATION_DURATION);
      if (this.isClosing) {
         searchProgress = 1.0F - searchProgress;
      }
      this.searchBar.render(mouseX, mouseY, partialTicks, searchProgress);

      // When a module named InvWalk is enabled, the movement key states are copied from the
      // physical keyboard each frame.
      try {
         Module invwalk = Myau.moduleManager.getModule("InvWalk");
         if (invwalk != null && invwalk.isEnabled()) {
            handleInvWalk();
         }
      } catch (Exception ignored) {
      }
   }

   private void handleInvWalk() {
      KeyBinding[] bindings = new KeyBinding[]{
              this.mc.field_71474_y.field_74351_w,
              this.mc.field_71474_y.field_74368_y,
              this.mc.field_71474_y.field_74370_x,
              this.mc.field_71474_y.field_74366_z,
              this.mc.field_71474_y.field_74314_A,
              this.mc.field_71474_y.field_151444_V,
              this.mc.field_71474_y.field_74311_E
      };

      for (KeyBinding binding : bindings) {
         // Sets each binding's pressed state from whether its key is physically down at this
         // moment.
         KeyBinding.func_74510_a(binding.func_151463_i(), Keyboard.isKeyDown(binding.func_151463_i()));
      }
   }

   public void handleMouseInput() {
      if (this.isClosing) return;
      int wheel = Mouse.getDWheel();
      if (wheel != 0) {
         // Each wheel event adds 30 to the velocity; a positive wheel value scrolls up by lowering
         // it.
         this.velocity += wheel > 0 ? -30 : 30;
      }
   }

   public void mouseClicked(int mouseX, int mouseY, int mouseButton) {
      if (this.isClosing) return;

      if (this.searchBar.mouseClicked(mouseX, mouseY, mouseButton)) {
         return;
      }

      // Searches from the topmost frame down; the frame that takes the click becomes the drag
      // target and is moved to the end of the list, so it is drawn on top.
      for (int i = this.frames.size() - 1; i >= 0; i--) {
         Frame frame = this.frames.get(i);
         if (frame.mouseClicked(mouseX, mouseY, mouseButton, this.scrollY)) {
            this.draggingFrame = frame;
            this.frames.remove(i);
            this.frames.add(frame);
            return;
         }
      }
   }

   public void mouseReleased(int mouseX, int mouseY, int mouseButton) {
      if (this.isClosing) return;

      if (this.draggingFrame != null) {
         this.draggingFrame.mouseReleased(mouseX, mouseY, mouseButton, this.scrollY);
         this.draggingFrame = null;
      }

      for (Frame frame : this.frames) {
         frame.mouseReleased(mouseX, mouseY, mouseButton, this.scrollY);
      }
   }

   public void mouseClickMove(int mouseX, int mouseY, int clickedMouseButton) {
      if (this.isClosing) return;
      if (this.draggingFrame != null) {
         this.draggingFrame.updatePosition(mouseX, mouseY, this.scrollY);
      }
   }

   public void keyTyped(char typedChar, int keyCode) {
      if (this.isClosing) return;
      // Keys arriving within 100 ms of opening are dropped.
      if (System.currentTimeMillis() - this.openTime < 100L) return;

      if (this.searchBar.isFocused()) {
         this.searchBar.keyTyped(typedChar, keyCode);
         return;
      }

      boolean anyBinding = false;
      for (Frame frame : this.frames) {
         if (frame.isAnyComponentBinding()) {
            anyBinding = true;
            break;
         }
      }
      // While any component is capturing a key bind, every key goes to the frames, including
      // Escape and the toggle key.
      if (anyBinding) {
         for (Frame frame : this.frames) {
            frame.keyTyped(typedChar, keyCode);
         }
         return;
      }

      // Re-read the GUI module's key in case it was rebound while open.
      int storedKey = 0;
      try {
         Module guiModule = Myau.moduleManager.getModule(GuiModule.class);
         if (guiModule != null) {
            storedKey = guiModule.getKey();
         }
      } catch (Throwable ignored) {
      }
      // If the GUI key was rebound, the new key is ignored until it is released, but only if it is
      // held right now.
      if (storedKey != 0 && storedKey != this.guiToggleKey) {
         this.guiToggleKey = storedKey;
         this.ignoreToggleKeyUntilRelease = Keyboard.isKeyDown(this.guiToggleKey);
      }

      if (keyCode == Keyboard.KEY_ESCAPE) {
         this.close();
         return;
      }

      // The toggle key closes the GUI only after it has been released once since opening.
      if (storedKey != 0 && keyCode == storedKey) {
         if (this.ignoreToggleKeyUntilRelease) return;
         this.close();
         return;
      }

      for (Frame frame : this.frames) {
         frame.keyTyped(typedChar, keyCode);
      }
   }

   private void updateScroll() {
      // Dragging stops all scroll motion, so the frame under the cursor does not move while being
      // dragged.
      if (this.draggingFrame != null) {
         this.velocity = 0.0;
         this.targetScrollY = this.scrollY;
      } else {
         // With velocity 30 from rest: the target becomes 30, velocity drops to 25.5, the delta is
         // 30, and scrollY moves by 4 (4.5 truncated).
         this.targetScrollY += (int) this.velocity;
         this.velocity *= FRICTION;
         int maxScroll = this.getMaxScroll();
         this.targetScrollY = Math.max(0, Math.min(this.targetScrollY, maxScroll));
         int scrollDelta = this.targetScrollY - this.scrollY;
         // The int cast truncates toward zero, so small deltas produce no movement until the snap
         // below applies.
         this.scrollY += (int) (scrollDelta * SNAP_STRENGTH);
         if (Math.abs(this.velocity) < 0.5) {
            this.velocity = 0.0;
         }

         // Once the 15% step truncates to nothing (a distance under 7), scrollY snaps to the
         // target instead of stopping short of it.
         if (Math.abs(scrollDelta * SNAP_STRENGTH) < 1.0 && Math.abs(this.velocity) < 0.5) {
            this.scrollY = this.targetScrollY;
         }
      }
   }

   /**
    * For a lowest frame bottom at 400 on a 300-high screen this returns 120, which leaves a
    * 20-pixel margin; it never goes below 0.
    */
   private int getMaxScroll() {
      int maxY = 0;
      for (Frame frame : this.frames) {
         int bottom = frame.getY() + frame.getTotalHeight();
         if (bottom > maxY) {
            maxY = bottom;
         }
      }
      int screenH = new ScaledResolution(this.mc).func_78328_b();
      return Math.max(0, maxY - screenH + 20);
   }
}
