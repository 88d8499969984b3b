/*
 * On each PRE tick while logged in, refreshes the local user's data every 60 s and checks whether
 * the Minecraft name changed. Once a player and connection exist, every 5 s it also collects the
 * tab-list names, minus the local player, and passes them to RemoteUserManager.refreshUsers. Both
 * timestamps start at 0, so the first qualifying tick triggers each action at once.
 */
package myau.auth;

import java.util.ArrayList;
import java.util.List;

import myau.event.EventTarget;
import myau.event.types.EventType;
import myau.events.TickEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetworkPlayerInfo;

public class RemoteProfileSync {
    private static final long SYNC_INTERVAL_MS = 5000L;
    private static final long LOCAL_REFRESH_MS = 60000L;
    private long lastSyncAt;
    private long lastLocalRefreshAt;

    @EventTarget
    public void onTick(TickEvent event) {
        if (event.getType() != EventType.PRE) {
            return;
        }
        if (!ClientAuth.isLoggedIn()) {
            return;
        }
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null) {
            return;
        }

        long now = System.currentTimeMillis();
        if (now - lastLocalRefreshAt >= LOCAL_REFRESH_MS) {
            lastLocalRefreshAt = now;
            ClientAuth.refreshCurrentUserAsync();
        }
        // Runs every tick before the player/connection check, so it doesn't depend on being in a
        // world.
        ClientAuth.syncMcNameIfChanged();

        if (mc.field_71439_g == null || mc.func_147114_u() == null) {
            return;
        }
        // lastSyncAt is only updated past the world check, so the 5 s gate counts from the last
        // sync actually sent.
        if (now - lastSyncAt < SYNC_INTERVAL_MS) {
            return;
        }
        lastSyncAt = now;

        List<String> names = new ArrayList<>();
        for (NetworkPlayerInfo info : mc.func_147114_u().func_175106_d()) {
            // Entries without a profile, blank names and the local player's own name are skipped.
            if (info == null || info.func_178845_a() == null) {
                continue;
            }
            String name = info.func_178845_a().getName();
            if (name == null || name.isEmpty()) {
                continue;
            }
            if (mc.field_71439_g != null && name.equals(mc.field_71439_g.func_70005_c_())) {
                continue;
            }
            names.add(name);
        }
        // An empty list is not sent.
        if (!names.isEmpty()) {
            RemoteUserManager.refreshUsers(names);
        }
    }
}
