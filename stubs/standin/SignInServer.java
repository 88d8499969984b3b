// Stands in for the sign-in server: refuses every login, serves profiles and files from a data folder.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.google.common.io.ByteStreams;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Endpoints on 127.0.0.1:
 * POST /api/auth/login: always 401, no login ever passes;
 * GET /api/users/{name}: dataDir/users/{name}.json, else the user whose stored mcName is name
 * (both case-insensitive), 404 when unknown;
 * POST /api/account/mc-name {username, hwid, mcName}: stores mcName into that user's file;
 * GET /files/...: the files under dataDir/files.
 */
public final class SignInServer {
    private final HttpServer server;
    private final File usersDir;
    private final File filesDir;

    private SignInServer(HttpServer server, File dataDir) {
        this.server = server;
        this.usersDir = new File(dataDir, "users");
        this.filesDir = new File(dataDir, "files");
    }

    public static SignInServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        SignInServer standIn = new SignInServer(server, dataDir);
        server.createContext("/api/auth/login", standIn::login);
        server.createContext("/api/users/", standIn::profile);
        server.createContext("/api/account/mc-name", standIn::mcName);
        server.createContext("/files/", standIn::file);
        server.start();
        return standIn;
    }

    /** Arguments: port (0 = any free one) and the data folder. */
    public static void main(String[] args) throws IOException {
        SignInServer standIn = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Sign-in stand-in on http://127.0.0.1:" + standIn.getPort());
    }

    public int getPort() {
        return this.server.getAddress().getPort();
    }

    private void login(HttpExchange exchange) throws IOException {
        ByteStreams.toByteArray(exchange.getRequestBody());
        sendError(exchange, 401, "Sign-in refused: this server accepts no logins.");
    }

    private void profile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/users/".length());
        File user = findUser(name);
        if (user == null) {
            user = findUserByMcName(name);
        }
        if (user == null) {
            sendError(exchange, 404, "User not found.");
            return;
        }
        send(exchange, 200, "application/json", Files.readAllBytes(user.toPath()));
    }

    private void mcName(HttpExchange exchange) throws IOException {
        String body = new String(ByteStreams.toByteArray(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JsonObject request = new JsonParser().parse(body).getAsJsonObject();
        File user = findUser(request.get("username").getAsString());
        if (user == null) {
            sendError(exchange, 404, "User not found.");
            return;
        }
        JsonObject profile = readJson(user);
        profile.add("mcName", request.get("mcName"));
        Files.write(user.toPath(), profile.toString().getBytes(StandardCharsets.UTF_8));
        send(exchange, 200, "application/json", "{\"ok\":true}".getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        File root = this.filesDir.getCanonicalFile();
        File file = new File(root, exchange.getRequestURI().getPath().substring("/files/".length())).getCanonicalFile();
        if (!file.isFile() || !file.getPath().startsWith(root.getPath() + File.separator)) {
            sendError(exchange, 404, "File not found.");
            return;
        }
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    /** The user's file, matched by name without regard to case, or null. */
    private File findUser(String name) {
        File[] files = this.usersDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().equalsIgnoreCase(name + ".json")) {
                    return file;
                }
            }
        }
        return null;
    }

    /** The user's file whose stored mcName equals the name without regard to case, or null. */
    private File findUserByMcName(String name) throws IOException {
        File[] files = this.usersDir.listFiles();
        if (files != null) {
            for (File file : files) {
                JsonObject profile = readJson(file);
                if (profile.has("mcName") && profile.get("mcName").getAsString().equalsIgnoreCase(name)) {
                    return file;
                }
            }
        }
        return null;
    }

    private static JsonObject readJson(File file) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void sendError(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("error", message);
        send(exchange, code, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
