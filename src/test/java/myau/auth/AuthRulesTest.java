/*
 * Tests the auth rules against the SignInStandIn server and, for the profile checks, a throwaway
 * loopback HttpServer that returns fixed replies. The tests cover URL resolution against
 * myau.auth.url, the messages for refusals and for an unreachable server, the checks
 * ClientAuth.login applies to a returned profile, the HWID format, and the field fallbacks in
 * UserProfile.fromJson. Tests that repoint myau.auth.url depend on the setup below running again
 * afterwards.
 */
package myau.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules the sign-in rests on: addresses, server errors, profile checks, HWID and profiles. */
class AuthRulesTest {
    /**
     * This runs both before and after each test, so a test that repointed myau.auth.url is
     * followed by a fresh start().
     */
    @BeforeEach
    @AfterEach
    void pointAtTheStandIn() throws Exception {
        SignInStandIn.start();
    }

    @Test
    void resolveUrlKeepsAbsoluteUrlsAndResolvesRelativeOnes() {
        // The base ends in a slash, but a path with or without a leading slash still resolves to
        // exactly one slash. A scheme in any letter case counts as absolute, and null or blank
        // input gives "".
        System.setProperty("myau.auth.url", "http://127.0.0.1:1234/");
        assertEquals("http://127.0.0.1:1234/files/a.png", AuthConfig.resolveUrl("/files/a.png"));
        assertEquals("http://127.0.0.1:1234/files/a.png", AuthConfig.resolveUrl("files/a.png"));
        assertEquals("https://skins.test/a.png", AuthConfig.resolveUrl("https://skins.test/a.png"));
        assertEquals("HTTP://skins.test/a.png", AuthConfig.resolveUrl("HTTP://skins.test/a.png"));
        assertEquals("", AuthConfig.resolveUrl(null));
        assertEquals("", AuthConfig.resolveUrl("  "));
    }

    @Test
    void serverErrorsAndAnUnreachableServer() throws Exception {
        AuthException refused = assertThrows(AuthException.class, () -> AuthApi.login("alice", "pw", "h", "Steve"));
        assertEquals("Sign-in refused: this server accepts no logins.", refused.getMessage());
        assertEquals("User not found.", assertThrows(AuthException.class, () -> AuthApi.fetchProfileFresh("nobody")).getMessage());
        assertNull(AuthApi.fetchProfile("nobody"));

        int closedPort;
        // This binds a free loopback port and closes it at once, so nothing is listening there for
        // the connection attempt below.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("myau.auth.url", "http://127.0.0.1:" + closedPort);
        assertEquals("Cannot reach the sign-in server.",
            assertThrows(AuthException.class, () -> AuthApi.login("alice", "pw", "h", "Steve")).getMessage());
        // fetchProfile returns null for an unreachable server as well, instead of throwing.
        assertNull(AuthApi.fetchProfile("bob"));
    }

    @Test
    void loginRefusesProfilesThatFailTheChecks() throws Exception {
        // The real HWID is read so that the replies below can carry a matching value where a case
        // needs one.
        String hwid = ClientAuth.getOrCreateHwid();
        // One-element arrays let the handler lambda see the status and body each case sets before
        // it calls login.
        String[] reply = new String[1];
        int[] status = new int[1];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/auth/login", exchange -> {
            byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status[0], body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            System.setProperty("myau.auth.url", "http://127.0.0.1:" + server.getAddress().getPort());
            // Each case holds a status, a reply body and the expected message. The cases show
            // that: a 403 passes the server's own message through; the ban reason is appended; a
            // BANNED status is reported even without any HWID, so the ban check comes first; a
            // missing HWID and an upper-cased HWID fail differently, so the comparison is
            // case-sensitive; and a missing id fails even with a matching HWID.
            String[][] cases = {
                {"403", "{\"message\":\"Too many attempts.\"}", "Too many attempts."},
                {"200", "{\"id\":1,\"username\":\"a\",\"isBanned\":true,\"bannedReason\":\"cheating\",\"hwid\":\"" + hwid + "\"}", "Account is banned: cheating"},
                {"200", "{\"id\":1,\"username\":\"a\",\"status\":\"BANNED\"}", "Account is banned."},
                {"200", "{\"id\":1,\"username\":\"a\",\"status\":\"SUSPENDED\",\"hwid\":\"" + hwid + "\"}", "Account status is not active."},
                {"200", "{\"id\":1,\"username\":\"a\",\"status\":\"ACTIVE\"}", "HWID is not bound. Bind it in the web dashboard."},
                {"200", "{\"id\":1,\"username\":\"a\",\"hwid\":\"" + hwid.toUpperCase() + "\"}", "HWID mismatch. Update it in the web dashboard."},
                {"200", "{\"username\":\"a\",\"hwid\":\"" + hwid + "\"}", "Invalid user data from server."},
            };
            for (String[] c : cases) {
                status[0] = Integer.parseInt(c[0]);
                reply[0] = c[1];
                // The reply body is the assertion message, so a failure names the case that broke.
                assertEquals(c[2], assertThrows(AuthException.class, () -> ClientAuth.login("a", "pw")).getMessage(), c[1]);
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    void hardwareIdIsSixteenGroupsOfFourLowercaseHex() throws Exception {
        String hwid = HardwareId.get();
        // The HWID must be 16 groups of four lowercase hex digits joined by hyphens, and a second
        // call must return the same value.
        assertTrue(hwid.matches("[0-9a-f]{4}(-[0-9a-f]{4}){15}"), hwid);
        assertEquals(hwid, HardwareId.get());
    }

    @Test
    void profileFallsBackToUidRoleUserAndMcName() {
        // Without id, the value of uid is used. The role defaults to "user" and a missing username
        // becomes "".
        UserProfile fallback = UserProfile.fromJson(parse("{\"uid\":5,\"mc_name\":\"Steve\"}"));
        assertEquals(5, fallback.getId());
        assertEquals("user", fallback.getRole());
        assertEquals("Steve", fallback.getMcName());
        assertEquals("", fallback.getUsername());
        // When both keys are present, id wins over uid and mcName wins over mc_name.
        UserProfile both = UserProfile.fromJson(parse("{\"id\":3,\"uid\":5,\"mcName\":\"Alex\",\"mc_name\":\"Steve\"}"));
        assertEquals(3, both.getId());
        assertEquals("Alex", both.getMcName());
    }

    private static JsonObject parse(String json) {
        return new JsonParser().parse(json).getAsJsonObject();
    }
}
