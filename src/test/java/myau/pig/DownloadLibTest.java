/*
 * Tests that DownloadLib fetches the library zip from the LibsProxySupport server and extracts it
 * into the Yuzaki folder under the game directory, and that it later skips the download. It also
 * checks the failure paths, the progress dialog and the check of the local files. Before each
 * test, any background download is awaited, the folder is deleted, the dialog is turned off and
 * the server's zip is rewritten. This order stops a download still running from writing into a
 * folder that is being deleted.
 */
package myau.pig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.FutureTask;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import com.google.gson.JsonObject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import myau.GameTestSupport;
import myau.auth.ClientAuth;
import myau.auth.UserProfile;
import myau.pig.downloadLib.DownloadLib;
import net.minecraft.client.Minecraft;
import standin.LibsProxy;

/** DownloadLib against the libs.example stand-in; the libs land in the stand-in game's directory. */
class DownloadLibTest {
    private static LibsProxySupport server;
    private static File gameDir;
    private static File yuzaki;

    @BeforeAll
    static void startServer() throws Exception {
        GameTestSupport.start();
        gameDir = Minecraft.func_71410_x().field_71412_D;
        yuzaki = new File(gameDir, "Yuzaki");
        // The game is started first so that its directory field is set before gameDir reads it.
        server = LibsProxySupport.start();
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.stop();
    }

    @BeforeEach
    void reset() throws Exception {
        // This must come before deleteTree: a download started by an earlier test could otherwise
        // write files while the folder is being removed.
        awaitBackgroundDownloads();
        deleteTree(yuzaki.toPath());
        DownloadLib.setUiEnabled(false);
        // Some tests delete or replace the server's zip, so the placeholder is written again each
        // time.
        LibsProxy.writePlaceholderZip(server.zip);
    }

    @Test
    void downloadsExtractsAndSkipsTheSecondTime() throws Exception {
        assertTrue(DownloadLib.downloadAndExtract());
        assertTrue(new File(yuzaki, "Xbox.dll").isFile());
        assertTrue(new File(yuzaki, "OpenGL_light.dll").isFile());
        assertTrue(new File(yuzaki, "love.yuzaki/libcef.dll").isFile());
        assertFalse(new File(yuzaki, "libs.zip").exists(), "the zip is deleted after extraction");

        // With the zip gone from the server, only a skipped download can succeed.
        Files.delete(server.zip.toPath());
        // No zip is on the server now, so this call can only return true if DownloadLib finds the
        // extracted files and does not download again.
        assertTrue(DownloadLib.downloadAndExtract());
        assertFalse(new File(yuzaki, "libs.zip").exists());
    }

    @Test
    void progressDialogShowsWhileDownloading() throws Exception {
        // The test is skipped rather than failed when there is no display to show a dialog.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        DownloadLib.setUiEnabled(true);
        // The download runs on its own thread, so this thread can poll every 20 ms to see whether
        // the dialog is showing.
        FutureTask<Boolean> task = new FutureTask<>(DownloadLib::downloadAndExtract);
        new Thread(task, "DownloadLibTest-ui").start();
        boolean seen = false;
        while (!task.isDone()) {
            seen |= progressDialogShowing();
            Thread.sleep(20);
        }
        assertTrue(task.get());
        assertTrue(seen, "the progress dialog was shown");
        // An empty task on the Swing event thread runs only after any queued close of the dialog,
        // so the check below sees the final state.
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(progressDialogShowing(), "the progress dialog is closed at the end");
    }

    @Test
    void failedDownloadReportsAndReturnsFalse() throws Exception {
        Files.delete(server.zip.toPath());
        String err = downloadFailing();
        assertTrue(err.contains("下载失败"), err);
        // A failed download leaves no libraries, so the local check must also fail.
        assertFalse(DownloadLib.checkLocalLibs());
    }

