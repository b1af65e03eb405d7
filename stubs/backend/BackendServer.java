// Stand-in for the app's backend (not available): answers the config, feedback, agreement and report requests from local data files.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The HTTP server behind the app's base URL (and its backup), port {@link #PORT}. */
public final class BackendServer {

    public static final int PORT = 18090;

    /** Agreement keys in the order of their protocolType (1..4). */
    private static final List<String> AGREEMENTS = Arrays.asList(
            "user_agreement", "privacy_agreement", "sdk_list_agreement", "detailed_list_agreement");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final File dataDir;
    private final File feedbackFile;
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    private BackendServer(int port, File dataDir, File feedbackFile) throws IOException {
        this.dataDir = dataDir;
        this.feedbackFile = feedbackFile;
        // `localhost` resolves to 127.0.0.1 here, so the loopback address serves both base URLs
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static BackendServer start(int port, File dataDir, File feedbackFile) throws IOException {
        BackendServer backend = new BackendServer(port, dataDir, feedbackFile);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Stored feedback, one JSON line each. */
    public List<String> feedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    /** Recorded activity report types. */
    public List<String> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String route = exchange.getRequestMethod() + " " + path;
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (route.equals("POST /api/config/get")) {
                JsonObject body = body(exchange);
                JsonObject config = JsonParser.parseString(read(new File(dataDir, "config.json"))).getAsJsonObject();
                JsonElement record = config.get(text(body, "configKey"));
                if (record == null) json(exchange, 404, "config not found", JsonNull.INSTANCE);
                else json(exchange, 200, "success", record);
            } else if (route.equals("POST /api/feedback/add")) {
                JsonObject body = body(exchange);
                if (text(body, "content").trim().isEmpty()) {
                    json(exchange, 400, "content is empty", JsonNull.INSTANCE);
                    return;
                }
                String line = body.toString();
                synchronized (feedback) {
                    feedback.add(line);
                    feedbackFile.getAbsoluteFile().getParentFile().mkdirs();
                    try (Writer out = new OutputStreamWriter(new FileOutputStream(feedbackFile, true), StandardCharsets.UTF_8)) {
                        out.write(line + "\n");
                    }
                }
                json(exchange, 200, "success", new JsonPrimitive("ok"));
            } else if (route.equals("GET /api/agreement/get")) {
                String key = query.get("key");
                int type = AGREEMENTS.indexOf(key) + 1;
                if (type == 0) {
                    json(exchange, 404, "agreement not found", JsonNull.INSTANCE);
                    return;
                }
                String host = exchange.getRequestHeaders().getFirst("Host");
                JsonObject data = new JsonObject();
                data.addProperty("appSource", query.get("appSource"));
                data.addProperty("channel", query.get("channel"));
                data.addProperty("protocolType", type);
                data.addProperty("protocolUrl", "http://" + (host != null ? host : "127.0.0.1:" + PORT) + "/pages/" + key + ".html");
                json(exchange, 200, "success", data);
            } else if (route.equals("POST /api/report/activity")) {
                reports.add(query.get("type"));
                json(exchange, 200, "success", new JsonPrimitive("ok"));
            } else if (route.startsWith("GET /pages/") && path.indexOf('/', 7) < 0 && new File(dataDir, "pages/" + path.substring(7)).isFile()) {
                send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(new File(dataDir, "pages/" + path.substring(7)).toPath()));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        InputStream in = exchange.getRequestBody();
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        JsonElement body = JsonParser.parseString(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void json(HttpExchange exchange, int code, String message, JsonElement data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.add("data", data);
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        start(PORT, new File("stubs/backend/data"), new File("target/backend/feedback.jsonl"));
        System.out.println("Backend stand-in on http://127.0.0.1:" + PORT + "/ (data stubs/backend/data)");
    }
}
