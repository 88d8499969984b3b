package myau.auth;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import myau.GameTestSupport;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import standin.SignInServer;

/**
 * The sign-in stand-in for the tests: started once per JVM on a temp data folder holding the users
 * alice and bob with their images; start() points myau.auth.url at it.
 */
final class SignInStandIn {
    private static SignInServer server;
    private static File dataDir;

    private SignInStandIn() {
    }

    static synchronized String start() throws IOException {
        if (server == null) {
            dataDir = Files.createTempDirectory("signin-data").toFile();
            File files = new File(dataDir, "files");
            writeImage(new File(files, "alice/skin.png"), skin(false));
            writeImage(new File(files, "alice/avatar.png"), new BufferedImage(32, 24, BufferedImage.TYPE_INT_ARGB));
            writeImage(new File(files, "bob/skin.png"), skin(true));
            writeImage(new File(files, "cape.png"), new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB));
            server = SignInServer.start(0, dataDir);
            JsonObject bob = new JsonObject();
            bob.addProperty("id", 8);
            bob.addProperty("username", "bob");
            bob.addProperty("role", "admin");
            bob.addProperty("skinUrl", "/files/bob/skin.png");
            bob.addProperty("capeUrl", "/files/cape.png");
            // Stored as Bob.json: the server finds names without regard to case.
            writeUser("Bob", bob);
        }
        String url = "http://127.0.0.1:" + server.getPort();
        System.setProperty("myau.auth.url", url);
        return url;
    }

    /** Alice as the server and the tests describe her, with the given role. */
    static JsonObject alice(String role) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("id", 7);
        json.addProperty("username", "alice");
        json.addProperty("role", role);
        json.addProperty("status", "ACTIVE");
        json.addProperty("skinUrl", "/files/alice/skin.png");
        json.addProperty("capeUrl", "files/cape.png");
        json.addProperty("avatarUrl", start() + "/files/alice/avatar.png");
        return json;
    }

    /**
     * Written beside the users and moved in, so a server write still running for an earlier test
     * can't interleave with it and leave a broken file.
     */
    static void writeUser(String name, JsonObject json) throws IOException {
        File file = new File(dataDir, "users/" + name + ".json");
        file.getParentFile().mkdirs();
        Path temp = Files.createTempFile(dataDir.toPath(), name, ".tmp");
        Files.write(temp, json.toString().getBytes(StandardCharsets.UTF_8));
        Files.move(temp, file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    static JsonObject readUser(String name) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(dataDir, "users/" + name + ".json").toPath());
        return new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * What lies behind the licence check, as after a new game start: the server holds alice as
     * admin, and the test's profile is handed to completeLogin.
     */
    static void signIn(UserProfile profile) throws Exception {
        writeUser("alice", alice("admin"));
        // The libraries are in place, so the download completeLogin starts has nothing to fetch.
        File libs = new File(GameTestSupport.start().field_71412_D, "Yuzaki");
        for (String name : new String[]{"Xbox.dll", "OpenGL_light.dll", "love.yuzaki/libcef.dll"}) {
            File file = new File(libs, name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[]{1});
        }
        // A new game start: no Minecraft name has been sent yet.
        setField("lastSession", null);
        setField("lastMcName", null);
        ClientAuth.completeLogin(profile);
    }

    /** Runs game ticks and frames until done holds, for at most 10 s. */
    static void tickUntil(BooleanSupplier done, String what) throws InterruptedException {
        Minecraft mc = GameTestSupport.start();
        long deadline = System.currentTimeMillis() + 10000L;
        while (System.currentTimeMillis() < deadline) {
            mc.runTick();
            mc.renderFrame();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20L);
        }
        fail("timed out waiting for: " + what);
    }

    /** The string the last frame drew with exactly this text, or null. */
    static FontRenderer.DrawnString drawn(String text) {
        for (FontRenderer.DrawnString s : FontRenderer.getDrawnStrings()) {
            if (s.text.equals(text)) {
                return s;
            }
        }
        return null;
    }

    private static void setField(String name, Object value) throws Exception {
        GameTestSupport.setField(ClientAuth.class, null, name, value);
    }

    /** A 64x64 skin, opaque everywhere except, when slim, the arm columns 3px-wide arms leave out. */
    private static BufferedImage skin(boolean slim) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, 0xFF336699);
            }
        }
        if (slim) {
            int[][] areas = {{50, 16, 4}, {54, 20, 12}, {42, 48, 4}, {46, 52, 12}};
            for (int[] area : areas) {
                for (int x = area[0]; x < area[0] + 2; x++) {
                    for (int y = area[1]; y < area[1] + area[2]; y++) {
                        image.setRGB(x, y, 0);
                    }
                }
            }
        }
        return image;
    }

    private static void writeImage(File file, BufferedImage image) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }
}
