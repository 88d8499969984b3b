package myau.auth;

import java.util.Locale;

/**
 * Where the sign-in server is. The base URL comes from the system property myau.auth.url alone,
 * read on every call, so it can be changed while the client runs; with none, requests fail as the
 * server cannot be reached.
 */
public final class AuthConfig {
    private static final String URL_PROPERTY = "myau.auth.url";

    private AuthConfig() {
    }

    private static String getBaseUrl() {
        String url = System.getProperty(URL_PROPERTY, "").trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Absolute http(s) URLs are returned as they are; "/files/a.png" and "files/a.png" both become
     * the base URL + "/files/a.png". A null or blank URL gives "".
     */
    public static String resolveUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return "";
        }
        String value = url.trim();
        String lower = value.toLowerCase(Locale.ROOT);
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return value;
        }
        return getBaseUrl() + (value.startsWith("/") ? value : "/" + value);
    }
}
