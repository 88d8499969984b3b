// Stand-in for Minecraft 1.8.9's IChatComponent: a chat message.
package net.minecraft.util;

public interface IChatComponent {
    /** getUnformattedText */
    String func_150260_c();
}
