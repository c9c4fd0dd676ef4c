// Stand-in for the app's cloud service (HTTPS https://app.company.example/ and the older
// http://web.vendor.example:9999/) and for its cookers on the home network (UDP, see Cooker).
// Not the real service: a small in-memory program seeded from data.json beside this file, for runs
// and tests on this machine only. Replies use the envelope the app parses: {retCode, retMsg, retObj}.
// It also serves pictures: what the OSS stand-in stored (http://<bucket>.oss.company.example/<key>, port 80)
// and a plain one-colour PNG for each picture URL that the seeded data names (https://.../oss/...).
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandIn {
    /** One request: its path below the API root, form parameters and the member of its session (0 if none). */
    public static class Call {
        public String path;
        public Map<String, String> params = new HashMap<>();
        public int memberId;
        public String session;
        /** A SESSION cookie to set on the reply. */
        String newSession;

        public String get(String name) {
            return params.get(name);
        }

        public int getInt(String name, int def) {
            String v = params.get(name);
            try {
                return v == null || v.isEmpty() ? def : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Starts a session for this member; the reply carries its cookie. */
        public void login(int memberId) {
            this.memberId = memberId;
            newSession = UUID.randomUUID().toString();
        }
    }

    public interface Endpoint {
        JSONObject handle(StandIn s, Call c) throws Exception;
    }

    /** The loopback address the cloud serves on (the hosts file maps the app's host names to it); its cookers are on the same /30. */
    public static final String HOST = System.getProperty("standin.host", "127.0.0.1");

    private static StandIn running;

    /** The in-memory state, seeded from data.json: users, devices, recipes, products, ... */
    public JSONObject db;
    /** SMS codes sent, by phone number (shown in the log, as a phone would show them). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    final Map<String, Endpoint> routes = new HashMap<>();
    final Map<String, Endpoint> gated = new HashMap<>();
    private HttpsServer https;
    private HttpServer http;
    private HttpServer oss;
    public Cooker cooker;
    /** The paths of the picture URLs that the seeded data names (/oss/...). */
    final Set<String> pictures = new HashSet<>();

    private final File dir;

    StandIn(File dir) throws Exception {
        this.dir = dir;
        this.db = load();
        Account.register(this);
        Devices.register(this);
        Mine.register(this);
        Shop.register(this);
        Member.register(this);
        Recipes.register(this);
        Cooking.register(this);
    }

    /** Starts the stand-in once per process (idempotent) and returns it. */
    public static synchronized StandIn start() throws Exception {
        if (running != null) {
            return running;
        }
        File dir = new File(System.getProperty("standin.dir", "stubs/standin"));
        StandIn s = new StandIn(dir);
        SSLContext ssl = SSLContext.getInstance("TLS");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "standin.p12"))) {
            ks.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        ssl.init(kmf.getKeyManagers(), null, null);
        s.https = HttpsServer.create(new InetSocketAddress(HOST, 443), 50);
        s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.http = HttpServer.create(new InetSocketAddress(HOST, 9999), 50);
        for (HttpServer server : new HttpServer[]{s.https, s.http}) {
            server.createContext("/", s::serve);
            server.setExecutor(Executors.newFixedThreadPool(4));
            server.start();
        }
        // the OSS bucket host: what the OSS stand-in stored under the app's cache dir
        s.oss = HttpServer.create(new InetSocketAddress(HOST, 80), 50);
        s.oss.createContext("/", s::serveStored);
        s.oss.setExecutor(Executors.newFixedThreadPool(2));
        s.oss.start();
        s.cooker = new Cooker(s, s.db.getJSONArray("devices"));
        s.cooker.start();
        log("cloud on https://" + HOST + " and http://" + HOST + ":9999, OSS pictures on http://" + HOST);
        running = s;
        return s;
    }

    /** data.json, with the tables of each area's data-<area>.json beside it. */
    private JSONObject load() throws Exception {
        JSONObject db = read(new File(dir, "data.json"));
        File[] areas = dir.listFiles((d, name) -> name.startsWith("data-") && name.endsWith(".json"));
        for (File f : areas == null ? new File[0] : areas) {
            db.putAll(read(f));
        }
        String net = HOST.substring(0, HOST.lastIndexOf('.') + 1);
        for (Object d : db.getJSONArray("devices")) {
            ((JSONObject) d).put("ip", ((JSONObject) d).getString("ip").replace("127.0.0.", net));
        }
        collectPictures(db);
        return db;
    }

    /** Notes the path of each picture URL (https://<host>/oss/...) that the data names. */
    private void collectPictures(Object o) {
        if (o instanceof Map) {
            ((Map<?, ?>) o).values().forEach(this::collectPictures);
        } else if (o instanceof Iterable) {
            ((Iterable<?>) o).forEach(this::collectPictures);
        } else if (o instanceof String && ((String) o).matches("https?://[^/]+/oss/.+")) {
            pictures.add(java.net.URI.create((String) o).getPath());
        }
    }

    private static JSONObject read(File f) throws Exception {
        return JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    /** Back to the state of data.json: no sessions, no codes sent, the cooker idle. */
    public synchronized void reset() throws Exception {
        db = load();
        sessions.clear();
        smsCodes.clear();
        cooker.reset(db.getJSONArray("devices"));
    }

    public static StandIn get() {
        return running;
    }

    /** Sends a message through the push service (Getui) to the member's phone number, the alias the app binds at login. */
    void push(int memberId, JSONObject message) {
        JSONObject user = find("users", "memberId", memberId);
        if (user == null) {
            return;
        }
        log("push to " + user.getString("phone") + ": " + message);
        try {
            com.igexin.sdk.PushManager.getInstance().push(user.getString("phone"), message.toJSONString());
        } catch (Exception e) {
            log("push failed: " + e);
        }
    }

    static void log(String msg) {
        System.out.println("[standin] " + msg);
    }

    /** Serves an endpoint that anyone may call. */
    void route(String path, Endpoint e) {
        routes.put(path, e);
    }

    /** Serves an endpoint that needs a logged-in session; without one it answers retCode 30. */
    void member(String path, Endpoint e) {
        gated.put(path, e);
    }

    public static JSONObject ok(Object retObj) {
        JSONObject o = reply(1, "成功");
        if (retObj != null) {
            o.put("retObj", retObj);
        }
        return o;
    }

    public static JSONObject reply(int retCode, String retMsg) {
        JSONObject o = new JSONObject(true);
        o.put("retCode", retCode);
        o.put("retMsg", retMsg);
        return o;
    }

    /** The row of the array db[table] whose field key equals value, or null. */
    public JSONObject find(String table, String key, Object value) {
        for (Object o : db.getJSONArray(table)) {
            JSONObject row = (JSONObject) o;
            if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /** The rows of db[table] whose field key equals value. */
    public JSONArray filter(String table, String key, Object value) {
        JSONArray out = new JSONArray();
        for (Object o : db.getJSONArray(table)) {
            if (String.valueOf(((JSONObject) o).get(key)).equals(String.valueOf(value))) {
                out.add(o);
            }
        }
        return out;
    }

    /** A plain one-colour PNG, its colour taken from the path, so each picture differs. */
    static byte[] picture(String path) throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(160, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB(((path.hashCode() * 0x9E3779B9) >>> 16) / 65536f, 0.45f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws java.io.IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The OSS bucket host: http://<bucket>.oss.company.example/<key> answers the file the OSS stand-in stored there. */
    private void serveStored(HttpExchange ex) {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            String bucket = host.substring(0, Math.max(0, host.indexOf('.')));
            String key = ex.getRequestURI().getPath().replaceFirst("^/", "");
            com.selvotra.f2app.application.Tapplication app = com.selvotra.f2app.application.Tapplication.tapp;
            File f = app == null || bucket.isEmpty() || key.contains("..") ? null : new File(new File(new File(app.getCacheDir(), "oss"), bucket), key);
            boolean found = f != null && f.isFile();
            log(ex.getRequestMethod() + " http://" + host + "/" + key + " -> " + (found ? 200 : 404));
            if (found) {
                send(ex, 200, key.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(f.toPath()));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private void serve(HttpExchange ex) {
        try {
            Call c = new Call();
            String path = ex.getRequestURI().getPath();
            if (pictures.contains(path)) {
                log(ex.getRequestMethod() + " " + path + " -> picture");
                send(ex, 200, "image/png", picture(path));
                return;
            }
            // the API root: member-api/, mall-api/, device-api/ on the new host, vendor-sns/ ... on the old one
            c.path = path.replaceFirst("^/[^/]+-(api|sns|interface|oauth)/", "").replaceFirst("^/", "");
            parseForm(ex.getRequestURI().getRawQuery(), c.params);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(body);
            parseForm(body.toString(StandardCharsets.UTF_8.name()), c.params);
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String kv : cookies.split(";\\s*")) {
                    if (kv.startsWith("SESSION=")) {
                        c.session = kv.substring(8);
                        Integer m = sessions.get(c.session);
                        c.memberId = m == null ? 0 : m;
                    }
                }
            }
            JSONObject out;
            Endpoint e = routes.get(c.path);
            if (db.containsKey("maintenance")) {
                // a service in maintenance answers every request with its notice
                out = Account.maintenance(this);
            } else if (e != null) {
                out = e.handle(this, c);
            } else if ((e = gated.get(c.path)) != null) {
                out = c.memberId > 0 ? e.handle(this, c) : reply(30, "帐号未登录");
            } else {
                out = null;
            }
            log(ex.getRequestMethod() + " " + path + " " + c.params + " -> " + (out == null ? 404 : out.getString("retCode")));
            if (c.newSession != null) {
                sessions.put(c.newSession, c.memberId);
                ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + c.newSession + "; Path=/");
            }
            byte[] bytes = (out == null ? "{\"retCode\":404,\"retMsg\":\"not found\"}" : out.toJSONString()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(out == null ? 404 : 200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignore) {
            }
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws Exception {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String kv : form.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
    }

    /** The start command's stand-in alone: java standin.StandIn (with the app's class path). */
    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }
}
