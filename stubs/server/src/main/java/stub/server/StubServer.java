/*
 * Runs a loopback HTTP proxy that answers every request itself instead of forwarding it. An accept
 * loop hands each socket to a pooled daemon thread. There exchange reads requests with read and
 * answers them with respond, and a CONNECT turns the same socket into a server-side TLS socket and
 * runs the loop again inside it. The TLS key comes from a PKCS12 keystore that keytool makes once,
 * which startForApp also sets as the JVM's trust store.
 */
package stub.server;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the app's backend server, on every host the app names. One port on 127.0.0.1 is an
 * HTTP proxy: absolute-form and origin-form requests, and CONNECT tunnels whose TLS it ends itself
 * (certificate from {@code stub.server.keystore}, password changeit). Routes by path only.
 */
public final class StubServer {
    /**
     * Each name here goes into the certificate's subject alternative names, so a TLS client that
     * checks hostnames accepts the stub for it. The keystore is only made when its file is
     * missing, so a change here takes effect only after the old file is deleted.
     */
    private static final String[] HOSTS = {"api.example", "api.demo-host.example", "api.sample.example", "service.example",
            "app.circle.example", "app.sample-host.example", "app.server.example", "app.service-host.example", "app.example",
            "app.service.example", "app.notices.example", "app.photo-server.example", "media-bucket.example",
            "media-bucket.oss.example", "bucket.oss.example", "media-store.example", "oss.example", "*.example",
            "*.oss.example", "localhost"};
    private static StubServer forApp;

    private final Store store = new Store();
    private final Api api = new Api(store);
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> fileTypes = new ConcurrentHashMap<>();
    private final AtomicLong requestIds = new AtomicLong();
    private final Set<String> cleartext = ConcurrentHashMap.newKeySet();
    private final SSLContext tls;
    private final ServerSocket socket;
    private final Path keystore;

