// Stands in for the two fixed addresses the mod calls: the libs download host and the ip-api.com lookup.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * A tiny HTTP proxy on 127.0.0.1 that the JVM's http(s).proxyHost/proxyPort point at.
 * <ul>
 * <li>{@code CONNECT libs.example:443}: answers 200, ends TLS itself with the certificate in the
 * key store, then serves {@code GET /files/libs.zip} from the zip folder (404 for anything else,
 * or when the folder has no libs.zip).</li>
 * <li>{@code GET http://ip-api.com/json/...}: answers in ip-api's JSON shape from the ranges file
 * (lines {@code 127.0.0.0/8 JP Japan}), looked up by the caller's address.</li>
 * <li>Any other CONNECT gets 403, any other request 502.</li>
 * </ul>
 * The zip and the ranges file are read on each request.
 */
public class LibsProxy {

    /** Placeholder files, named as DownloadLib.checkLocalLibs looks for them. */
    private static final String[] PLACEHOLDER_ENTRIES = {
        "Xbox.dll", "OpenGL_light.dll", "love.yuzaki/libcef.dll", "love.yuzaki/overlay.dll",
        "love.yuzaki/msvcr120.dll", "love.yuzaki/MSVCP120.dll"
    };

    private final ServerSocket server;
    private final File zipDir;
    private final File rangesFile;
    private final SSLContext ssl;

    private LibsProxy(ServerSocket server, File zipDir, File rangesFile, SSLContext ssl) {
        this.server = server;
        this.zipDir = zipDir;
        this.rangesFile = rangesFile;
        this.ssl = ssl;
    }

    /** Starts listening on 127.0.0.1:port (0 picks a free port). */
    public static LibsProxy start(int port, File zipDir, File rangesFile, File keyStore, char[] password)
            throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        final LibsProxy proxy = new LibsProxy(
            new ServerSocket(port, 50, InetAddress.getLoopbackAddress()), zipDir, rangesFile, ssl);
        Thread accept = new Thread(proxy::acceptLoop, "LibsProxy-accept");
        accept.setDaemon(true);
        accept.start();
        return proxy;
    }

    public int getPort() {
        return this.server.getLocalPort();
    }

    public void stop() throws IOException {
        this.server.close();
    }

    private void acceptLoop() {
        while (!this.server.isClosed()) {
            try {
                final Socket socket = this.server.accept();
                Thread t = new Thread(() -> handle(socket), "LibsProxy-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void handle(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String[] request = readRequestLine(in);
            if (request == null) return;
            if ("CONNECT".equals(request[0])) {
                if (!"libs.example:443".equalsIgnoreCase(request[1])) {
                    respond(out, 403, "Forbidden", "text/plain", "forbidden".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket tls = (SSLSocket) this.ssl.getSocketFactory()
                    .createSocket(s, "libs.example", 443, true);
                tls.setUseClientMode(false);
                try (SSLSocket t = tls) {
                    serveLibs(t.getInputStream(), t.getOutputStream());
                }
                return;
            }
            URI uri = new URI(request[1]);
            if ("GET".equals(request[0]) && "ip-api.com".equalsIgnoreCase(uri.getHost())
                    && uri.getPath() != null && uri.getPath().startsWith("/json")) {
                byte[] json = lookup(s.getInetAddress()).getBytes(StandardCharsets.UTF_8);
                respond(out, 200, "OK", "application/json; charset=utf-8", json);
                return;
            }
            respond(out, 502, "Bad Gateway", "text/plain", "bad gateway".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.err.println("[LibsProxy] " + e);
        }
    }

    /** Serves the request that comes inside the TLS tunnel. */
    private void serveLibs(InputStream in, OutputStream out) throws IOException {
        String[] request = readRequestLine(in);
        if (request == null) return;
        File zip = new File(this.zipDir, "libs.zip");
        if ("GET".equals(request[0]) && "/files/libs.zip".equals(request[1]) && zip.isFile()) {
            respond(out, 200, "OK", "application/zip", Files.readAllBytes(zip.toPath()));
        } else {
            respond(out, 404, "Not Found", "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** ip-api's answer for an address, from the first range of the table that holds it. */
    private String lookup(InetAddress caller) throws IOException {
        byte[] addr = caller.getAddress();
        for (String line : Files.readAllLines(this.rangesFile.toPath(), StandardCharsets.UTF_8)) {
            String[] parts = line.trim().split("\\s+", 3);
            if (parts.length < 3 || parts[0].startsWith("#")) continue;
            String[] cidr = parts[0].split("/");
            byte[] net = InetAddress.getByName(cidr[0]).getAddress();
            int bits = cidr.length > 1 ? Integer.parseInt(cidr[1]) : net.length * 8;
            if (net.length == addr.length && samePrefix(net, addr, bits)) {
                return "{\"status\":\"success\",\"country\":\"" + parts[2]
                    + "\",\"countryCode\":\"" + parts[1] + "\"}";
            }
        }
        return "{\"status\":\"fail\",\"message\":\"reserved range\"}";
    }

    private static boolean samePrefix(byte[] a, byte[] b, int bits) {
        for (int i = 0; i < bits; i++) {
            int mask = 0x80 >> (i % 8);
            if ((a[i / 8] & mask) != (b[i / 8] & mask)) return false;
        }
        return true;
    }

    /** Reads the request line and skips the headers; returns {method, target} or null. */
    private static String[] readRequestLine(InputStream in) throws IOException {
        String first = readLine(in);
        if (first == null) return null;
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            // headers are not needed
        }
        String[] parts = first.split(" ");
        return parts.length < 2 ? null : parts;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') buf.write(c);
        }
        if (c == -1 && buf.size() == 0) return null;
        return new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static void respond(OutputStream out, int code, String reason, String type, byte[] body)
            throws IOException {
        String head = "HTTP/1.1 " + code + " " + reason + "\r\n"
            + "Content-Type: " + type + "\r\n"
            + "Content-Length: " + body.length + "\r\n"
            + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** Writes a libs.zip of small placeholder files. */
    public static void writePlaceholderZip(File zip) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : PLACEHOLDER_ENTRIES) {
                out.putNextEntry(new ZipEntry(name));
                out.write(("placeholder " + name + "\n").getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
    }

    /** Arguments: port zipDir rangesFile keyStore.p12 password. Makes zipDir/libs.zip when missing. */
    public static void main(String[] args) throws Exception {
        if (args.length != 5) {
            System.err.println("usage: LibsProxy <port> <zipDir> <rangesFile> <keyStore.p12> <password>");
            System.exit(2);
        }
        File zipDir = new File(args[1]);
        File zip = new File(zipDir, "libs.zip");
        if (!zip.isFile()) {
            zipDir.mkdirs();
            writePlaceholderZip(zip);
        }
        LibsProxy proxy = start(Integer.parseInt(args[0]), zipDir, new File(args[2]), new File(args[3]),
            args[4].toCharArray());
        System.out.println("LibsProxy listening on 127.0.0.1:" + proxy.getPort());
        Thread.currentThread().join();
    }
}
