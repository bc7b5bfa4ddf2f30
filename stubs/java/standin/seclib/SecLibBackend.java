/*
 * Stands in for the telemetry backend of com.ixvoza.lib.seclibng, which cannot be had here. A small
 * HTTP server on the loopback address that answers what the library asks for and keeps what it sends:
 * GET / is the home doc (the URLs of the three resources below, on this server), GET /settings the
 * settings document it holds, POST /events stores a flushed batch of events (a JSON array),
 * POST /crashes a crash report or handled exception (a JSON object). Gzip bodies are unpacked.
 * GET /events and GET /crashes give back everything stored so far, as one JSON array each; with a
 * data directory every body is also appended, one per line, to events.jsonl or crashes.jsonl there.
 * Each request is logged ("GET /settings") and printed when run alone.
 * Point the library at it with the system property com.ixvoza.lib.seclibng.homedoc_url = getUrl().
 * Alone: java stubs/java/standin/seclib/SecLibBackend.java [port [data-dir [settings-file]]]
 */
package standin.seclib;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public class SecLibBackend {

    /** The library's own defaults, with a dynamic PII rule for network and custom events. */
    public static final String DEFAULT_SETTINGS = "{\"service_start_delay\":30,\"flush_interval_seconds\":30,"
            + "\"flush_event_count\":10,\"no_events_in_flush\":50,\"max_events_in_database\":1000,"
            + "\"max_number_of_events\":3000,\"max_number_of_resets\":10,\"no_user_id_event_age\":28,\"blacklist\":[],"
            + "\"dynamicPII\":{\"eventType\":[\"NETWORK\",\"UI_CUSTOM\"],\"regexPattern\":[\"\\\\d{9,}\"],"
            + "\"maskedString\":\"MASKEDMSISDN\"}}";

    private final int port;
    private final Path dataDir;
    private final String settings;
    /** The elements of every stored event batch, as JSON text without the surrounding brackets. */
    private final List<String> eventBatches = new CopyOnWriteArrayList<>();
    private final List<String> crashes = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private boolean printRequests;
    private HttpServer server;

    /** port 0 picks a free one; dataDir may be null (memory only). */
    public SecLibBackend(int port, Path dataDir, String settings) {
        this.port = port;
        this.dataDir = dataDir;
        this.settings = settings;
    }

    public void start() throws IOException {
        if (dataDir != null) {
            Files.createDirectories(dataDir);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The home doc URL, the value for the library's homedoc_url property. */
    public String getUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** Every stored event, in the order received, as one JSON array. */
    public String getEvents() {
        StringBuilder all = new StringBuilder("[");
        for (String batch : eventBatches) {
            if (all.length() > 1) {
                all.append(',');
            }
            all.append(batch);
        }
        return all.append(']').toString();
    }

    /** Method and path of every request so far, e.g. "GET /settings". */
    public List<String> getRequests() {
        return requests;
    }

    /** Every stored crash report, in the order received, as one JSON array. */
    public String getCrashes() {
        return "[" + String.join(",", crashes) + "]";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            requests.add(method + " " + path);
            if (printRequests) {
                System.out.println(method + " " + path);
            }
            if (method.equals("GET") && path.equals("/")) {
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                send(exchange, 200, "{\"submit_crash_url\":\"" + base + "crashes\",\"submit_event_url\":\"" + base
                        + "events\",\"settings_url\":\"" + base + "settings\"}");
            } else if (method.equals("GET") && path.equals("/settings")) {
                send(exchange, 200, settings);
            } else if (method.equals("GET") && path.equals("/events")) {
                send(exchange, 200, getEvents());
            } else if (method.equals("GET") && path.equals("/crashes")) {
                send(exchange, 200, getCrashes());
            } else if (method.equals("POST") && path.equals("/events")) {
                String body = body(exchange).trim();
                if (!body.startsWith("[") || !body.endsWith("]")) {
                    send(exchange, 400, "{\"error\":\"expected a JSON array of events\"}");
                    return;
                }
                String elements = body.substring(1, body.length() - 1).trim();
                if (!elements.isEmpty()) {
                    eventBatches.add(elements);
                }
                append("events.jsonl", body);
                send(exchange, 204, null);
            } else if (method.equals("POST") && path.equals("/crashes")) {
                String body = body(exchange).trim();
                if (!body.startsWith("{") || !body.endsWith("}")) {
                    send(exchange, 400, "{\"error\":\"expected a JSON object\"}");
                    return;
                }
                crashes.add(body);
                append("crashes.jsonl", body);
                send(exchange, 204, null);
            } else {
                send(exchange, 404, "{\"error\":\"not found\"}");
            }
        } catch (IOException | RuntimeException e) {
            send(exchange, 500, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private synchronized void append(String file, String body) throws IOException {
        if (dataDir != null) {
            Files.writeString(dataDir.resolve(file), body.replace('\n', ' ') + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        if (json == null) {
            exchange.sendResponseHeaders(code, -1);
        } else {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
        Path dataDir = args.length > 1 ? Paths.get(args[1]) : null;
        String settings = args.length > 2 ? Files.readString(Paths.get(args[2])) : DEFAULT_SETTINGS;
        SecLibBackend backend = new SecLibBackend(port, dataDir, settings);
        backend.printRequests = true;
        backend.start();
        System.out.println("SecLib backend at " + backend.getUrl() + (dataDir != null ? ", storing in " + dataDir : ""));
    }
}