    @Test
    void zipEntryOutsideTheFolderIsRefused() throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(server.zip))) {
            out.putNextEntry(new ZipEntry("Xbox.dll"));
            out.closeEntry();
            // "../evil.txt" would resolve to evil.txt in the game directory, one level above
            // Yuzaki. Extraction must refuse this entry.
            out.putNextEntry(new ZipEntry("../evil.txt"));
            out.write("evil".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        File evil = new File(gameDir, "evil.txt");
        try {
            String err = downloadFailing();
            assertTrue(err.contains("解压失败"), err);
            assertFalse(evil.exists(), "nothing is written outside Yuzaki");
            assertFalse(new File(yuzaki, "libs.zip").exists(), "the bad zip is deleted");
        } finally {
            // The file is removed in case extraction did write it, so later runs start without it.
            Files.deleteIfExists(evil.toPath());
        }
    }

    @Test
    void completeLoginDownloadsInTheBackground() throws Exception {
        JsonObject json = new JsonObject();
        json.addProperty("id", 7);
        json.addProperty("username", "libs-tester");
        json.addProperty("status", "ACTIVE");
        try {
            // Completing a login is expected to start a download on a background thread, so the
            // test waits for that thread before looking at the files.
            ClientAuth.completeLogin(UserProfile.fromJson(json));
            awaitBackgroundDownloads();
            assertTrue(new File(yuzaki, "love.yuzaki/libcef.dll").isFile());
            assertFalse(new File(yuzaki, "libs.zip").exists());
        } finally {
            // Signing out in the finally block keeps the logged-in state from reaching other
            // tests.
            GameTestSupport.signOut();
        }
    }

    @Test
    void checkLocalLibsNeedsEveryFile() throws Exception {
        String[] all = {"Xbox.dll", "OpenGL_light.dll", "love.yuzaki/libcef.dll"};
        assertFalse(DownloadLib.checkLocalLibs(), "no folder");
        assertLibs(true, all);
        // As these cases expect, names are found anywhere under Yuzaki and without regard to case.
        // Any .dll inside love.yuzaki counts, even in a subfolder.
        assertLibs(true, "sub/xbox.DLL", "OpenGL_light.dll", "love.yuzaki/bin/MSVCP120.dll");
        assertLibs(false, "OpenGL_light.dll", "love.yuzaki/libcef.dll");
        assertLibs(false, "Xbox.dll", "love.yuzaki/overlay.dll");
        // Fails because the file inside love.yuzaki is not a .dll.
        assertLibs(false, "Xbox.dll", "OpenGL_light.dll", "love.yuzaki/readme.txt");
        // Fails because libcef.dll lies outside love.yuzaki.
        assertLibs(false, "Xbox.dll", "OpenGL_light.dll", "libcef.dll");
    }

    /**
     * Rebuilds Yuzaki with only the given files, each one byte long, so only their names and paths
     * matter to checkLocalLibs.
     */
    private static void assertLibs(boolean expected, String... files) throws IOException {
        deleteTree(yuzaki.toPath());
        for (String name : files) {
            File f = new File(yuzaki, name);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), new byte[]{1});
        }
        assertEquals(expected, DownloadLib.checkLocalLibs(), String.join(", ", files));
    }

    /** Runs a download that must fail and returns what it printed to System.err. */
    private static String downloadFailing() throws Exception {
        PrintStream old = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buf, true, "UTF-8"));
        try {
            assertFalse(DownloadLib.downloadAndExtract());
        } finally {
            System.setErr(old);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean progressDialogShowing() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && "下载依赖库".equals(((JDialog) w).getTitle()) && w.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Waits for downloads started in the background (by completeLogin here or in other tests). */
    private static void awaitBackgroundDownloads() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("DownloadLibThread".equals(t.getName())) {
                // Each join waits at most 60 seconds, so a download that hangs cannot block the
                // tests forever.
                t.join(60000);
            }
        }
    }

    private static void deleteTree(Path root) throws IOException {
        if (!Files.exists(root)) return;
        try (Stream<Path> paths = Files.walk(root)) {
            // Reverse path order visits children before their parent, so each directory is already
            // empty when it is deleted.
            for (Path p : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(p);
            }
        }
    }
}
