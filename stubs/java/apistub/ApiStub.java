// Stands in for the recruiter API server (the app's Retrofit/OkHttp backend): serves the routes of a JSON data file, logs every request.
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiStub {

    /** One logged request; also the shape of a log line. */
    public static final class Request {
        public String method, path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, String> multipart = new LinkedHashMap<>();
        /** multipart file parts: part name to filename */
        public final Map<String, String> files = new LinkedHashMap<>();
        public String authorization, accept;

        /** query, form, multipart text fields and file-part filenames, in one map */
        public Map<String, String> fields() {
            Map<String, String> m = new LinkedHashMap<>(query);
            m.putAll(form);
            m.putAll(multipart);
            m.putAll(files);
            return m;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final Pattern DISPOSITION_ATTR = Pattern.compile("(name|filename)=\"([^\"]*)\"");

    private final HttpServer server;
    private final JsonArray routes;
    private final File dataDir;
    private final List<Request> requests = new ArrayList<>();
    private final Writer logOut;

    private ApiStub(File data, int port, File logFile) throws IOException {
        try (Reader r = new InputStreamReader(new java.io.FileInputStream(data), StandardCharsets.UTF_8)) {
            routes = JsonParser.parseReader(r).getAsJsonArray();
        }
        dataDir = data.getAbsoluteFile().getParentFile();
        logOut = logFile == null ? null
                : new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiStub start(File data, int port) throws IOException {
        return new ApiStub(data, port, null);
    }

    /** logFile (may be null) gets one JSON line per request, appended. */
    public static ApiStub start(File data, int port, File logFile) throws IOException {
        return new ApiStub(data, port, logFile);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL without a trailing slash, e.g. for -Drecruiter.Base_Url. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
        if (logOut != null) {
            try {
                logOut.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Request req = read(ex);
            synchronized (requests) {
                requests.add(req);
                if (logOut != null) {
                    logOut.write(GSON.toJson(req) + "\n");
                    logOut.flush();
                }
            }
            JsonObject route = match(req);
            if (route == null) {
                JsonObject env = new JsonObject();
                env.addProperty("status", "error");
                env.addProperty("code", 404);
                env.addProperty("message", "No stub route for " + req.method + " " + req.path);
                env.add("data", null);
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
                return;
            }
            int status = route.has("status") ? route.get("status").getAsInt() : 200;
            if (route.has("file")) {
                File f = new File(dataDir, route.get("file").getAsString());
                String type = URLConnection.guessContentTypeFromName(f.getName());
                send(ex, status, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
            } else {
                JsonElement body = route.get("body");
                send(ex, status, "application/json; charset=utf-8",
                        (body == null ? "" : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject match(Request req) {
        Map<String, String> fields = req.fields();
        JsonObject best = null;
        int bestCount = -1;
        for (JsonElement e : routes) {
            JsonObject r = e.getAsJsonObject();
            if (!r.get("method").getAsString().equalsIgnoreCase(req.method) || !r.get("path").getAsString().equals(req.path)) {
                continue;
            }
            JsonObject params = r.has("params") ? r.getAsJsonObject("params") : new JsonObject();
            boolean all = true;
            for (Map.Entry<String, JsonElement> p : params.entrySet()) {
                all &= p.getValue().getAsString().equals(fields.get(p.getKey()));
            }
            if (all && params.size() > bestCount) {
                best = r;
                bestCount = params.size();
            }
        }
        return best;
    }

    private static Request read(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getRawPath();
        req.authorization = ex.getRequestHeaders().getFirst("Authorization");
        req.accept = ex.getRequestHeaders().getFirst("Accept");
        decodeInto(ex.getRequestURI().getRawQuery(), req.query);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            decodeInto(new String(body, StandardCharsets.ISO_8859_1), req.form);
        } else if (type.toLowerCase().startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) {
                parseMultipart(body, m.group(1), req);
            }
        }
        return req;
    }

    private static void decodeInto(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd >= 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                String name = null, filename = null;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-disposition:")) {
                        Matcher m = DISPOSITION_ATTR.matcher(line);
                        while (m.find()) {
                            if (m.group(1).equals("name")) {
                                name = m.group(2);
                            } else {
                                filename = m.group(2);
                            }
                        }
                    }
                }
                int valueEnd = Math.max(headEnd + 4, next - 2); // CRLF before the next delimiter
                if (name != null && filename != null) {
                    req.files.put(name, filename);
                } else if (name != null) {
                    req.multipart.put(name, new String(body, headEnd + 4, valueEnd - headEnd - 4, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    /** ApiStub DATA.json PORT [LOG.jsonl] */
    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: ApiStub DATA.json PORT [LOG.jsonl]");
            System.exit(2);
        }
        ApiStub stub = start(new File(args[0]), Integer.parseInt(args[1]), args.length > 2 ? new File(args[2]) : null);
        System.out.println("ApiStub listening on " + stub.url() + " (port " + stub.port() + ")");
    }
}
