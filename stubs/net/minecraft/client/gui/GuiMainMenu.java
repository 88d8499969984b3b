// Stand-in for Minecraft 1.8.9's GuiMainMenu: the title screen.
package net.minecraft.client.gui;

import java.io.IOException;

public class GuiMainMenu extends GuiScreen {
    @Override
    public void func_73866_w_() {
        int x = this.field_146294_l / 2 - 100;
        int y = this.field_146295_m / 4 + 48;
        this.field_146292_n.add(new GuiButton(1, x, y, 200, 20, "Singleplayer"));
        this.field_146292_n.add(new GuiButton(2, x, y + 24, 200, 20, "Multiplayer"));
        this.field_146292_n.add(new GuiButton(0, x, y + 72, 98, 20, "Options..."));
        this.field_146292_n.add(new GuiButton(4, x + 102, y + 72, 98, 20, "Quit Game"));
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        if (button.field_146127_k == 1) {
            this.field_146297_k.func_147108_a(new GuiSelectWorld(this));
        } else if (button.field_146127_k == 2) {
            this.field_146297_k.func_147108_a(new GuiMultiplayer(this));
        } else if (button.field_146127_k == 0) {
            this.field_146297_k.func_147108_a(new GuiOptions(this, this.field_146297_k.field_71474_y));
        } else if (button.field_146127_k == 4) {
            this.field_146297_k.func_71400_g();
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_73732_a(this.field_146289_q, "Main Menu", this.field_146294_l / 2, this.field_146295_m / 4, 0xFFFFFF);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
}
