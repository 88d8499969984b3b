/*
 * Caches profile data and skin and cape textures for other players by name, fetched through
 * AuthApi on a two-thread daemon pool, and formats role tags from that data. Each getter goes
 * through getEntry, which creates a cache entry on first sight and may start a background fetch in
 * maybeFetch, following the refresh and retry intervals. refreshUsers instead fetches a whole list
 * in one background task, at most once every 5 s. Both fetch paths claim each entry's inFlight
 * flag with compareAndSet, so one name is never fetched twice at once. Getters return what is
 * cached right now, so early calls give null until a fetch completes.
 */
package myau.auth;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

public final class RemoteUserManager {
    /**
     * A successful profile is reused for 5 min, a new attempt waits 30 s after the last one
     * (failed or not), and batches start at most every 5 s.
     */
    private static final long REFRESH_MS = 300000L;
    private static final long RETRY_MS = 30000L;
    private static final long BATCH_REFRESH_MS = 5000L;
    /**
     * Daemon threads, so pending fetches don't keep the JVM alive at exit.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "RemoteProfileLoader");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Keyed by the lower-cased name, so "Steve" and "steve" share one entry, which keeps the
     * spelling of whichever caller created it.
     */
    private static final Map<String, RemoteEntry> CACHE = new ConcurrentHashMap<>();
    private static volatile long lastBatchRefreshAt;
    /**
     * True while a batch task runs; refreshUsers drops calls while it is set.
     */
    private static volatile boolean batchInFlight;

    private RemoteUserManager() {
    }

    public static UserProfile getProfile(String username) {
        RemoteEntry entry = getEntry(username);
        return entry == null ? null : entry.profile;
    }

    public static ResourceLocation getSkinTexture(String username) {
        RemoteEntry entry = getEntry(username);
        return entry == null ? null : entry.skinTexture;
    }

    /**
     * Three outcomes: null when nothing is known yet or no skin was loaded, otherwise "slim" or
     * "default" from the downloaded skin.
     */
    public static String getSkinType(String username) {
        RemoteEntry entry = getEntry(username);
        if (entry == null || entry.skinSlim == null) {
            return null;
        }
        return entry.skinSlim ? "slim" : "default";
    }

    public static ResourceLocation getCapeTexture(String username) {
        RemoteEntry entry = getEntry(username);
        return entry == null ? null : entry.capeTexture;
    }

    public static boolean hasSkin(String username) {
        RemoteEntry entry = getEntry(username);
        return entry != null && entry.skinTexture != null;
    }

    public static boolean hasCape(String username) {
        RemoteEntry entry = getEntry(username);
        return entry != null && entry.capeTexture != null;
    }

    public static String getRolePrefix(String username) {
        return getRolePrefix(username, false);
    }

    public static String getRolePrefix(String username, boolean localized) {
        UserProfile profile = getProfile(username);
        if (profile == null) {
            return "";
        }
        return formatRolePrefix(profile, localized);
    }

    public static String formatRolePrefix(UserProfile profile, boolean localized) {
        if (profile == null) {
            return "";
        }
        return formatRolePrefix(profile.getRole(), profile.getUsername(), localized);
    }

    public static String getRoleLabel(UserProfile profile, boolean localized) {
        if (profile == null) {
            return "";
        }
        return resolveRoleLabel(profile.getRole(), localized);
    }

    public static String getRoleLabel(String role, boolean localized) {
        return resolveRoleLabel(role, localized);
    }

    public static String formatRolePrefix(String role) {
        return formatRolePrefix(role, "", false);
    }

    /**
     * Example: role "admin", username " Bob ", localized false gives "§c[ADMIN - Bob]§r ". An
     * empty or null role gives "", with no color either.
     */
    public static String formatRolePrefix(String role, String username, boolean localized) {
        String label = resolveRoleLabel(role, localized);
        if (label.isEmpty()) {
            return "";
        }
        String trimmedName = username == null ? "" : username.trim();
        StringBuilder builder = new StringBuilder();
        builder.append(resolveRoleColor(role));
        builder.append('[').append(label);
        if (!trimmedName.isEmpty()) {
            builder.append(" - ").append(trimmedName);
        }
        // §r resets Minecraft formatting so text after the tag isn't colored, and the space
        // separates it from what follows.
        builder.append(']').append("§r ");
        return builder.toString();
    }

