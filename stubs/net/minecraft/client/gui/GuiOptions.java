// Stand-in for Minecraft 1.8.9's GuiOptions: the options screen (here only "Done").
package net.minecraft.client.gui;

import java.io.IOException;

import net.minecraft.client.settings.GameSettings;

public class GuiOptions extends GuiScreen {
    private final GuiScreen parent;

    /**
     * The settings are ignored in this stub, unlike Minecraft, whose options screen shows and
     * changes them.
     */
    public GuiOptions(GuiScreen parent, GameSettings settings) {
        this.parent = parent;
    }

    @Override
    public void func_73866_w_() {
        this.field_146292_n.add(new GuiButton(200, this.field_146294_l / 2 - 100, this.field_146295_m / 6 + 168, 200, 20, "Done"));
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        if (button.field_146127_k == 200) {
            this.field_146297_k.func_147108_a(this.parent);
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_73732_a(this.field_146289_q, "Options", this.field_146294_l / 2, 15, 0xFFFFFF);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
}
