// Back-end stand-in (stubs/server): not the real platform. The HTTP server, its start for runs and tests.
package com.dalvario.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's back-end stand-in: one HTTP server on 127.0.0.1 that answers the endpoints the app's
 * request code calls, from the data it holds ({@link Store}). The app reaches it through the
 * setting {@value #SETTING} (a Java system property, e.g. http://127.0.0.1:8080, read once at
 * start by common.utils.ServerSetting), which maps every server the code names to a mount here.
 * <p>
 * Run alone: {@code java -cp <classes>:gson.jar com.dalvario.stubserver.StubServer [port] [data.json]}
 * (port 0 = any free port; the data file may also come from -Dstub.data). Tests:
 * {@link #startForTests(String)}.
 */
public final class StubServer {
    /** The setting read by the app (common.utils.ServerSetting.PROPERTY). */
    public static final String SETTING = "dalvario.server";
    /** The data file of a run, when not given as an argument. */
    public static final String DATA = "stub.data";

    private static StubServer shared;

    private final Store store = new Store();
    private final Routes routes = new Routes(store);
    private final List<String> requests = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService workers;

    /** Binds 127.0.0.1:port (0 = any free port) and reads the data file (null: none); call {@link #start()}. */
    public StubServer(int port, String dataFile) throws IOException {
        store.load(dataFile);
        registerAreas(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        workers = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(workers);
        http.createContext("/", this::handle);
    }

    /** Each area's routes: one line per area. */
    private static void registerAreas(Routes r) {
        StartRoutes.register(r);
        BookRoutes.register(r);
        AccountRoutes.register(r);
        ForumRoutes.register(r);
        NewsRoutes.register(r);
        LoanRoutes.register(r);
        WealthRoutes.register(r);
        FactoryRoutes.register(r);
        QiniuRoutes.register(r);
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
    }

    /** The value of the setting for this server, e.g. http://127.0.0.1:8080. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** The requests answered so far, as "METHOD /mount/path?query", oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /**
     * For tests: starts one server for the JVM (on a free port, with a daemon dispatcher so the JVM
     * can end), sets the setting to it, and reloads its store from the data file (a path or a class
     * path resource). The setting keeps one value for the JVM: the app reads it once.
     */
    public static synchronized StubServer startForTests(String dataFile) {
        try {
            if (shared == null) {
                final StubServer[] made = new StubServer[1];
                final IOException[] failed = new IOException[1];
                // Threads inherit the daemon flag: started from a daemon thread, the dispatcher is one too.
                Thread starter = new Thread(() -> {
                    try {
                        made[0] = new StubServer(0, null).start();
                    } catch (IOException e) {
                        failed[0] = e;
                    }
                });
                starter.setDaemon(true);
                starter.start();
                starter.join();
                if (failed[0] != null) {
                    throw failed[0];
                }
                shared = made[0];
            }
            shared.store.load(dataFile);
            synchronized (shared) {
                shared.requests.clear();
            }
            System.setProperty(SETTING, shared.url());
            return shared;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in did not start", e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String data = args.length > 1 ? args[1] : System.getProperty(DATA);
        StubServer s = new StubServer(port, data).start();
        System.out.println("back-end stand-in on " + s.url() + " (data: " + data + ")");
        System.out.println("start the app with -D" + SETTING + "=" + s.url());
    }

    // ---------------------------------------------------------------- answering

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = Routes.trim(decode(ex.getRequestURI().getRawPath()));
            int slash = path.indexOf('/');
            String first = slash < 0 ? path : path.substring(0, slash);
            String mount = routes.isMount(first) ? first : "";
            String rest = mount.isEmpty() ? path : slash < 0 ? "" : path.substring(slash + 1);
            Req r = new Req(ex.getRequestMethod(), mount, rest, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders(), ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
            synchronized (this) {
                requests.add(r + (r.query.isEmpty() ? "" : "?" + r.query));
            }
            Routes.Route route = Routes.H5.equals(mount) ? null : routes.find(mount, rest);
            String servedBy = mount.isEmpty() ? routes.mountOf(rest) : mount;
            Answer a;
            Answer.Envelope envelope = route != null ? route.envelope : Answer.Envelope.RESULT;
            if (route == null && (Routes.H5.equals(mount) || isPage(rest))) {
                a = page(r);
            } else if (route == null) {
                System.err.println("[stand-in] no route: " + r);
                a = Answer.notFound(r.toString());
            } else {
                // one request at a time on the store: a handler's reads and writes (read, merge,
                // write back) are not interleaved with another's
                synchronized (store) {
                    Answer refusal = route.open || !routes.checksLogin(servedBy) ? null : routes.accounts.loginRefusal(r);
                    a = refusal != null ? refusal : route.handler.handle(r);
                }
            }
            byte[] out;
            String type;
            if (a.html != null) {
                out = a.html.getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (a.file != null) {
                out = a.file;
                type = "application/zip";
            } else {
                out = envelope.render(a).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            a.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            send(ex, a.http, type, out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The page the store holds for the path ("pages" {path, title, body}), else a plain page naming it. */
    private Answer page(Req r) {
        String full = (r.mount.isEmpty() ? "" : r.mount + "/") + r.path;
        JsonObject p = store.first("pages", "path", r.path);
        String title = p != null && p.has("title") ? p.get("title").getAsString() : "/" + full;
        String body = p != null && p.has("body") ? p.get("body").getAsString()
                : "<h1>" + esc(title) + "</h1><p>" + esc(r.query) + "</p>";
        return Answer.page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body>" + body + "</body></html>");
    }

    private static boolean isPage(String path) {
        return path.isEmpty() || path.endsWith(".html") || path.endsWith(".htm") || path.endsWith(".php");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // Answers change as the app sends data: nothing may be cached (ApiClient has an OkHttp cache).
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