    private static String resolveRoleLabel(String role, boolean localized) {
        if (role == null || role.isEmpty()) {
            return "";
        }
        // Matching ignores case; the unlocalized path and any unknown role return the role
        // upper-cased, even when localized is true.
        String key = role.toLowerCase(Locale.ROOT);
        if (!localized) {
            return role.toUpperCase(Locale.ROOT);
        }
        switch (key) {
            case "owner":
                return "所有者";
            case "admin":
                return "管理员";
            case "staff":
                return "管理";
            case "mod":
            case "moderator":
                return "版主";
            case "dev":
            case "developer":
                return "开发";
            case "vip":
            case "premium":
                return "会员";
            case "user":
                return "用户";
            default:
                return role.toUpperCase(Locale.ROOT);
        }
    }

    /**
     * Unknown, empty and null roles all get "§f".
     */
    private static String resolveRoleColor(String role) {
        if (role == null || role.isEmpty()) {
            return "§f";
        }
        switch (role.toLowerCase(Locale.ROOT)) {
            case "owner":
            case "admin":
                return "§c";
            case "mod":
            case "moderator":
            case "staff":
                return "§d";
            case "dev":
            case "developer":
                return "§9";
            case "vip":
            case "premium":
                return "§6";
            case "user":
                return "§a";
            default:
                return "§f";
        }
    }

