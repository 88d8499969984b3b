// Stand-in for Minecraft 1.8.9's NetHandlerPlayClient: the connection to the server, with its tab list.
package net.minecraft.client.network;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetHandlerPlayClient {
    private final List<NetworkPlayerInfo> playerInfos = new CopyOnWriteArrayList<>();

    /** getPlayerInfoMap: the players in the tab list. */
    public Collection<NetworkPlayerInfo> func_175106_d() {
        return this.playerInfos;
    }

    /** Stand-in: what the server would send as the tab list. */
    public void setPlayerInfos(Collection<NetworkPlayerInfo> infos) {
        this.playerInfos.clear();
        this.playerInfos.addAll(infos);
    }
}
