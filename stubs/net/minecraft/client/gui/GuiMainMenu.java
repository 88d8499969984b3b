// Stand-in for Minecraft 1.8.9's GuiMainMenu: the title screen, which the mod replaces before it shows.
package net.minecraft.client.gui;

public class GuiMainMenu extends GuiScreen {
}
