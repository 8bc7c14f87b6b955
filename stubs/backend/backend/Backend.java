// A stand-in for the app's backend web service (http://<host>/task/<Service>.svc/<Method>), for tests and
// local runs: an in-memory store seeded from stubs/backend/seed.json, answering every endpoint the app calls.
// The app reaches it through the JVM proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=port()).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {
    private static final Pattern SVC = Pattern.compile("(?i)^.*/task/[^/]+\\.svc/([^/?]+)/*$");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService pool;
    private final Api api;

    private Backend(Store store) throws IOException {
        api = new Api(store);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    /** Starts a fresh instance on a free loopback port, seeded from -Dbackend.seed or stubs/backend/seed.json. */
    public static Backend start() throws IOException {
        Path seed = Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"));
        Backend b = new Backend(new Store(seed));
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] a) throws IOException {
        Backend b = start();
        System.out.println(b.port());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Matcher m = SVC.matcher(path == null ? "" : path);
            if (!m.matches()) {
                serveFile(ex, path == null ? "" : path);
                return;
            }
            Req r = new Req(pctDecode(m.group(1)), ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
            Object result;
            try {
                result = api.handle(r);
            } catch (RuntimeException e) {
                JsonObject err = new JsonObject();
                err.addProperty("status", 0);
                err.addProperty("error", String.valueOf(e));
                result = err;
            }
            String body = result instanceof JsonElement ? GSON.toJson((JsonElement) result) : String.valueOf(result);
            send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** GET of an uploaded file: /task/files/<name>, or any path whose last segment is a stored file name. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        String name = pctDecode(path.substring(path.lastIndexOf('/') + 1));
        Store.Upload f = name.isEmpty() ? null : api.store.files.get(name);
        if (f == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        send(ex, 200, f.type, f.bytes);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /**
     * Decodes %XX escapes as UTF-8 and leaves '+' and malformed escapes as they are. The JDK server hands over
     * raw non-ASCII request-line bytes as ISO-8859-1 chars; they are read back as UTF-8 too.
     */
    static String pctDecode(String s) {
        boolean latin1 = s.chars().allMatch(c -> c <= 0xff);
        if (s.indexOf('%') < 0 && (!latin1 || s.chars().allMatch(c -> c < 0x80))) return s;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = s.getBytes(latin1 ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            if (b[i] == '%' && i + 2 < b.length && hex(b[i + 1]) >= 0 && hex(b[i + 2]) >= 0) {
                out.write(hex(b[i + 1]) * 16 + hex(b[i + 2]));
                i += 2;
            } else {
                out.write(b[i]);
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static int hex(byte c) {
        return Character.digit((char) c, 16);
    }

    // ---------------------------------------------------------------- request

    /** One request: method name, query and body parameters (names matched case-insensitively), raw body. */
    static final class Req {
        final String method;
        final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, JsonElement> body = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final String contentType;
        final byte[] raw;

        Req(String method, String rawQuery, String contentType, byte[] raw) {
            this.method = method;
            this.contentType = contentType == null ? "" : contentType;
            this.raw = raw;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = pctDecode(eq < 0 ? pair : pair.substring(0, eq));
                    query.putIfAbsent(k, eq < 0 ? "" : pctDecode(pair.substring(eq + 1)));
                }
            }
            if (raw.length == 0 || this.contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) return;
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("\uFEFF")) text = text.substring(1);
            try {
                JsonElement e = new JsonParser().parse(text);
                if (e.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) body.put(en.getKey(), en.getValue());
                    return;
                }
            } catch (RuntimeException ignored) {
                // not JSON: fall back to form decoding below
            }
            if (text.contains("=")) {
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq <= 0) continue;
                    body.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            new JsonPrimitive(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8)));
                }
            }
        }

        /** The first of the names present in the body, else in the query; null if none (JSON null counts as absent). */
        JsonElement get(String... names) {
            for (String n : names) {
                JsonElement e = body.get(n);
                if (e != null && !e.isJsonNull()) return e;
            }
            for (String n : names) if (query.containsKey(n)) return new JsonPrimitive(query.get(n));
            return null;
        }

        String str(String... names) {
            JsonElement e = get(names);
            if (e == null) return null;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        long lng(long def, String... names) {
            JsonElement e = get(names);
            if (e == null || !e.isJsonPrimitive()) return def;
            String v = e.getAsString().replace("\\", "").replace("/Date(", "").replace(")/", "").trim();
            try {
                return Long.parseLong(v);
            } catch (NumberFormatException ex) {
                try {
                    return (long) Double.parseDouble(v);
                } catch (NumberFormatException ex2) {
                    return def;
                }
            }
        }

        int intg(int def, String... names) {
            return (int) lng(def, names);
        }

        /** true/false for a JSON boolean or the text "true"/"false" (any case); null otherwise (numbers included). */
        Boolean bool(String... names) {
            JsonElement e = get(names);
            if (e == null || !e.isJsonPrimitive()) return null;
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isNumber()) return null;
            String v = p.getAsString().trim();
            return v.equalsIgnoreCase("true") ? Boolean.TRUE : v.equalsIgnoreCase("false") ? Boolean.FALSE : null;
        }

        boolean bool(boolean def, String... names) {
            Boolean b = bool(names);
            return b == null ? def : b;
        }
    }
}
