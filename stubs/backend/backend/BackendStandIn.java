/*
 * Stand-in for the app's backend servers (the hosts behind ApiClient's and DeepSearchClient's base
 * URLs), which are not to be had here. It is an HTTP server on this machine: each request path is
 * answered with the file that the run's data folder holds for it, and with 404 where the folder holds
 * nothing. It keeps every request (method, path, query, body) for a test to read.
 *
 * A path such as /api/app/common/getInitData.do is looked up as DATA/api/app/common/getInitData.do,
 * then with ".json" and with ".sse" appended. A ".json" file (or a file without either ending) is the
 * whole response body, e.g. the {"code":..,"data":..,"message":..} envelope the app reads; a ".sse"
 * file is sent as a server-sent event stream (text/event-stream), its events written as in the file
 * ("data: ..." lines, a blank line after each event).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public final class BackendStandIn implements Closeable {

    /** One request as the app sent it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        /** The status it was answered with: 200, or 404 where the data folder has nothing. */
        public final int status;

        Request(String method, String path, String query, String body, int status) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.status = status;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body) + " -> " + status;
        }
    }

    /** Where every test sandbox finds the one shared stand-in of the JVM (see shared()). */
    private static final String SHARED = BackendStandIn.class.getName();

    // Kept in JDK types, which all sandboxes share, so that any sandbox's instance can read them.
    private final AtomicReference<Path> data;
    private final HttpServer server;
    /** Each request as {method, path, query, body, status}. */
    private final List<String[]> requests;

    public BackendStandIn(Path data) throws IOException {
        this.data = new AtomicReference<>(data.toAbsolutePath().normalize());
        requests = Collections.synchronizedList(new ArrayList<>());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    @SuppressWarnings("unchecked")
    private BackendStandIn(Object[] shared) {
        server = (HttpServer) shared[0];
        data = (AtomicReference<Path>) shared[1];
        requests = (List<String[]>) shared[2];
    }

    /**
     * The one stand-in of the JVM, started on the first call with the given data folder. The tests
     * run in sandboxes, each with class loaders of its own, and the app reads its base URLs once in
     * each sandbox: every sandbox gets the same server, data folder and requests.
     */
    public static BackendStandIn shared(Path data) throws IOException {
        Properties properties = System.getProperties();
        synchronized (properties) {
            Object[] shared = (Object[]) properties.get(SHARED);
            if (shared == null) {
                BackendStandIn started = new BackendStandIn(data);
                properties.put(SHARED, new Object[]{started.server, started.data, started.requests});
                return started;
            }
            return new BackendStandIn(shared);
        }
    }

    /** http://localhost:PORT/ followed by the given path, e.g. "api/". */
    public String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + "/" + path;
    }

    /** Answers from the given data folder from now on. */
    public void serve(Path data) {
        this.data.set(data.toAbsolutePath().normalize());
    }

    public List<Request> requests() {
        List<Request> list = new ArrayList<>();
        synchronized (requests) {
            for (String[] r : requests) {
                list.add(new Request(r[0], r[1], r[2], r[3], Integer.parseInt(r[4])));
            }
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            in.transferTo(buffer);
            body = buffer.toString(StandardCharsets.UTF_8);
        }
        Path file = find(path);
        requests.add(new String[]{exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), body,
                file == null ? "404" : "200"});
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        boolean events = file.getFileName().toString().endsWith(".sse");
        exchange.getResponseHeaders().set("Content-Type",
                events ? "text/event-stream; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Path find(String path) {
        Path data = this.data.get();
        Path base = data.resolve(path.replaceFirst("^/+", "")).normalize();
        if (!base.startsWith(data)) {
            return null;
        }
        for (String ending : new String[]{"", ".json", ".sse"}) {
            Path candidate = base.resolveSibling(base.getFileName() + ending);
            if (Files.isRegularFile(candidate)) {
                return candidate;
            }
        }
        return null;
    }

    @Override
    public void close() {
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
    }
}