    public static void refreshUsers(List<String> usernames) {
        if (usernames == null || usernames.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        // Calls made while a batch runs, or within 5 s of the last batch start, are dropped, not
        // queued; the caller's next tick tries again.
        if (batchInFlight || now - lastBatchRefreshAt < BATCH_REFRESH_MS) {
            return;
        }
        lastBatchRefreshAt = now;
        // Copied so the caller can reuse or change its list while the task runs.
        final List<String> batch = new ArrayList<>(usernames);
        batchInFlight = true;
        EXECUTOR.execute(() -> {
            try {
                for (String username : batch) {
                    if (username == null || username.trim().isEmpty()) {
                        continue;
                    }
                    RemoteEntry entry = getEntryInternal(username);
                    // Only entries already being fetched are skipped; the batch ignores REFRESH_MS
                    // and RETRY_MS, so every name in it is refetched each time.
                    if (entry == null || !entry.inFlight.compareAndSet(false, true)) {
                        continue;
                    }
                    entry.lastAttemptAt = System.currentTimeMillis();
                    try {
                        UserProfile profile = AuthApi.fetchProfile(entry.username);
                        // A null profile still reaches the finally that clears inFlight, while
                        // lastAttemptAt stays set, so maybeFetch waits RETRY_MS before retrying.
                        if (profile == null) {
                            continue;
                        }
                        entry.profile = profile;
                        entry.lastFetchAt = System.currentTimeMillis();
                        updateTextures(entry, profile);
                    } finally {
                        entry.inFlight.set(false);
                    }
                }
            } finally {
                batchInFlight = false;
            }
        });
    }

    private static RemoteEntry getEntry(String username) {
        RemoteEntry entry = getEntryInternal(username);
        if (entry == null) {
            return null;
        }
        maybeFetch(entry);
        return entry;
    }

    /**
     * Blank names give null; computeIfAbsent creates the entry atomically, so concurrent callers
     * get the same object.
     */
    private static RemoteEntry getEntryInternal(String username) {
        if (username == null || username.trim().isEmpty()) {
            return null;
        }
        String key = username.toLowerCase(Locale.ROOT);
        return CACHE.computeIfAbsent(key, k -> new RemoteEntry(username));
    }

    /**
     * Checks run in order: already fetching, profile fresher than 5 min, last attempt under 30 s
     * ago. Example: a failed attempt at t=0 leaves profile null, so a call at t=20 s returns while
     * one at t=31 s starts a new fetch.
     */
    private static void maybeFetch(RemoteEntry entry) {
        long now = System.currentTimeMillis();
        if (entry.inFlight.get()) {
            return;
        }
        if (entry.profile != null && now - entry.lastFetchAt < REFRESH_MS) {
            return;
        }
        if (now - entry.lastAttemptAt < RETRY_MS) {
            return;
        }
        // Claimed in one step, so the batch worker and this caller can't both start a fetch.
        if (!entry.inFlight.compareAndSet(false, true)) {
            return;
        }
        // Recorded before submitting, so callers arriving while the task waits in the pool still
        // see the retry gate.
        entry.lastAttemptAt = now;
        EXECUTOR.execute(() -> {
            try {
                UserProfile profile = AuthApi.fetchProfile(entry.username);
                if (profile == null) {
                    return;
                }
                entry.profile = profile;
                entry.lastFetchAt = System.currentTimeMillis();
                updateTextures(entry, profile);
            } finally {
                entry.inFlight.set(false);
            }
        });
    }

    /**
     * Skin and cape are handled separately, and each is downloaded only when its resolved URL or
     * update timestamp differs from the stored pair, so an unchanged profile causes no download.
     * Images are fetched on the worker thread, and the texture is created inside the callback
     * handed to Minecraft.func_71410_x().
     */
    private static void updateTextures(RemoteEntry entry, UserProfile profile) {
        String resolvedSkinUrl = AuthConfig.resolveUrl(profile.getSkinUrl());
        String skinUpdatedAt = profile.getSkinUpdatedAt();
        if (!stringEquals(entry.skinUrl, resolvedSkinUrl) || !stringEquals(entry.skinUpdatedAt, skinUpdatedAt)) {
            // URL and timestamp are stored before downloading, so a failed download is not retried
            // until one of them changes; the old texture is cleared instead.
            entry.skinUrl = resolvedSkinUrl;
            entry.skinUpdatedAt = skinUpdatedAt;
            UserSkinManager.SkinImageResult result = UserSkinManager.downloadSkin(resolvedSkinUrl);
            if (result != null && result.getImage() != null) {
                final String textureName = "myau_user_skin_" + sanitizeKey(entry.username);
                Minecraft.func_71410_x().func_152344_a(() -> {
                    entry.skinTexture = UserSkinManager.createTexture(textureName, result.getImage());
                    entry.skinSlim = result.isSlim();
                });
            } else {
                entry.skinTexture = null;
                entry.skinSlim = null;
            }
        }

        String resolvedCapeUrl = AuthConfig.resolveUrl(profile.getCapeUrl());
        String capeUpdatedAt = profile.getCapeUpdatedAt();
        if (!stringEquals(entry.capeUrl, resolvedCapeUrl) || !stringEquals(entry.capeUpdatedAt, capeUpdatedAt)) {
            entry.capeUrl = resolvedCapeUrl;
            entry.capeUpdatedAt = capeUpdatedAt;
            final BufferedImage capeImage = UserSkinManager.downloadImage(resolvedCapeUrl);
            if (capeImage != null) {
                final String textureName = "myau_user_cape_" + sanitizeKey(entry.username);
                Minecraft.func_71410_x().func_152343_a(() -> entry.capeTexture = UserSkinManager.createTexture(textureName, capeImage));
            } else {
                entry.capeTexture = null;
            }
        }
    }

    /**
     * Example: "Bob.Jr" becomes "Bob_Jr", so texture names contain only letters, digits, '_' and
     * '-'.
     */
    private static String sanitizeKey(String value) {
        if (value == null) {
            return "unknown";
        }
        return value.replaceAll("[^a-zA-Z0-9_-]", "_");
    }

    /**
     * Null-safe equality: two nulls count as equal.
     */
    private static boolean stringEquals(String a, String b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    /**
     * Each field is volatile because worker threads write it and getters read it on other threads;
     * inFlight is the claim flag both fetch paths use.
     */
    static final class RemoteEntry {
        private final String username;
        private volatile UserProfile profile;
        private volatile ResourceLocation skinTexture;
        private volatile ResourceLocation capeTexture;
        private volatile String skinUrl;
        private volatile String capeUrl;
        private volatile String skinUpdatedAt;
        private volatile String capeUpdatedAt;
        private volatile Boolean skinSlim;
        /**
         * lastFetchAt moves only on success and lastAttemptAt on every start; both begin at 0, so
         * the first lookup fetches immediately.
         */
        private volatile long lastFetchAt;
        private volatile long lastAttemptAt;
        private final AtomicBoolean inFlight = new AtomicBoolean();

        private RemoteEntry(String username) {
            this.username = username;
        }
    }
}
