// Stand-in for Minecraft 1.8.9's GuiMultiplayer: picks a server and joins it.
package net.minecraft.client.gui;

import java.io.IOException;

public class GuiMultiplayer extends GuiScreen {
    private final GuiScreen parent;

    public GuiMultiplayer(GuiScreen parent) {
        this.parent = parent;
    }

    @Override
    public void func_73866_w_() {
        this.field_146292_n.add(new GuiButton(1, this.field_146294_l / 2 - 154, this.field_146295_m - 52, 150, 20, "Join Server"));
        this.field_146292_n.add(new GuiButton(0, this.field_146294_l / 2 + 4, this.field_146295_m - 52, 150, 20, "Cancel"));
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        if (button.field_146127_k == 1) {
            // Join Server loads a fixed local world in this stub, with no server list, unlike
            // Minecraft, which connects to the selected server.
            this.field_146297_k.loadWorld();
        } else if (button.field_146127_k == 0) {
            this.field_146297_k.func_147108_a(this.parent);
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_73732_a(this.field_146289_q, "Play Multiplayer", this.field_146294_l / 2, 20, 0xFFFFFF);
        this.func_73732_a(this.field_146289_q, "Local Server", this.field_146294_l / 2, 60, 0xFFFFFF);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
}
