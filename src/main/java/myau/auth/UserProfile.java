/*
 * Holds one account's details, read from a JSON object and fixed once the object is built.
 * fromJson fetches each field through the lenient getString, getInt and getBoolean helpers. Each
 * helper returns a default when the key is missing, is JSON null, or cannot be converted, so a
 * badly typed field never aborts parsing. withMcName builds a copy that differs only in the
 * in-game name. The getters return the stored values as they are.
 */
package myau.auth;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class UserProfile {
    private final int id;
    private final String username;
    private final String role;
    private final String mcName;
    private final String status;
    private final boolean banned;
    private final boolean muted;
    private final boolean invitesDisabled;
    private final String bannedReason;
    private final String hwid;
    private final int hwidRemaining;
    private final String skinUrl;
    private final String capeUrl;
    private final String avatarUrl;
    private final String skinUpdatedAt;
    private final String capeUpdatedAt;

    /**
     * Private, so instances come only from fromJson or withMcName.
     */
    private UserProfile(int id, String username, String role, String mcName, String status,
                        boolean banned, boolean muted, boolean invitesDisabled,
                        String bannedReason, String hwid, int hwidRemaining,
                        String skinUrl, String capeUrl, String avatarUrl,
                        String skinUpdatedAt, String capeUpdatedAt) {
        this.id = id;
        this.username = username;
        this.role = role;
        this.mcName = mcName;
        this.status = status;
        this.banned = banned;
        this.muted = muted;
        this.invitesDisabled = invitesDisabled;
        this.bannedReason = bannedReason;
        this.hwid = hwid;
        this.hwidRemaining = hwidRemaining;
        this.skinUrl = skinUrl;
        this.capeUrl = capeUrl;
        this.avatarUrl = avatarUrl;
        this.skinUpdatedAt = skinUpdatedAt;
        this.capeUpdatedAt = capeUpdatedAt;
    }

    public static UserProfile fromJson(JsonObject json) {
        // Falls back to the "uid" key and then to 0. The inner lookup runs even when "id" is
        // present, because arguments are evaluated first.
        int id = getInt(json, "id", getInt(json, "uid", 0));
        String username = getString(json, "username", "");
        // Role is the only string with a non-empty default.
        String role = getString(json, "role", "user");
        // Accepts both key spellings, camelCase first. For example {"mc_name":"Steve"} yields
        // "Steve", but an "mcName" of "Alex" in the same object would win.
        String mcName = getString(json, "mcName", getString(json, "mc_name", ""));
        String status = getString(json, "status", "");
        boolean banned = getBoolean(json, "isBanned", false);
        boolean muted = getBoolean(json, "isMuted", false);
        boolean invitesDisabled = getBoolean(json, "invitesDisabled", false);
        String bannedReason = getString(json, "bannedReason", "");
        String hwid = getString(json, "hwid", "");
        int hwidRemaining = getInt(json, "hwidRemaining", 0);
        String skinUrl = getString(json, "skinUrl", "");
        String capeUrl = getString(json, "capeUrl", "");
        String avatarUrl = getString(json, "avatarUrl", "");
        String skinUpdatedAt = getString(json, "skinUpdatedAt", "");
        String capeUpdatedAt = getString(json, "capeUpdatedAt", "");

        return new UserProfile(id, username, role, mcName, status, banned, muted,
            invitesDisabled, bannedReason, hwid, hwidRemaining, skinUrl, capeUrl,
            avatarUrl, skinUpdatedAt, capeUpdatedAt);
    }

    /**
     * Returns null for a null profile. A blank name, or one equal to the current name after
     * trimming, returns the same instance. For example "  Steve " applied to "Steve" changes
     * nothing, so callers can detect a change by reference.
     */
    public static UserProfile withMcName(UserProfile profile, String mcName) {
        if (profile == null) {
            return null;
        }
        String resolved = mcName == null ? "" : mcName.trim();
        if (resolved.isEmpty() || resolved.equals(profile.mcName)) {
            return profile;
        }
        return new UserProfile(profile.id, profile.username, profile.role, resolved, profile.status,
            profile.banned, profile.muted, profile.invitesDisabled, profile.bannedReason, profile.hwid,
            profile.hwidRemaining, profile.skinUrl, profile.capeUrl, profile.avatarUrl,
            profile.skinUpdatedAt, profile.capeUpdatedAt);
    }

    private static String getString(JsonObject json, String key, String def) {
        JsonElement element = json.get(key);
        if (element == null || element.isJsonNull()) {
            return def;
        }
        try {
            // Numbers and booleans come back as their text, so 42 gives "42". A JSON object throws
            // and falls back to the default.
            return element.getAsString();
        } catch (Exception ignored) {
            return def;
        }
    }

    private static int getInt(JsonObject json, String key, int def) {
        JsonElement element = json.get(key);
        if (element == null || element.isJsonNull()) {
            return def;
        }
        try {
            // A JSON number is truncated, so 3.7 gives 3. A string must parse as a whole integer:
            // "12" gives 12, but "3.7" throws and returns the default.
            return element.getAsInt();
        } catch (Exception ignored) {
            return def;
        }
    }

    private static boolean getBoolean(JsonObject json, String key, boolean def) {
        JsonElement element = json.get(key);
        if (element == null || element.isJsonNull()) {
            return def;
        }
        try {
            // A string is parsed without throwing, so "true" gives true and "yes" gives false, not
            // the default.
            return element.getAsBoolean();
        } catch (Exception ignored) {
            return def;
        }
    }

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getRole() {
        return role;
    }

    public String getMcName() {
        return mcName;
    }

    public String getStatus() {
        return status;
    }

    public boolean isBanned() {
        return banned;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isInvitesDisabled() {
        return invitesDisabled;
    }

    public String getBannedReason() {
        return bannedReason;
    }

    public String getHwid() {
        return hwid;
    }

    /**
     * A missing or non-numeric value also reads as 0.
     */
    public int getHwidRemaining() {
        return hwidRemaining;
    }

    public String getSkinUrl() {
        return skinUrl;
    }

    public String getCapeUrl() {
        return capeUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * The update stamps are kept as raw text and never parsed here. UserSkinManager compares them
     * only for equality.
     */
    public String getSkinUpdatedAt() {
        return skinUpdatedAt;
    }

    public String getCapeUpdatedAt() {
        return capeUpdatedAt;
    }
}
