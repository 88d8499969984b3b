// Stand-in for Minecraft 1.8.9's NetworkPlayerInfo: one entry of the tab list.
package net.minecraft.client.network;

import com.mojang.authlib.GameProfile;

public class NetworkPlayerInfo {
    private final GameProfile profile;

    public NetworkPlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    /** getGameProfile */
    public GameProfile func_178845_a() {
        return this.profile;
    }
}
