// Replacement for the mall's web API (and its form endpoint), used only so the app's code runs here
// (tests and the launcher) where the real API can't be reached. It serves stubs/data/content.json
// and the placeholder images in stubs/data/img/, with filtering, paging, lookup by id and form
// validation done here. Hosts are ignored: requests are routed by path and query parameters. Over
// TLS it uses the key pair in the keystore that the build makes (-Dmallapi.keystore).
package mallapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MallApiServer {
    static final String IMG = "http://www.shoppingmall.example/img/";

    /** mod, key in content.json, detail akc, date key to sort lists by (newest first), whether details carry is_gallery/is_video. */
    static final String[][] KINDS = {
            {"vijesti", "news", "clanak", "date", "flags"},
            {"dogadjaji", "events", "event", "start_date", "flags"},
            {"foto", "photos", "galerija", "date", ""},
            {"video", "videos", "galerija", "date", ""},
            {"radnje", "shops", "shop", null, "flags"}};

    /**
     * Form fields in the order the app sends them, with the rules of the app's form layouts:
     * '!' required, '/' two values joined by '/' (both needed), '@' e-mail, '#' phone (needs a digit).
     */
    static final Map<String, String[]> FORMS = Map.of(
            "event", "fdtm!/ fvrm!/ ftip! forg! fbru fosb! ftel!# fsng!@ fost".split(" "),
            "parking", "fime! fadr! ftel!# ffax# fmal!@".split(" "),
            "prostori", "fime! fbrd fktg fkvd fspr fzak ftel!# fmal!@ fosb! fost".split(" "),
            "uredi", "fime! fkvd fzak ftel!# fmal!@ fosb! fost".split(" "));

    record Reply(int code, String type, byte[] body) {}

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Path dir;
    private final JsonObject data;
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<Map<String, String>> applications = new CopyOnWriteArrayList<>();

    private MallApiServer(int port, int tlsPort) throws IOException {
        dir = Path.of(System.getProperty("mallapi.dir", "stubs"), "data");
        data = JsonParser.parseString(Files.readString(dir.resolve("content.json"))).getAsJsonObject();
        InetAddress local = InetAddress.getByName("127.0.0.1");
        servers.add(HttpServer.create(new InetSocketAddress(local, port), 0));
        if (tlsPort > 0) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(local, tlsPort), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            servers.add(https);
        }
        for (HttpServer server : servers) {
            server.createContext("/", this::handle);
            server.setExecutor(pool);
            server.start();
        }
    }

    /** Plain HTTP on port, and HTTPS on tlsPort unless it is 0. */
    public static MallApiServer start(int port, int tlsPort) throws IOException {
        return new MallApiServer(port, tlsPort);
    }

    /** The key pair of the PKCS12 keystore -Dmallapi.keystore (password "mallapi"). */
    static SSLContext tls() throws IOException {
        char[] password = "mallapi".toCharArray();
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("mallapi.keystore")))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        servers.forEach(server -> server.stop(0));
        pool.shutdownNow();
    }

    /** The applications accepted so far, each as its parameters in the order received. */
    public List<Map<String, String>> applications() {
        return new ArrayList<>(applications);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        int tlsPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        start(port, tlsPort);
        System.out.println("Mall API replacement listening on 127.0.0.1:" + port + (tlsPort > 0 ? " and, over TLS, :" + tlsPort : ""));
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            query(body).forEach(q::putIfAbsent);
            r = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), q);
        } catch (RuntimeException e) {
            r = error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body());
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    Reply route(String method, String path, Map<String, String> q) throws IOException {
        if (path.startsWith("/img/")) return image(path.substring(5));
        if (path.equals("/ajax/index.php"))
            return method.equals("POST") ? application(q) : error(405, "forms are sent with POST");
        if (path.equals("/api") || path.equals("/api/") || path.equals("/api/index.php")) return api(q);
        if (path.equals("/korisnik/app/app.php"))  // the virtual tour page of the city portal
            return new Reply(200, "text/html; charset=utf-8",
                    "<html><body><p>Virtual tour placeholder</p></body></html>".getBytes(StandardCharsets.UTF_8));
        return error(404, "no such path: " + path);
    }

    /** /img/COLOUR-anything.png is served from img/COLOUR.png, so each article can have its own URLs. */
    Reply image(String name) throws IOException {
        if (!name.matches("[a-z]+(-[a-z0-9]+)*\\.png")) return error(404, "no such image");
        Path file = dir.resolve("img").resolve(name.replaceAll("[-.].*", "") + ".png");
        return Files.exists(file) ? new Reply(200, "image/png", Files.readAllBytes(file)) : error(404, "no such image");
    }

    Reply api(Map<String, String> q) {
        String lng = q.getOrDefault("lng", "bh"), mod = q.getOrDefault("mod", ""), akc = q.getOrDefault("akc", "");
        if (!lng.equals("bh") && !lng.equals("eng")) return error(400, "unknown language: " + lng);
        if (mod.equals("home") && akc.equals("lista"))
            return list(KINDS[0], o -> o.has("home") && o.get("home").getAsInt() == 1, q, lng);
        if (mod.equals("radnje") && akc.equals("kategorije")) return ok(lng, categories(lng));
        if (mod.equals("static")) {
            JsonElement page = data.getAsJsonObject("static").get(akc);
            return page == null ? error(400, "unknown static page: " + akc) : ok(lng, loc(page, lng));
        }
        for (String[] kind : KINDS) {
            if (!kind[0].equals(mod)) continue;
            if (akc.equals("lista")) {
                if (!mod.equals("radnje")) return list(kind, o -> true, q, lng);
                List<Integer> subs = subCategories(number(q.get("cid")));
                return subs == null ? error(404, "unknown category: " + q.get("cid"))
                        : list(kind, o -> subs.contains(o.get("cid").getAsInt()), q, lng);
            }
            if (akc.equals(kind[2])) {
                if (q.get("uid") == null) return error(400, "uid is missing");
                JsonObject item = find(data.getAsJsonArray(kind[1]), number(q.get("uid")));
                return item == null ? error(404, "no " + mod + " with uid " + q.get("uid")) : ok(lng, detail(kind, item, lng));
            }
        }
        return error(400, "unknown request: mod=" + mod + " akc=" + akc);
    }

    /** Lists are sorted newest first and paged by cpp (items per page, default all) and pge (from 1). */
    Reply list(String[] kind, Predicate<JsonObject> filter, Map<String, String> q, String lng) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(kind[1]))
            if (filter.test(e.getAsJsonObject())) items.add(e.getAsJsonObject());
        if (kind[3] != null) items.sort((a, b) -> b.get(kind[3]).getAsString().compareTo(a.get(kind[3]).getAsString()));
        int cpp = q.containsKey("cpp") ? number(q.get("cpp")) : Math.max(1, items.size());
        int pge = q.containsKey("pge") ? number(q.get("pge")) : 1;
        if (cpp < 1 || pge < 1) return error(400, "cpp and pge must be positive numbers");
        JsonArray content = new JsonArray();
        for (int i = (pge - 1) * cpp; i < Math.min(items.size(), pge * cpp); i++) {
            JsonObject full = loc(items.get(i), lng).getAsJsonObject(), entry = new JsonObject();
            for (String k : new String[]{"id", "title", "href", "date", "start_date", "images"})
                if (full.has(k)) entry.add(k, full.get(k));
            content.add(entry);
        }
        JsonObject body = new JsonObject(), info = new JsonObject();
        info.addProperty("language", lng);
        info.addProperty("total", items.size());
        body.add("info", info);
        body.add("content", content);
        return json(200, body);
    }

    JsonObject detail(String[] kind, JsonObject item, String lng) {
        JsonObject o = loc(item, lng).getAsJsonObject();
        if (kind[4].equals("flags")) {
            if (!o.has("videos")) o.add("videos", new JsonArray());
            o.addProperty("is_gallery", o.getAsJsonArray("images").size() > 1 ? "1" : "0");
            o.addProperty("is_video", o.getAsJsonArray("videos").size() > 0 ? "1" : "0");
        }
        return o;
    }

    JsonArray categories(String lng) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = loc(e, lng).getAsJsonObject();
            if (!c.has("sub_categories")) c.add("sub_categories", new JsonArray());
            for (JsonElement s : c.getAsJsonArray("sub_categories"))
                s.getAsJsonObject().addProperty("parent_id", c.get("id").getAsInt());
            out.add(c);
        }
        return out;
    }

    /** The subcategory ids a shop list for cid covers: the subcategory itself, or all of a category's; null if unknown. */
    List<Integer> subCategories(int cid) {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            List<Integer> ids = new ArrayList<>();
            for (JsonElement s : c.has("sub_categories") ? c.getAsJsonArray("sub_categories") : new JsonArray()) {
                int id = s.getAsJsonObject().get("id").getAsInt();
                if (id == cid) return List.of(id);
                ids.add(id);
            }
            if (c.get("id").getAsInt() == cid) return ids;
        }
        return null;
    }

    static JsonObject find(JsonArray items, int id) {
        for (JsonElement e : items)
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /** One language's view: the bh/eng object is merged in, image names become URLs, server-only keys go. */
    static JsonElement loc(JsonElement e, String lng) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(loc(x, lng));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            String k = en.getKey();
            JsonElement v = en.getValue();
            if (k.equals(lng)) v.getAsJsonObject().entrySet().forEach(t -> o.add(t.getKey(), loc(t.getValue(), lng)));
            else if (Arrays.asList("bh", "eng", "home", "cid").contains(k) || k.startsWith("_")) continue;
            else if (k.startsWith("images")) o.add(k, images(v.getAsJsonArray()));
            else if (k.equals("thumb")) o.addProperty(k, IMG + v.getAsString() + ".png");
            else o.add(k, loc(v, lng));
        }
        return o;
    }

    static JsonArray images(JsonArray names) {
        JsonArray out = new JsonArray();
        for (JsonElement n : names) {
            JsonObject img = new JsonObject();
            img.addProperty("main", IMG + n.getAsString() + ".png");
            img.addProperty("thumb_455", IMG + n.getAsString() + "-455.png");
            img.addProperty("thumb_120", IMG + n.getAsString() + "-120.png");
            out.add(img);
        }
        return out;
    }

    /** Checks the fields in order; the first bad one is named in "polje". */
    Reply application(Map<String, String> q) {
        String[] fields = FORMS.get(q.getOrDefault("mod", ""));
        if (fields == null || !"prijava".equals(q.get("akc"))) return error(400, "unknown form");
        for (String f : fields) {
            String name = f.replaceAll("[!/@#]", ""), v = q.getOrDefault(name, "").trim();
            boolean empty = v.isEmpty() || f.contains("/") && Arrays.stream(v.split("/", -1)).anyMatch(String::isBlank);
            boolean bad = empty ? f.contains("!")
                    : f.contains("@") && !v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
                    || f.contains("#") && !v.matches(".*\\d.*");
            if (bad) return json(200, status("0", name));
        }
        Map<String, String> app = new LinkedHashMap<>(q);
        applications.add(app);
        System.out.println("Application accepted: " + app);
        return json(200, status("1", null));
    }

    static JsonObject status(String status, String field) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (field != null) o.addProperty("polje", field);
        return o;
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    Reply ok(String lng, JsonElement content) {
        JsonObject body = new JsonObject(), info = new JsonObject();
        info.addProperty("language", lng);
        body.add("info", info);
        body.add("content", content);
        return json(200, body);
    }

    Reply error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return json(code, o);
    }

    Reply json(int code, JsonElement body) {
        return new Reply(code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
