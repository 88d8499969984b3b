/*
 * Each public call builds an optional JSON body and passes it to request. request opens one
 * connection per call, writes the body as UTF-8, reads the reply from the input or error stream
 * and disconnects. It turns network errors, non-2xx codes and replies that are not JSON objects
 * into AuthException. login and fetchProfileFresh pass the object to UserProfile.fromJson, while
 * fetchProfile and updateMcName swallow failures. updateMcName needs ClientAuth to hold a
 * signed-in user.
 */
package myau.auth;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.google.common.io.ByteStreams;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * JSON over HTTP to the sign-in server at AuthConfig's base URL:
 * POST /api/auth/login, GET /api/users/{name}, POST /api/account/mc-name.
 * A server's {"error": ...} or {"message": ...} becomes the AuthException's message.
 */
public final class AuthApi {
    /**
     * Applied to connecting and to reading separately, so a silent server can hold a call for
     * longer than ten seconds in total.
     */
    private static final int TIMEOUT_MS = 10000;

    private AuthApi() {
    }

    public static UserProfile login(String username, String password, String hwid, String mcName) throws AuthException {
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        body.addProperty("password", password);
        body.addProperty("hwid", hwid);
        body.addProperty("mcName", mcName);
        return UserProfile.fromJson(request("POST", "/api/auth/login", body));
    }

    /**
     * Asks the server (never an HTTP cache) and reports every failure as an AuthException.
     */
    public static UserProfile fetchProfileFresh(String name) throws AuthException {
        // The name is trimmed and percent-encoded, so " a b " becomes "/api/users/a%20b".
        return UserProfile.fromJson(request("GET", "/api/users/" + encode(name), null));
    }

    /**
     * Null when the user is unknown or the server cannot be reached.
     */
    public static UserProfile fetchProfile(String name) {
        try {
            return fetchProfileFresh(name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Tells the server the Minecraft name of the signed-in user; failures are ignored.
     */
    public static void updateMcName(String mcName) {
        UserProfile user = ClientAuth.getCurrentUser();
        if (user == null) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("username", user.getUsername());
        body.addProperty("hwid", ClientAuth.getHwid());
        body.addProperty("mcName", mcName);
        try {
            // The reply is discarded; only whether the call threw matters, and that is ignored
            // too.
            request("POST", "/api/account/mc-name", body);
        } catch (AuthException ignored) {
        }
    }

    private static JsonObject request(String method, String path, JsonObject body) throws AuthException {
        int code;
        String text;
        HttpURLConnection connection = null;
        try {
            // With no base URL, resolveUrl returns only the path, such as "/api/auth/login". new
            // URL then throws MalformedURLException, an IOException, which is reported as an
            // unreachable server.
            connection = (HttpURLConnection) new URL(AuthConfig.resolveUrl(path)).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                // setDoOutput has to come before getOutputStream, which is why it sits inside the
                // body branch.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            code = connection.getResponseCode();
            // getInputStream throws for codes of 400 and above, so the error stream is read
            // instead and the server's message can be recovered; a missing error body reads as "".
            InputStream stream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            text = stream == null ? "" : new String(ByteStreams.toByteArray(stream), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AuthException("Cannot reach the sign-in server.", e);
        } finally {
            if (connection != null) {
                // Runs after the body has been read into text, so closing cannot cut the reply
                // short.
                connection.disconnect();
            }
        }

        // The body is parsed even for error codes so that readMessage can use it.
        JsonObject json = parseObject(text);
        // For example, a 404 with {"error":"x"} throws "x", and a 500 with an HTML body throws
        // "Sign-in server error (HTTP 500).".
        if (code < 200 || code >= 300) {
            String message = json == null ? null : readMessage(json);
            throw new AuthException(message != null ? message : "Sign-in server error (HTTP " + code + ").");
        }
        // A 2xx reply with an empty or non-object body is rejected as well.
        if (json == null) {
            throw new AuthException("Invalid response from the sign-in server.");
        }
        return json;
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement element = new JsonParser().parse(text);
            // A JSON array or a bare value counts as no object, the same as text that fails to
            // parse.
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String readMessage(JsonObject json) {
        // "error" is checked before "message"; the first non-empty primitive wins, and numbers are
        // returned as their text.
        for (String key : new String[]{"error", "message"}) {
            JsonElement element = json.get(key);
            if (element != null && element.isJsonPrimitive() && !element.getAsString().isEmpty()) {
                return element.getAsString();
            }
        }
        return null;
    }

    private static String encode(String name) {
        try {
            // URLEncoder encodes a space as '+', which is form encoding, so '+' is replaced by %20
            // for a path segment; a literal '+' is already %2B. null becomes "", which gives
            // "/api/users/".
            return URLEncoder.encode(name == null ? "" : name.trim(), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Java platforms are required to support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
