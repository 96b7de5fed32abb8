package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the app's own backend, which cannot be had: a small in-memory server on the JDK's
 * HttpServer, seeded from backend-data.json. Each path the app calls computes its answer from the
 * request and the server's state. Run it in-process (tests, the start) or with main().
 */
public class BackendServer {

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final JsonObject state;
    private final Map<String, Function<JsonObject, JsonObject>> routes = new HashMap<>();

    /**
     * A server on 127.0.0.1 at the given port (0: any free port), not yet started.
     */
    public BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json")) {
            state = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        routes.put("/api/user/get_app_setting_detail", this::getAppSettingDetail);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        backend.start();
        System.out.println("backend stand-in on " + backend.getBaseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The URL the app's api.base.url setting takes.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * The server's data; tests may change it between requests.
     */
    public JsonObject getState() {
        return state;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Function<JsonObject, JsonObject> route = routes.get(exchange.getRequestURI().getPath());
        byte[] answer;
        int status;
        if (route == null) {
            status = 404;
            answer = "{}".getBytes(StandardCharsets.UTF_8);
        } else {
            JsonObject request = readBody(exchange);
            synchronized (state) {
                answer = GSON.toJson(route.apply(request)).getBytes(StandardCharsets.UTF_8);
            }
            status = 200;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement json = body.isEmpty() ? null : new JsonParser().parse(body);
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    /**
     * The app's settings: languages and the update offer.
     */
    private JsonObject getAppSettingDetail(JsonObject request) {
        JsonObject answer = success();
        for (Map.Entry<String, JsonElement> setting : state.getAsJsonObject("settings").entrySet()) {
            answer.add(setting.getKey(), setting.getValue().deepCopy());
        }
        return answer;
    }
}
