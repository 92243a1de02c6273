package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the app's backend (the admin and wx hosts of url/Url.java and BuildConfig, the OSS
 * endpoint and WeChat's sign-in server, which can't be had here). It runs on a loopback port in
 * the JVM that runs the app, and sets the "server" system property that the app's HTTP client
 * honours. Each area of the app registers its endpoints by path; they work on an in-memory store
 * seeded from data.json.
 */
public class Backend extends Dispatcher {

    /**
     * An endpoint: returns the object to send as JSON (a MockResponse is sent as it is).
     */
    public interface Route {
        Object handle(Exchange exchange) throws Exception;
    }

    private static final Gson GSON = new Gson();
    private final MockWebServer server = new MockWebServer();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** The seed data, by area. */
    public final JsonObject seed;
    public final Accounts accounts;
    public final Straps straps;
    public final Patients patients;
    public final Consult consult;
    public final Doctors doctors;
    public final Home home;
    public final Huawei huawei;
    public final Training training;
    public final Shop shop;
    public final Reports reports;
    public final Device device;
    public final Media media;

    private Backend() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/data.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        accounts = new Accounts(this);
        straps = new Straps(this);
        patients = new Patients(this);
        consult = new Consult(this);
        doctors = new Doctors(this);
        home = new Home(this);
        huawei = new Huawei(this);
        training = new Training(this);
        shop = new Shop(this);
        reports = new Reports(this);
        device = new Device(this);
        media = new Media(this);
        server.setDispatcher(this);
    }

    /**
     * Starts a backend on a free loopback port and points the app at it.
     */
    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.server.start(InetAddress.getLoopbackAddress(), 0);
        System.setProperty("server", "http://127.0.0.1:" + backend.server.getPort());
        return backend;
    }

    public void stop() throws IOException {
        System.clearProperty("server");
        server.shutdown();
    }

    /**
     * Registers an endpoint. A path ending in '/' also takes the paths below it (an id appended);
     * of two such paths, the longer one that fits takes the request.
     */
    public void route(String url, Route route) {
        routes.put(url.replaceFirst("^\\w+://[^/]+", ""), route);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        Route route = routes.get(path);
        String tail = "";
        if (route == null) {
            for (Map.Entry<String, Route> entry : routes.entrySet()) {
                if (entry.getKey().endsWith("/") && path.startsWith(entry.getKey())
                        && (route == null || entry.getKey().length() > path.length() - tail.length())) {
                    route = entry.getValue();
                    tail = path.substring(entry.getKey().length());
                }
            }
        }
        if (route == null) {
            return new MockResponse().setResponseCode(404).setBody("{\"code\":404,\"message\":\"no such endpoint\"}");
        }
        try {
            Object result = route.handle(new Exchange(this, request, tail));
            if (result instanceof MockResponse) {
                return (MockResponse) result;
            }
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                    .setBody(GSON.toJson(result));
        } catch (Exception e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500).setBody("{\"code\":500,\"message\":\"" + e + "\"}");
        }
    }

    /**
     * A success answer: code 1 and its message, plus the given fields.
     */
    public static Map<String, Object> ok(Object... fields) {
        return answer(1, "成功", fields);
    }

    /**
     * An answer with the given code and message, plus the given fields (name, value, ...).
     */
    public static Map<String, Object> answer(int code, String message, Object... fields) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("message", message);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            map.put((String) fields[i], fields[i + 1]);
        }
        return map;
    }

    static JsonElement toJson(Object value) {
        return GSON.toJsonTree(value);
    }
}
