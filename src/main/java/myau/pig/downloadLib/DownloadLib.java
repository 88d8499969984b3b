/*
 * Makes sure a set of native library files exists under a folder inside the game directory, and
 * downloads and unpacks a ZIP archive when they are missing. ensurePaths resolves the game
 * directory once and derives three shared static paths from it. checkLocalLibs searches those
 * paths for the required files. If they are missing, downloadAndExtract runs these steps in order:
 * download the archive to ZIP_FILE, extract it into SAVE_DIR, then delete the archive. A Swing
 * dialog shows progress; it is driven only through SwingUtilities.invokeLater and can be turned
 * off with setUiEnabled.
 */
package myau.pig.downloadLib;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class DownloadLib {

    // 配置项
    private static final String DOWNLOAD_URL = "https://libs.example/files/libs.zip";
    // 将会在运行时基于 Minecraft 游戏目录初始化
    private static volatile File SAVE_DIR;
    private static volatile File LIBS_DIR;
    private static volatile File ZIP_FILE;
    /**
     * When false, every dialog helper returns at once and showError prints to stderr instead, so
     * the same pipeline can run headless.
     */
    private static volatile boolean uiEnabled = true; // 是否启用图形用户界面

    /**
     * These three Swing fields are assigned only by createProgressDialog, which runs on the event
     * dispatch thread, and are read by the invokeLater tasks that update or close the dialog.
     */
    private static JDialog progressDialog;
    private static JProgressBar progressBar;
    private static JLabel statusLabel;
    /**
     * Set true either when the local check passes or when the whole download/extract/delete
     * pipeline reaches its end.
     */
    private static boolean downloadCompleted = false;

    /**
     * 检查本地是否已存在所有依赖库文件
     */
    public static boolean checkLocalLibs() {
        // 确保运行时路径已初始化为游戏目录
        ensurePaths();
        // ensurePaths ran just above, so SAVE_DIR is non-null here.
        File saveDir = SAVE_DIR;
        if (!saveDir.exists() || !saveDir.isDirectory()) {
            return false;
        }

        // 检查单个文件
        boolean hasXboxDll = hasFile(saveDir, "Xbox.dll");
        boolean hasOpenglDll = hasFile(saveDir, "OpenGL_light.dll");

        // 检查目录下是否有核心库文件
        boolean hasLibsDir = LIBS_DIR != null && LIBS_DIR.exists() && LIBS_DIR.isDirectory();
        boolean hasCoreLibs = false;
        // One match for any of the four names, found anywhere under LIBS_DIR, is enough; hasFile
        // searches recursively and ignores case.
        if (hasLibsDir) {
            // 检查是否有至少一个核心库文件
            hasCoreLibs = hasFile(LIBS_DIR, "libcef.dll") ||
                         hasFile(LIBS_DIR, "overlay.dll") ||
                         hasFile(LIBS_DIR, "msvcr120.dll") ||
                         hasFile(LIBS_DIR, "MSVCP120.dll");
        }

        // 全部存在才返回true
        boolean allExist = hasXboxDll && hasOpenglDll && hasLibsDir && hasCoreLibs;

        if (allExist) {
            System.out.println("检测到本地已存在所有依赖库文件:");
            if (hasXboxDll) System.out.println("  - Xbox.dll");
            if (hasOpenglDll) System.out.println("  - OpenGL_light.dll");
            if (hasLibsDir) System.out.println("  - love.yuzaki (dir)");
        }

        return allExist;
    }

    // 确保静态路径已被初始化并为规范路径
    private static synchronized void ensurePaths() {
        // The method is synchronized, so concurrent first callers initialize the paths only once;
        // later calls return here at once.
        if (SAVE_DIR != null && LIBS_DIR != null && ZIP_FILE != null) return;
        File gameDir = getGameDir();
        try {
            // Canonicalizing resolves "." and symbolic links; if the filesystem query fails, it
            // falls back to the plain absolute path.
            gameDir = gameDir.getCanonicalFile();
        } catch (IOException e) {
            gameDir = gameDir.getAbsoluteFile();
        }
        // The layout is <gameDir>/Yuzaki, with the library subfolder and libs.zip both directly
        // inside it.
        SAVE_DIR = new File(gameDir, "Yuzaki");
        LIBS_DIR = new File(SAVE_DIR, "love.yuzaki");
        ZIP_FILE = new File(SAVE_DIR, "libs.zip");
        try {
            SAVE_DIR = SAVE_DIR.getCanonicalFile();
            LIBS_DIR = LIBS_DIR.getCanonicalFile();
            ZIP_FILE = ZIP_FILE.getCanonicalFile();
        } catch (IOException e) {
            SAVE_DIR = SAVE_DIR.getAbsoluteFile();
            LIBS_DIR = LIBS_DIR.getAbsoluteFile();
            ZIP_FILE = ZIP_FILE.getAbsoluteFile();
        }
        System.out.println("[DownloadLib] 游戏目录: " + gameDir.getAbsolutePath());
        System.out.println("[DownloadLib] 依赖目录: " + SAVE_DIR.getPath());
    }

    // 异步删除文件（延迟后删除，避免文件句柄占用问题）
    private static void deleteFileAsync(final File file) {
        // The thread waits 2.5 seconds, then runs the retrying deleteFile; it is not marked
        // daemon, so it can keep the JVM alive until it finishes.
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(2500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            deleteFile(file.getPath());
        }, "DownloadLib-DeleteThread");
        t.start();
    }

    // 获取 Minecraft 游戏目录（优先通过反射读取 net.minecraft.client.Minecraft.mcDataDir）
    private static File getGameDir() {
        try {
            // 通过反射获取 Minecraft 实例
            Class<?> mcClass = Class.forName("net.minecraft.client.Minecraft");
            // Both the instance getter and the directory field are looked up reflectively by name;
            // any Throwable, including a missing class, falls through to the user.dir fallback.
            Object mc = mcClass.getMethod("func_71410_x").invoke(null);
            File dir = (File) mcClass.getField("field_71412_D").get(mc);
            if (dir != null) return dir;
        } catch (Throwable ignored) {
        }

        // user.dir 是启动 JVM 的工作目录
        String userDir = System.getProperty("user.dir");
        // A blank or whitespace-only property is skipped rather than turned into a relative File.
        if (userDir != null && !userDir.trim().isEmpty()) {
            return new File(userDir);
        }

        // 最后备选：当前工作目录
        return new File(".").getAbsoluteFile();
    }

    /**
     * 递归检查目录下是否包含指定文件
     */
    private static boolean hasFile(File dir, String targetFileName) {
        // listFiles returns null for a non-directory or on an I/O error, which counts as not
        // found.
        File[] files = dir.listFiles();
        if (files == null) return false;

        for (File file : files) {
            // Depth-first search that stops at the first match and logs the path of the match.
            if (file.isDirectory()) {
                // 递归检查子目录
                if (hasFile(file, targetFileName)) {
                    return true;
                }
            } else {
                // 检查文件名（忽略大小写）
                if (file.getName().equalsIgnoreCase(targetFileName)) {
                    System.out.println("找到文件: " + file.getAbsolutePath());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 创建进度窗口
     */
    private static void createProgressDialog() {
        // Must run on the event dispatch thread; downloadAndExtract calls it from inside
        // invokeLater.
        if (!uiEnabled) return;
        progressDialog = new JDialog();
        progressDialog.setTitle("下载依赖库");
        progressDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        progressDialog.setSize(400, 150);
        progressDialog.setLocationRelativeTo(null);
        // Because the dialog is modal, setVisible blocks the calling event-thread task, while
        // Swing keeps processing later invokeLater updates until the dialog is disposed.
        progressDialog.setModal(true); // 设置为模态对话框
        progressDialog.setResizable(false);

        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        // 标题
        JLabel titleLabel = new JLabel("正在下载依赖库，请稍候...");
        titleLabel.setFont(new Font("微软雅黑", Font.BOLD, 14));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(titleLabel, BorderLayout.NORTH);

        // 进度条
        progressBar = new JProgressBar(0, 100);
        progressBar.setStringPainted(true);
        progressBar.setString("0%");
        progressBar.setPreferredSize(new Dimension(360, 25));
        panel.add(progressBar, BorderLayout.CENTER);

        // 状态标签
        statusLabel = new JLabel("准备下载...");
        statusLabel.setFont(new Font("微软雅黑", Font.PLAIN, 12));
        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(statusLabel, BorderLayout.SOUTH);

        progressDialog.add(panel);
    }

    /**
     * 更新进度
     */
    private static void updateProgress(int percent, String status) {
        if (!uiEnabled) return;
        // Percent and status are captured at call time; the null checks skip the update if the
        // components have not been built yet.
        SwingUtilities.invokeLater(() -> {
            if (progressBar != null) {
                progressBar.setValue(percent);
                progressBar.setString(percent + "%");
            }
            if (statusLabel != null) {
                statusLabel.setText(status);
            }
        });
    }

    /**
     * 关闭进度窗口
     */
    private static void closeProgressDialog() {
        if (!uiEnabled) return;
        SwingUtilities.invokeLater(() -> {
            // Only a visible dialog is disposed; disposing it releases the blocked setVisible call
            // in downloadAndExtract.
            if (progressDialog != null && progressDialog.isVisible()) {
                progressDialog.dispose();
            }
        });
    }

    /**
     * 显示错误对话框
     */
    private static void showError(String message) {
        if (!uiEnabled) {
            System.err.println(message);
            return;
        }
        // A null parent centers the message box on the screen; it is posted asynchronously, so
        // this method returns before the user dismisses it.
        SwingUtilities.invokeLater(() -> {
            JOptionPane.showMessageDialog(null,
                message,
                "下载失败",
                JOptionPane.ERROR_MESSAGE);
        });
    }

    /**
     * 下载文件
     */
    private static boolean downloadFile(String urlString, String savePath, ProgressCallback callback) {
        // Streams the HTTP body straight to savePath in 8 KB chunks and returns false on any
        // exception instead of throwing.
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream fos = null;

        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);

            int responseCode = conn.getResponseCode();
            // Any status other than 200 counts as failure and goes to the catch block.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP 错误: " + responseCode);
            }

            // getContentLength returns -1 when the server sends no length; then no per-chunk
            // progress is reported and the bar jumps to 100 at the end.
            int fileSize = conn.getContentLength();
            in = conn.getInputStream();
            fos = new FileOutputStream(savePath);

            byte[] buffer = new byte[8192];
            int bytesRead;
            long downloadedSize = 0;

            updateProgress(0, "开始下载...");

            while ((bytesRead = in.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
                downloadedSize += bytesRead;

                if (fileSize > 0) {
                    // long arithmetic keeps downloadedSize * 100 from overflowing: for example,
                    // 4096 of 8192 bytes gives 409600 / 8192 = 50.
                    int percent = (int) (downloadedSize * 100 / fileSize);
                    if (callback != null) {
                        callback.onProgress(downloadedSize, fileSize);
                    }
                    updateProgress(percent, "正在下载... (" +
                        formatFileSize(downloadedSize) + " / " +
                        formatFileSize(fileSize) + ")");
                }
            }

            // Reached only after read returns -1, that is, end of stream.
            updateProgress(100, "下载完成!");
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (fos != null) fos.close();
                if (conn != null) conn.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解压ZIP文件
     */
    private static boolean extractZip(String zipPath, String extractTo) {
        // Makes two passes: ZipFile counts the entries for the percentage, then ZipInputStream
        // reads the entries in order and writes them out.
        updateProgress(0, "开始解压...");

        File destDir = new File(extractTo);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        // 使用 ZipFile 计算总 entry 数（一次性打开并关闭）
        int totalEntries = 0;
        // If the archive cannot be opened as a ZIP, the method returns false before anything is
        // written.
        try (ZipFile zipFile = new ZipFile(zipPath)) {
            totalEntries = zipFile.size();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // 使用 ZipInputStream 顺序读取并解压
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)))) {
            int extractedFiles = 0;
            ZipEntry entry;
            // Compared against each entry's canonical path so that ".." segments and links are
            // resolved before the containment test.
            String destDirPath = destDir.getCanonicalPath();

            while ((entry = zis.getNextEntry()) != null) {
                String name = entry.getName();
                File entryFile = new File(extractTo + File.separator + name);
                String entryPath = entryFile.getCanonicalPath();
                // An entry such as "../x" resolves outside destDirPath, throws here and makes the
                // method return false; entries already written before it stay on disk.
                if (!entryPath.equals(destDirPath)
                        && !entryPath.startsWith(destDirPath + File.separator)) {
                    throw new IOException("压缩包条目位于解压目录之外: " + name);
                }

                if (entry.isDirectory()) {
                    entryFile.mkdirs();
                } else {
                    // The canonical path is passed on, so the file is written exactly where the
                    // containment check looked.
                    extractFile(zis, entryPath);
                }

                extractedFiles++;
                // An archive with zero entries uses 1 as the divisor; with 4 entries, after 3 of
                // them the bar shows 3 * 100 / 4 = 75.
                int total = totalEntries > 0 ? totalEntries : 1; // 防止除零
                int percent = (int)((long) extractedFiles * 100 / total);
                updateProgress(percent, "正在解压... (" + extractedFiles + "/" + total + " 文件)");

                zis.closeEntry();
            }

            updateProgress(100, "解压完成!");
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 从ZIP中提取单个文件
     */
    private static void extractFile(ZipInputStream zis, String destPath) throws IOException {
        // Reads from the stream until the current entry ends, because ZipInputStream returns -1 at
        // each entry boundary rather than at end of archive.
        File destFile = new File(destPath);
        File parentDir = destFile.getParentFile();

        // Parent folders are created here because archives may list files without separate
        // directory entries.
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs();
        }

        try (BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(destPath))) {
            byte[] buffer = new byte[2048];
            int bytesRead;

            while ((bytesRead = zis.read(buffer)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }
        }
    }

    /**
     * 删除文件
     */
    private static boolean deleteFile(String path) {
        // The path is canonicalized first so that the existence check, the deletes and the rename
        // all act on the same resolved file.
        File f = new File(path);
        try {
            f = f.getCanonicalFile();
        } catch (IOException e) {
            f = f.getAbsoluteFile();
        }
        // A file that is already missing counts as deleted.
        if (!f.exists()) return true;

        // 多次尝试删除，处理文件占用情况
        final int maxAttempts = 30;
        final long waitMs = 200L;
        // Each pass tries File.delete, then Files.deleteIfExists; if neither throws, the result is
        // whether the file is gone. Only an exception moves on to the rename attempt, and then to
        // a 200 ms sleep and retry, up to 30 passes (about 6 seconds).
        for (int i = 0; i < maxAttempts; i++) {
            try {
                if (f.delete()) return true;
                if (Files.deleteIfExists(f.toPath())) return true;
                return !f.exists();
            } catch (Exception e) {
                // 如果文件仍被占用，尝试重命名，然后再删除
                try {
                    Path p = f.toPath();
                    // The file is renamed to a sibling with the suffix ".deleting", then that
                    // renamed copy is deleted.
                    Path to = p.resolveSibling(p.getFileName().toString() + ".deleting");
                    Files.move(p, to, StandardCopyOption.REPLACE_EXISTING);
                    // 重命名后尝试删除
                    Files.deleteIfExists(to);
                    return !Files.exists(to);
                } catch (Exception ex) {
                    // 最后退化到 sleep 并重试
                    try { Thread.sleep(waitMs); } catch (InterruptedException ie) { Thread.currentThread().interrupt(); break; }
                }
            }
        }
        try {
            // As a last resort, the JVM is asked to remove the file when it shuts down.
            f.deleteOnExit();
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * 格式化文件大小
     */
    private static String formatFileSize(long bytes) {
        // Uses binary units: 1536 gives "1.50 KB" and 5242880 gives "5.00 MB"; the limit 1024 *
        // 1024 * 1024 still fits in an int.
        if (bytes < 1024) return bytes + " B";
        if (bytes < 1024 * 1024) return String.format("%.2f KB", bytes / 1024.0);
        if (bytes < 1024 * 1024 * 1024) return String.format("%.2f MB", bytes / (1024.0 * 1024));
        return String.format("%.2f GB", bytes / (1024.0 * 1024 * 1024));
    }

    /**
     * 下载进度回调接口（可选）
     */
    public interface ProgressCallback {
        /**
         * Receives the bytes written so far and the Content-Length; it is called only when that
         * length is known.
         */
        void onProgress(long downloaded, long total);
    }

    /**
     * 主下载方法
     */
    public static boolean downloadAndExtract() {
        // 确保路径已初始化
        ensurePaths();
        // 首先检查本地是否已存在所有依赖库文件
        if (checkLocalLibs()) {
            System.out.println("检测到本地已存在所有依赖库文件，跳过下载");
            downloadCompleted = true;
            return true;
        }

        // 确保目标目录存在
        File saveDir = SAVE_DIR;
        // The method blocks on network I/O and fixed sleeps, so callers that must not block use
        // downloadAndExtractAsync.
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }

        // 显示进度窗口
        if (uiEnabled) {
            // The dialog is built and shown on the event thread; because it is modal, that task
            // stays inside setVisible until closeProgressDialog disposes the dialog.
            SwingUtilities.invokeLater(() -> {
                createProgressDialog();
                progressDialog.setVisible(true);
            });
        }

        // 给进度窗口一点时间显示
        try {
            // The short pause gives the dialog time to appear; an interrupt is only printed and
            // the interrupt flag is not restored.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        updateProgress(0, "准备下载...");

        // 下载文件
        boolean downloadSuccess = downloadFile(DOWNLOAD_URL, ZIP_FILE.getAbsolutePath(), null);

        // On failure the error box is posted first, then the dialog is closed, and false is
        // returned without touching SAVE_DIR.
        if (!downloadSuccess) {
            updateProgress(0, "下载失败!");
            showError("下载失败，请检查网络连接或联系管理员！");
            closeProgressDialog();
            return false;
        }

        // 给用户一点时间看到下载完成
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 解压文件
        boolean extractSuccess = extractZip(ZIP_FILE.getAbsolutePath(), SAVE_DIR.getAbsolutePath());

        // A failed extraction also removes the downloaded archive, so the next attempt downloads
        // it again.
        if (!extractSuccess) {
            updateProgress(0, "解压失败!");
            showError("解压失败，请重新尝试或联系管理员！");

            // 清理下载的文件
            deleteFile(ZIP_FILE.getAbsolutePath());

            closeProgressDialog();
            return false;
        }

        // 给用户一点时间看到解压完成
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 删除压缩包
        boolean deleted = deleteFile(ZIP_FILE.getPath());
        // If the synchronous delete does not succeed, a background thread retries after a delay
        // while this method goes on.
        if (!deleted) {
            // 如果暂时无法删除（可能有句柄占用），安排异步稍后删除
            deleteFileAsync(ZIP_FILE);
            System.out.println("警告：暂时无法删除压缩包(已安排延迟删除): " + ZIP_FILE.getPath());
        }

        // At this point the archive may still exist, but the pipeline counts as successful.
        updateProgress(100, "全部完成!");

        // 给用户一点时间看到完成状态
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 关闭进度窗口
        closeProgressDialog();

        // 标记下载完成
        downloadCompleted = true;
        return true;
    }

    /**
     * 检查下载是否已完成
     */
    public static boolean isDownloadCompleted() {
        // Reflects only the success paths of downloadAndExtract; it stays false after a failed
        // attempt.
        return downloadCompleted;
    }

    /**
     * 异步下载（非阻塞）
     */
    public static void downloadAndExtractAsync(CompletionCallback callback) {
        // The callback runs on this daemon worker thread, not on the Swing event thread; as a
        // daemon, the thread does not keep the JVM running.
        Thread t = new Thread(() -> {
            boolean result = downloadAndExtract();
            if (callback != null) {
                callback.onComplete(result);
            }
        }, "DownloadLibThread");
        t.setDaemon(true);
        t.start();
    }

    /**
     * 完成回调接口
     */
    public interface CompletionCallback {
        void onComplete(boolean success);
    }

    /**
     * 设置是否启用UI
     */
    public static void setUiEnabled(boolean enabled) {
        // Read each time a dialog helper runs, so it should be set before downloadAndExtract
        // starts to keep the UI consistent.
        uiEnabled = enabled;
    }

}
