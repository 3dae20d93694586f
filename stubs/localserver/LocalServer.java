// Stand-in for the SDK's own server (the game's server): answers the routes the SDK calls on 127.0.0.1,
// by ct/ac or by path, computing answers from what it receives; also accepts the WebSocket the SDK opens.
package localserver;

import com.google.gson.Gson;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class LocalServer {

    /** Answers one request with a JSON body; null gives HTTP 404. */
    public interface Route {
        String handle(Req req) throws Exception;
    }

    /** One received request: ct/ac from the URL query or else the form; form holds url-encoded and multipart fields. */
    public static class Req {
        public String method, path, ct, ac, body;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();

        public String get(String key) {
            return form.containsKey(key) ? form.get(key) : query.get(key);
        }
    }

    private static LocalServer instance;

    // Shared state the areas' routes use.
    /** username → account fields (password, rid, phone, token, cname, idcard, age, adult...). */
    public final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<>();
    /** token → username. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** order id (cno) → order fields (rid, productid, price, status...). */
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    /** archive key (e.g. gameId/userCode) → stored file bytes. */
    public final Map<String, byte[]> archives = new ConcurrentHashMap<>();
    /** rid → real-name record (cname, idcard, age, adult, state...). */
    public final Map<String, Map<String, String>> realNames = new ConcurrentHashMap<>();
    /** name → bytes served on GET /files/<name> (archive download). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Every text message received on a WebSocket. */
    public final List<String> socketMessages = Collections.synchronizedList(new ArrayList<>());

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final List<Req> received = Collections.synchronizedList(new ArrayList<>());

    /** Starts the one server (once) and points the SDK at it through the soldavio.server property. */
    public static synchronized LocalServer start() {
        if (instance == null) {
            LocalServer s = new LocalServer();
            s.server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return s.dispatch(request);
                }
            });
            try {
                s.server.start(InetAddress.getByName("127.0.0.1"), 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            Routes.registerAll(s);
            instance = s;
        }
        System.setProperty("soldavio.server", instance.url());
        return instance;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** key is "ct/ac", an exact path ("/time.php"), or a path prefix ending in "/" ("/files/") matching every path under it; returns the route it replaces. */
    public Route route(String key, Route r) {
        return routes.put(key, r);
    }

    public List<Req> received() {
        return received;
    }

    public static String ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("msg", "success");
        if (data != null) {
            m.put("data", data);
        }
        return new Gson().toJson(m);
    }

    public static String fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return new Gson().toJson(m);
    }

    private MockResponse dispatch(RecordedRequest request) {
        if (request.getHeader("Upgrade") != null) {
            System.out.println("[server] websocket " + request.getPath());
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    System.out.println("[server] websocket message: " + text);
                    socketMessages.add(text);
                }
            });
        }
        try {
            Req req = parse(request);
            received.add(req);
            System.out.println("[server] " + req.method + " " + request.getPath() + " " + req.form);
            Route route = req.ct != null ? routes.get(req.ct + "/" + req.ac) : null;
            if (route == null) {
                route = routes.get(req.path);
            }
            if (route == null) {
                for (Map.Entry<String, Route> e : routes.entrySet()) {
                    if (e.getKey().length() > 1 && e.getKey().endsWith("/") && req.path.startsWith(e.getKey())) {
                        route = e.getValue();
                    }
                }
            }
            if (route == null && req.method.equals("GET") && req.path.startsWith("/files/") && files.containsKey(req.path.substring(7))) {
                return new MockResponse().setBody(new Buffer().write(files.get(req.path.substring(7))));
            }
            String body = route == null ? null : route.handle(req);
            if (body == null) {
                return new MockResponse().setResponseCode(404);
            }
            System.out.println("[server]   -> " + body);
            return new MockResponse().setHeader("Content-Type", (body.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8").setBody(body);
        } catch (Exception e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500);
        }
    }

    private static Req parse(RecordedRequest request) throws Exception {
        Req req = new Req();
        req.method = request.getMethod();
        HttpUrl url = request.getRequestUrl();
        req.path = url.encodedPath();
        for (String name : url.queryParameterNames()) {
            req.query.put(name, url.queryParameter(name));
        }
        byte[] bytes = request.getBody().readByteArray();
        String type = request.getHeader("Content-Type");
        MediaType mediaType = type == null ? null : MediaType.parse(type);
        if (mediaType != null && "multipart".equals(mediaType.type())) {
            try (MultipartReader reader = new MultipartReader(new Buffer().write(bytes), mediaType.parameter("boundary"))) {
                MultipartReader.Part part;
                while ((part = reader.nextPart()) != null) {
                    String disposition = part.headers().get("Content-Disposition");
                    String name = param(disposition, "name");
                    String fileName = param(disposition, "filename");
                    byte[] data = part.body().readByteArray();
                    if (fileName != null) {
                        req.files.put(name, data);
                        req.fileNames.put(name, fileName);
                    } else {
                        req.form.put(name, new String(data, "UTF-8"));
                    }
                }
            }
        } else {
            req.body = new String(bytes, "UTF-8");
            for (String pair : req.body.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    req.form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        req.ct = req.query.containsKey("ct") ? req.query.get("ct") : req.form.get("ct");
        req.ac = req.query.containsKey("ac") ? req.query.get("ac") : req.form.get("ac");
        return req;
    }

    private static String param(String disposition, String key) {
        if (disposition == null) {
            return null;
        }
        for (String p : disposition.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }
}
