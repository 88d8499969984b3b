/*
 * Starts a LibsProxy server on this machine, with a temporary folder holding the library zip and
 * an IP-ranges file. It points this JVM's HTTP and HTTPS proxy properties at the server. It also
 * replaces the default HTTPS socket factory with one that trusts the server's self-signed
 * certificate. The key store for that certificate is made with keytool once per JVM and reused.
 * stop shuts the server down, clears the four proxy properties and puts back the socket factory
 * saved by start.
 */
package myau.pig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import standin.LibsProxy;

/**
 * Starts the stand-in for libs.example and ip-api.com on this machine for one test class, and
 * points this JVM's proxy settings and HTTPS trust at it.
 */
final class LibsProxySupport {
    static final String RANGES = "10.0.0.0/8 US United States\n127.0.0.0/8 JP Japan\n";
    private static final char[] PASSWORD = "libs-test".toCharArray();
    private static File keyStore;

    final File dir;
    /**
     * Tests may replace, rewrite or delete zip and ranges directly to change what the server
     * answers.
     */
    final File zip;
    final File ranges;
    private final LibsProxy proxy;
    private final SSLSocketFactory previousFactory;

    private LibsProxySupport(File dir, LibsProxy proxy, SSLSocketFactory previousFactory) {
        this.dir = dir;
        this.zip = new File(dir, "libs.zip");
        this.ranges = new File(dir, "ranges.txt");
        this.proxy = proxy;
        this.previousFactory = previousFactory;
    }

    static LibsProxySupport start() throws Exception {
        File dir = Files.createTempDirectory("libs-proxy").toFile();
        Files.write(new File(dir, "ranges.txt").toPath(), RANGES.getBytes(StandardCharsets.UTF_8));
        LibsProxy.writePlaceholderZip(new File(dir, "libs.zip"));
        File ks = keyStore();
        // Port 0 lets the server pick a free port, and getPort below reads the port it chose.
        LibsProxy proxy = LibsProxy.start(0, dir, new File(dir, "ranges.txt"), ks, PASSWORD);

        String port = String.valueOf(proxy.getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);

        // Trust the stand-in's self-signed libs.example certificate for HTTPS connections.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            trust.load(in, PASSWORD);
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext ctx = SSLContext.getInstance("TLS");
        // Only trust managers are set here; the key store that signs the server's certificate also
        // serves as the trust store.
        ctx.init(null, tmf.getTrustManagers(), null);
        // The current default factory is kept so that stop can restore it for the rest of the JVM.
        SSLSocketFactory previous = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        return new LibsProxySupport(dir, proxy, previous);
    }

    void stop() throws Exception {
        this.proxy.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(this.previousFactory);
    }

    /** A key store with a self-signed libs.example certificate, made once per JVM with keytool. */
    private static synchronized File keyStore() throws Exception {
        // Synchronized, so parallel test classes cannot both run keytool; the first caller creates
        // the file and later callers reuse it.
        if (keyStore == null) {
            File ks = new File(Files.createTempDirectory("libs-ks").toFile(), "libs.p12");
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            // The certificate names the host in both CN and SAN and is valid for two days, which
            // is long enough for a test run.
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "libs", "-keyalg", "RSA",
                "-dname", "CN=libs.example", "-ext", "SAN=dns:libs.example", "-validity", "2",
                "-keystore", ks.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASSWORD))
                .redirectErrorStream(true).redirectOutput(new File(ks.getParentFile(), "keytool.log")).start();
            // keytool's output goes to keytool.log next to the key store; a non-zero exit points
            // to that folder.
            if (p.waitFor() != 0) {
                throw new IllegalStateException("keytool failed, see " + ks.getParent());
            }
            keyStore = ks;
        }
        return keyStore;
    }
}