    public StubServer(int port) {
        try {
            keystore = Path.of(System.getProperty("stub.server.keystore", "target/stub-server.p12")).toAbsolutePath();
            tls = tls(keystore);
            socket = new ServerSocket(port, 100, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    // closed or a failed accept: the loop condition decides
                }
            }
        });
    }

    /** Starts the server once per class loader on a free port; each call points this JVM's proxy settings at it. */
    public static synchronized StubServer startForApp() {
        if (forApp == null) forApp = new StubServer(0);
        String port = String.valueOf(forApp.port());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", forApp.keystore.toString());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        }
        return forApp;
    }

    /** Starts the server standalone on the port given (default 8080); with "keystore", only makes the keystore. */
    public static void main(String[] args) throws InterruptedException, IOException {
        if (args.length > 0 && args[0].equals("keystore")) {
            tls(Path.of(System.getProperty("stub.server.keystore", "target/stub-server.p12")).toAbsolutePath());
            return;
        }
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        int port = s.port();
        System.out.println("Stub server listening on 127.0.0.1:" + port + ". Start the app's JVM with:");
        System.out.println("  -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort="
                + port + " -Djavax.net.ssl.trustStore=" + s.keystore + " -Djavax.net.ssl.trustStorePassword=changeit");
        System.out.println("Super user: mobile 13800000000, password 123456. SMS codes are printed here.");
        Thread.currentThread().join();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The last SMS code sent to mobile, or null. */
    public String smsCode(String mobile) {
        synchronized (store) {
            return store.smsOutbox.get(mobile);
        }
    }

    /** The API routes asked for over plain HTTP, not through a TLS tunnel. */
    public Set<String> cleartext() {
        return cleartext;
    }

    /** The server's state; hold its lock while reading it. */
    public Store store() {
        return store;
    }

    private static SSLContext tls(Path ks) throws IOException {
        try {
            synchronized (StubServer.class) {
                if (!Files.exists(ks)) createKeystore(ks);
            }
            KeyStore k = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(ks)) {
                k.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(k, "changeit".toCharArray());
            SSLContext c = SSLContext.getInstance("TLS");
            c.init(kmf.getKeyManagers(), null, null);
            return c;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException("stub server keystore " + ks, e);
        }
    }

    /** keytool makes the key pair; its certificate also goes in as a trusted entry, readable without the password. */
    private static void createKeystore(Path ks) throws IOException, InterruptedException {
        Files.createDirectories(ks.getParent());
        Path tmp = ks.resolveSibling(ks.getFileName() + "." + ProcessHandle.current().pid());
        Path pem = Path.of(tmp + ".pem");
        Files.deleteIfExists(tmp);
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String h : HOSTS) san.append(",dns:").append(h);
        keytool(tmp, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stub-server", "-ext", san.toString(), "-keypass", "changeit");
        keytool(tmp, "-exportcert", "-rfc", "-alias", "stub", "-file", pem.toString());
        keytool(tmp, "-importcert", "-noprompt", "-alias", "stub-trusted", "-file", pem.toString());
        Files.delete(pem);
        try {
            Files.move(tmp, ks, StandardCopyOption.ATOMIC_MOVE);
        } catch (FileAlreadyExistsException e) {
            Files.delete(tmp);
        }
    }

    private static void keytool(Path ks, String... args) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>(List.of(
                Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE", "-J-Dkeystore.pkcs12.macAlgorithm=NONE",
                "-keystore", ks.toString(), "-storetype", "PKCS12", "-storepass", "changeit"));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    // ---- HTTP/1.1 on sockets ----

    private record Request(String method, String target, String version, Map<String, String> headers, byte[] body) {
    }

    private void serve(Socket s) {
        try (s) {
            s.setSoTimeout(120_000);
            exchange(s, s.getInputStream(), s.getOutputStream());
        } catch (IOException | RuntimeException e) {
            // the client went away or sent garbage: drop the connection
        }
    }

    /** Serves requests on one connection; a CONNECT switches it to TLS. */
    private void exchange(Socket s, InputStream in, OutputStream out) throws IOException {
        for (Request r; (r = read(in, out)) != null; ) {
            if (r.method.equals("CONNECT")) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                // The tunnel's host, with its port stripped (api.example:443 gives api.example),
                // is passed as the peer host. With autoClose true, closing the TLS socket also
                // closes s.
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, r.target.replaceFirst(":\\d+$", ""), s.getPort(), true);
                ssl.setUseClientMode(false);
                exchange(ssl, new BufferedInputStream(ssl.getInputStream()), ssl.getOutputStream());
                return;
            }
            if (!respond(r, out, s instanceof SSLSocket)) return;
        }
    }

    /** Reads one request; the header part byte by byte, so nothing past it is consumed before a TLS switch. */
    private static Request read(InputStream in, OutputStream out) throws IOException {
        String line = line(in);
        while (line != null && line.isEmpty()) line = line(in);
        if (line == null) return null;
        int a = line.indexOf(' '), b = line.lastIndexOf(' ');
        if (a < 0 || b <= a) throw new IOException("bad request line");
        Map<String, String> h = new HashMap<>();
        for (String x; (x = line(in)) != null && !x.isEmpty(); ) {
            int c = x.indexOf(':');
            if (c > 0) h.put(x.substring(0, c).trim().toLowerCase(), x.substring(c + 1).trim());
        }
        if ("100-continue".equalsIgnoreCase(h.get("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        byte[] body;
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // Chunk sizes are hex: a line "1a" reads 26 bytes, and the loop step then reads the
            // empty line after the chunk data. A size of 0 ends the loop, and the trailer lines
            // are read up to the empty one.
            for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) buf.write(in.readNBytes(n));
            while (!line(in).isEmpty()) ;
            body = buf.toByteArray();
        } else {
            body = in.readNBytes(Integer.parseInt(h.getOrDefault("content-length", "0")));
        }
        return new Request(line.substring(0, a), line.substring(a + 1, b), line.substring(b + 1), h, body);
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; b.write(c)) if (c < 0) return b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
        String s = b.toString(StandardCharsets.UTF_8);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    /** Answers one request; returns whether the connection stays open. */
    private boolean respond(Request r, OutputStream out, boolean tls) throws IOException {
        String path = r.target;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            int slash = path.indexOf('/', path.indexOf("//") + 2);
            path = slash < 0 ? "/" : path.substring(slash);
        }
        Map<String, String> params = new LinkedHashMap<>();
        int q = path.indexOf('?');
        if (q >= 0) {
            form(path.substring(q + 1), params);
            path = path.substring(0, q);
        }
        // Trailing spaces or %20 are cut and repeated slashes collapsed, so /index.php//Api/x%20
        // becomes /index.php/Api/x.
        path = path.replaceAll("(%20|\\s)+$", "").replaceAll("/{2,}", "/");
        String type = r.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) form(new String(r.body, StandardCharsets.UTF_8), params);
        boolean keep = !"close".equalsIgnoreCase(r.headers.get("connection")) && !r.version.equals("HTTP/1.0");
        boolean head = r.method.equals("HEAD");
        if (r.method.equals("PUT")) {
            files.put(path, r.body);
            fileTypes.put(path, type.isEmpty() ? "application/octet-stream" : type);
            String md5;
            try {
                md5 = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(r.body));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            return send(out, 200, "text/plain", new byte[0], keep, head, "ETag: \"" + md5 + "\"",
                    "x-oss-request-id: " + String.format("%024X", requestIds.incrementAndGet()));
        }
        int k = path.indexOf("/index.php");
        if (k >= 0 || path.equals("/")) {
            // k + 10 skips the ten characters of /index.php, so /index.php/Api/User/login gives
            // the route Api/User/login, which reaches api.handle as User/login.
            String route = k < 0 ? "" : path.substring(k + 10).replaceFirst("^/", "");
            String[] page = route.split("/");
            if (route.matches("(Api/LoginApi/getArticleInfo|Home/Index/fingerpost|Home/Index/notification)/id/\\d+")) {
                String html = api.page(page[2].equals("notification") ? "notification" : "article", Integer.parseInt(page[4]));
                return send(out, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "<html><body>页面不存在</body></html>" : html).getBytes(StandardCharsets.UTF_8), keep, head);
            }
            if (!tls && route.startsWith("Api/")) cleartext.add(route);
            String json = route.isEmpty() ? "{\"status\":1,\"info\":\"ok\",\"data\":[]}"
                    : route.startsWith("Api/") ? api.handle(route.substring(4), params) : null;
            return send(out, json == null ? 404 : 200, "application/json; charset=utf-8",
                    (json == null ? "{\"status\":0,\"info\":\"接口不存在\"}" : json).getBytes(StandardCharsets.UTF_8), keep, head);
        }
        byte[] data = files.get(path);
        if (data != null) return send(out, 200, fileTypes.get(path), data, keep, head);
        boolean ours;
        synchronized (store) {
            ours = store.pictures.contains(path);
        }
        if (ours) return send(out, 200, "image/png", png(path), keep, head);
        // the update that getVersion's version_link offers: a placeholder file, not a real APK
        if (path.endsWith(".apk")) return send(out, 200, "application/vnd.android.package-archive", "stand-in update".getBytes(StandardCharsets.UTF_8), keep, head);
        return send(out, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8), keep, head);
    }

    private static void form(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int e = pair.indexOf('=');
            into.put(URLDecoder.decode(e < 0 ? pair : pair.substring(0, e), StandardCharsets.UTF_8),
                    e < 0 ? "" : URLDecoder.decode(pair.substring(e + 1), StandardCharsets.UTF_8));
        }
    }

    private static boolean send(OutputStream out, int code, String type, byte[] body, boolean keep, boolean head,
                                String... extra) throws IOException {
        StringBuilder h = new StringBuilder("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\n");
        h.append("Content-Type: ").append(type).append("\r\nContent-Length: ").append(body.length)
                .append("\r\nConnection: ").append(keep ? "keep-alive" : "close").append("\r\n");
        for (String x : extra) h.append(x).append("\r\n");
        out.write(h.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        if (!head) out.write(body);
        out.flush();
        return keep;
    }

    /** A small solid-colour PNG, its colour picked from the path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        // Setting the top bit of each channel and keeping the low seven bits from the hash puts
        // every channel between 128 and 255. The colour is therefore light, and the same path
        // always gives the same colour.
        int rgb = 0x808080 | path.hashCode() & 0x7f7f7f;
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }
}
