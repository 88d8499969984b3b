// Stand-in for Forge's AttackEntityEvent: posted when a player attacks an entity.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.Event;

public class AttackEntityEvent extends Event {
    public final EntityPlayer entityPlayer;

    public AttackEntityEvent(EntityPlayer player) {
        this.entityPlayer = player;
    }
}
