package myau.auth;

import myau.pig.downloadLib.DownloadLib;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Session;

public final class ClientAuth {
    private static volatile UserProfile currentUser;
    private static volatile String hwid;
    private static volatile String lastMcName;
    private static volatile Session lastSession;

    private ClientAuth() {
    }

    public static boolean isLoggedIn() {
        return currentUser != null;
    }

    /**
     * Validates the profile but does not store it; the caller must pass the result to
     * completeLogin. The HWID is cached in the static field before the request, so later calls
     * reuse it.
     */
    public static UserProfile login(String username, String password) throws AuthException {
        hwid = resolveHwid();
        String mcName = resolveMcName();
        UserProfile profile = AuthApi.login(username, password, hwid, mcName);
        validateProfile(profile, hwid);
        return profile;
    }

    public static void completeLogin(UserProfile profile) {
        if (profile == null) {
            return;
        }
        // Must be set before pushMcNameUpdate, because syncMcNameIfChanged returns early when no
        // user is logged in.
        currentUser = profile;
        UserSkinManager.applyProfile(profile);
        UserAvatarManager.applyProfile(profile);

        DownloadLib.setUiEnabled(false);
        DownloadLib.downloadAndExtractAsync(null);

        pushMcNameUpdate();
        refreshCurrentUserAsync();
    }

    /**
     * Computes the HWID at most once per process while the cached value is non-empty, so hardware
     * changes during a session are not seen.
     */
    private static String resolveHwid() throws AuthException {
        if (hwid == null || hwid.isEmpty()) {
            return HardwareId.get();
        }
        return hwid;
    }

    private static void validateProfile(UserProfile user, String newHwid) throws AuthException {
        if (user == null) {
            throw new AuthException("Missing user profile.");
        }
        if (user.getId() <= 0 || user.getUsername().isEmpty()) {
            throw new AuthException("Invalid user data from server.");
        }
        String status = user.getStatus();
        // Checked before the status rule so a banned account reports its ban reason rather than
        // the generic inactive message.
        if (user.isBanned() || "BANNED".equalsIgnoreCase(status)) {
            String reason = user.getBannedReason();
            if (reason != null && !reason.isEmpty()) {
                throw new AuthException("Account is banned: " + reason);
            }
            throw new AuthException("Account is banned.");
        }
        // An empty status is accepted; any other value except ACTIVE (in any case) is rejected.
        if (!status.isEmpty() && !"ACTIVE".equalsIgnoreCase(status)) {
            throw new AuthException("Account status is not active.");
        }
        String existingHwid = user.getHwid();
        if (existingHwid == null || existingHwid.isEmpty()) {
            throw new AuthException("HWID is not bound. Bind it in the web dashboard.");
        }
        // Exact, case-sensitive comparison against the locally computed hash.
        if (!existingHwid.equals(newHwid)) {
            throw new AuthException("HWID mismatch. Update it in the web dashboard.");
        }
    }

    public static UserProfile getCurrentUser() {
        return currentUser;
    }

    public static void refreshCurrentUserAsync() {
        UserProfile current = currentUser;
        if (current == null) {
            return;
        }
        // Prefer the account username, fall back to the Minecraft name
        String key = current.getUsername();
        if (key == null || key.trim().isEmpty()) {
            key = current.getMcName();
        }
        final String lookupKey = key;
        if (lookupKey == null || lookupKey.trim().isEmpty()) {
            return;
        }
        Thread thread = new Thread(() -> {
            try {
                UserProfile fresh = AuthApi.fetchProfileFresh(lookupKey);
                if (fresh != null) {
                    // Each call starts its own thread, so the refresh that finishes last wins. A
                    // failed or null fetch leaves the current profile as it was.
                    currentUser = fresh;
                    UserSkinManager.applyProfile(fresh);
                    UserAvatarManager.applyProfile(fresh);
                }
            } catch (Exception ignored) {
            }
        }, "UserProfileRefresh");
        thread.setDaemon(true);
        thread.start();
    }

    public static String getHwid() {
        return hwid;
    }

    public static String getOrCreateHwid() throws AuthException {
        hwid = resolveHwid();
        return hwid;
    }

    public static void syncMcNameIfChanged() {
        try {
            if (!isLoggedIn()) {
                return;
            }
            Session session = resolveSession();
            if (session == null) {
                return;
            }
            String mcName = normalizeMcName(session.func_111285_a());
            if (mcName == null) {
                return;
            }
            // Compares by reference, so a new Session object counts as a change even when the name
            // is the same.
            boolean sessionChanged = session != lastSession;
            if (!sessionChanged && mcName.equals(lastMcName)) {
                return;
            }
            // Recorded before the server update runs, so a failed update is not retried until the
            // name or session changes again.
            lastSession = session;
            lastMcName = mcName;
            updateLocalMcName(mcName);
            Thread thread = new Thread(() -> {
                AuthApi.updateMcName(mcName);
                refreshCurrentUserAsync();
            }, "McNameLoginSync");
            thread.setDaemon(true);
            thread.start();
        } catch (Exception ignored) {
        }
    }

    private static void pushMcNameUpdate() {
        syncMcNameIfChanged();
    }

    private static void updateLocalMcName(String mcName) {
        if (mcName == null || mcName.isEmpty()) {
            return;
        }
        UserProfile current = currentUser;
        if (current == null) {
            return;
        }
        UserProfile updated = UserProfile.withMcName(current, mcName);
        // Assigns only when a different instance comes back.
        if (updated != current) {
            currentUser = updated;
        }
    }

    private static Session resolveSession() {
        try {
            Minecraft mc = Minecraft.func_71410_x();
            if (mc == null) {
                return null;
            }
            return mc.func_110432_I();
        } catch (Exception ignored) {
            return null;
        }
    }

    private static String resolveMcName() {
        try {
            Session session = resolveSession();
            if (session == null) {
                return null;
            }
            return normalizeMcName(session.func_111285_a());
        } catch (Exception ignored) {
            return null;
        }
    }

    private static String normalizeMcName(String mcName) {
        if (mcName == null) {
            return null;
        }
        String value = mcName.trim();
        return value.isEmpty() ? null : value;
    }
}
