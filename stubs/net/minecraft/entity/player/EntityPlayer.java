// Stand-in for Minecraft 1.8.9's EntityPlayer: a player with a name and an inventory.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.Entity;

public class EntityPlayer extends Entity {
    private final GameProfile profile;
    /** inventory */
    public InventoryPlayer field_71071_by = new InventoryPlayer();

    public EntityPlayer(GameProfile profile) {
        this.profile = profile;
    }

    @Override
    public String func_70005_c_() {
        return this.profile.getName();
    }
}
