package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
    private final Map<String, byte[]> images = new HashMap<>();

    /**
     * A server on 127.0.0.1 at the given port (0: any free port), not yet started.
     */
    public BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json")) {
            state = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // Each area of the app registers its paths here (see route).
        route("api/user/get_app_setting_detail", this::getAppSettingDetail);
        ProfileRoutes.register(this);
        StoreRoutes.register(this);
        AccountRoutes.register(this);
        OrderRoutes.register(this);
        StoreProductRoutes.register(this);
        WalletRoutes.register(this);
        CourierRoutes.register(this);
        CheckoutRoutes.register(this);
        PaymentRoutes.register(this);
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
     * Serves path (without the leading slash) with handler, which computes the answer from the
     * request: the JSON body, or a multipart body's text parts with each file part's stored path.
     * Handlers run one at a time.
     */
    public void route(String path, Function<JsonObject, JsonObject> handler) {
        routes.put("/" + path, handler);
    }

    /**
     * A route for a signed-in user's request; any other request gets notSignedIn().
     */
    public void userRoute(String path, Function<JsonObject, JsonObject> handler) {
        route(path, request -> signedInUser(request) == null ? notSignedIn() : handler.apply(request));
    }

    /**
     * The server's data; tests may change it between requests.
     */
    public JsonObject getState() {
        return state;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Function<JsonObject, JsonObject> route = routes.get(path);
        byte[] answer;
        int status;
        if (images.containsKey(path)) {
            status = 200;
            answer = images.get(path);
        } else if (route == null) {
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

    private JsonObject readBody(HttpExchange exchange) throws IOException {
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            return readMultipart(bytes, type.substring(type.indexOf("boundary=") + 9));
        }
        String body = new String(bytes, StandardCharsets.UTF_8);
        JsonElement json = body.isEmpty() ? null : new JsonParser().parse(body);
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /**
     * Text parts become properties; a file part is kept as an image the server then serves, and
     * its property holds that image's path.
     */
    private JsonObject readMultipart(byte[] bytes, String boundary) {
        JsonObject request = new JsonObject();
        String body = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (headers.contains("filename=")) {
                String imagePath = "images/" + UUID.randomUUID() + ".jpg";
                images.put("/" + imagePath, content.getBytes(StandardCharsets.ISO_8859_1));
                request.addProperty(name.group(1), imagePath);
            } else {
                request.addProperty(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return request;
    }

    /**
     * The user whose user_id and server_token the request carries; null when they don't match.
     */
    public JsonObject signedInUser(JsonObject request) {
        if (!request.has("user_id") || !request.has("server_token") || !state.has("users")) {
            return null;
        }
        for (JsonElement user : state.getAsJsonArray("users")) {
            JsonObject candidate = user.getAsJsonObject();
            if (candidate.get("_id").getAsString().equals(request.get("user_id").getAsString())
                    && candidate.get("server_token").getAsString().equals(request.get("server_token").getAsString())) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * The answer to a request whose user is not signed in: the app ends the session (code 999).
     */
    public static JsonObject notSignedIn() {
        return failure(999, "Please log in again.");
    }

    /**
     * The item of the list whose "_id" is id; null when there is none.
     */
    static JsonObject find(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("_id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The requesting user's list under key in the state (kept per user id), made empty on first use.
     */
    static JsonArray listOf(JsonObject state, String key, JsonObject request) {
        if (!state.has(key)) {
            state.add(key, new JsonObject());
        }
        JsonObject byUser = state.getAsJsonObject(key);
        String userId = request.has("user_id") ? request.get("user_id").getAsString() : "";
        if (!byUser.has(userId)) {
            byUser.add(userId, new JsonArray());
        }
        return byUser.getAsJsonArray(userId);
    }

    /**
     * This moment as the app reads the backend's times: UTC, to the millisecond.
     */
    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * An answer with success true.
     */
    public static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    /**
     * An answer with success false, the error code and the message the app shows.
     */
    public static JsonObject failure(int errorCode, String statusPhrase) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("error_code", errorCode);
        answer.addProperty("status_phrase", statusPhrase);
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
