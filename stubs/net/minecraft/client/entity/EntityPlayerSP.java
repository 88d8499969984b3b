// Stand-in for Minecraft 1.8.9's EntityPlayerSP: the local player, its movement and chat.
package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.IChatComponent;

public class EntityPlayerSP extends EntityPlayer {
    private final Minecraft mc;
    /** moveForward: 1 forward, -1 back. */
    public float field_70701_bs;
    /** moveStrafing: 1 left, -1 right. */
    public float field_70702_br;

    public EntityPlayerSP(Minecraft mc, GameProfile profile) {
        super(profile);
        this.mc = mc;
    }

    /** sendChatMessage: sent to the server. */
    public void func_71165_d(String message) {
        this.mc.getSentMessages().add(message);
    }

    /** addChatMessage: shown to the player. */
    public void func_145747_a(IChatComponent component) {
        this.mc.getChatLines().add(component.func_150260_c());
    }
}
